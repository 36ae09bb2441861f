/*
 * Lists the user's teammates with pull to refresh and a toggled search bar that filters the
 * adapter. The presenter calls displayData with teammates and pending invites, or
 * showNotAvailable, and onStartAction and onFinishAction drive the refresh spinner. Search text
 * flows through a debounced Rx subscription into adapter.search, but only while the search bar is
 * visible. That subscription is held in sbSearch and disposed in onDestroyView. The invites list
 * is kept so checkTeammatesInvites can hand it to the swipe screen.
 */
package com.dorvetec.ui.fragment.teammate;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.presentation.presenter.teammate.PresenterTeammateList;
import com.dorvetec.presentation.view.teammate.ViewTeammateList;
import com.dorvetec.ui.adapter.teammate.RVATeammates;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import moxy.presenter.InjectPresenter;

/**
 * The user's teammates, with search and pull to refresh. The bar above the list counts the
 * invitations waiting for an answer and opens them; Add opens the search for a new teammate.
 * Accounts with teammates switched off see only a "not available" text.
 */
public class FragmentTeammateList extends FragmentBase implements ViewTeammateList {

    @InjectPresenter
    PresenterTeammateList presenter;

    @BindView(R.id.rlTeammate)
    RecyclerView rlTeammate;

    @BindView(com.quantum.be.R.id.btAdd)
    Button btAdd;

    @BindView(com.quantum.be.R.id.svSearch)
    SearchView svSearch;

    @BindView(com.quantum.be.R.id.vSearch)
    View vSearch;

    @BindView(R.id.tvNotAvailable)
    TextView tvNotAvailable;

    @BindView(R.id.twInvCount)
    TextView twInvCount;

    @BindView(R.id.tvIncomingText)
    TextView tvIncomingText;

    @BindView(com.quantum.be.R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    @BindView(R.id.teammateListingToolbar)
    Toolbar teammateListingToolbar;

    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    private RVATeammates adapter;
    /**
     * Subscription to search text, created in initViews and disposed in onDestroyView so no query
     * reaches the adapter after the view is gone.
     */
    private Disposable sbSearch;
    /**
     * Starts empty, so asking for invites before any data arrives shows the no-invites message.
     */
    private ArrayList<TeammateItem> invites = new ArrayList<>();

    public static FragmentTeammateList newInstance() {
        return new FragmentTeammateList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes from the training screen's resource; only its toolSearch item is handled
        // here, with its icon tinted white.
        inflater.inflate(R.menu.menu_fragment_training, menu);
        MenuItem item = menu.findItem(R.id.toolSearch);
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_search));
        DrawableCompat.setTint(drawable, Color.WHITE);
        item.setIcon(drawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar must be the support action bar before getSupportActionBar can configure its
        // back arrow.
        getBaseActivity().setSupportActionBar(teammateListingToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(drawable, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(drawable);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            getBaseActivity().onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.toolSearch) {
            // The search item toggles the search bar rather than opening a new screen.
            showSearch();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroyView() {
        // Any exception during cleanup is only printed, so super.onDestroyView is still reached.
        try {
            if (presenter != null) presenter.onDestroyView();
            if (sbSearch != null) sbSearch.dispose();
            sbSearch = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_teammate_list;
    }

    @Override
    protected void initViews() {
        adapter = new RVATeammates();
        rlTeammate.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rlTeammate.setItemAnimator(null);
        rlTeammate.setAdapter(adapter);

        viewFactory.setColorSchemeSwipeRefreshLayout(swRefresh);
        swRefresh.setOnRefreshListener(() -> presenter.refresh());

        vSearch.setVisibility(View.GONE);
        vSearch.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        updateSearchViewTheme(svSearch);
        // A query is emitted only after the text has stayed unchanged for 1250 ms. For example,
        // typing "ann" quickly gives one search for "ann" rather than three.
        sbSearch = RxLiveUpdate.fromSearchView(svSearch)
                .debounce(1250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    // Queries are dropped while the bar is hidden or vSearch is null, so clearing
                    // the text on close cannot refilter the list.
                    if (vSearch == null || vSearch.getVisibility() == View.GONE) return;
                    adapter.search(query);
                });

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title, svSearch, tvNotAvailable, tvIncomingText, twInvCount, btAdd);
        teammateListingToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    @Override
    protected void initViewsState() {
        // The counter reads 0 until displayData supplies the real number.
        twInvCount.setText("0");
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
        getBaseActivity().applyToolbar(0, R.string.drawer_teammate);
    }

    private void showSearch() {
        // Toggles: a visible bar is hidden and a hidden bar is shown.
        vSearch.setVisibility(vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Expands the SearchView so its text field is usable at once.
        svSearch.setIconified(false);
        if (vSearch.getVisibility() == View.VISIBLE) {
            svSearch.setQuery("", true);
            svSearch.requestFocus();
        } else {
            // On close, the filter is reset directly with adapter.search(""), because the
            // subscription ignores text while the bar is hidden; the keyboard is then dismissed.
            svSearch.setQuery("", false);
            adapter.search("");
            getBaseActivity().hideKeyboard();
        }
    }

    void addTeammate() {
        getBaseActivity().switchFragment(FragmentTeammateSearch.newInstance(), true);
    }

    /** Opens the invitations one page each; nothing to open when there are none. */
    void checkTeammatesInvites() {
        if (invites.isEmpty()) {
            showSnackError(R.string.teammate_no_invites);
            return;
        }
        getBaseActivity().switchFragment(FragmentTeammateSwipe.newInstance(0, invites), true);
    }

    @Override
    public void displayData(List<TeammateItem> teammates, List<TeammateItem> invites) {
        // Copied so later changes to the presenter's list do not change what checkTeammatesInvites
        // passes on.
        this.invites = new ArrayList<>(invites);
        tvNotAvailable.setVisibility(View.GONE);
        rlTeammate.setVisibility(View.VISIBLE);
        btAdd.setVisibility(View.VISIBLE);
        twInvCount.setText(String.valueOf(invites.size()));
        adapter.addAll(teammates);
        // Reapplies the query in the box, so a refresh during a search keeps the list filtered.
        if (vSearch.getVisibility() == View.VISIBLE) adapter.search(svSearch.getQuery().toString());
    }

    @Override
    public void showNotAvailable() {
        tvNotAvailable.setVisibility(View.VISIBLE);
        rlTeammate.setVisibility(View.GONE);
        btAdd.setVisibility(View.GONE);
        twInvCount.setText("0");
        // Clearing the invites makes checkTeammatesInvites show the no-invites message for
        // accounts without the feature.
        invites = new ArrayList<>();
        // Stops the spinner here as well, because this path replaces a data result.
        swRefresh.setRefreshing(false);
    }

    @Override
    public void onStartAction() {
        // The null check covers calls that arrive when no view is bound.
        if (swRefresh != null) swRefresh.setRefreshing(true);
    }

    @Override
    public void onFinishAction() {
        if (swRefresh != null) swRefresh.setRefreshing(false);
    }
}
