/*
 * Shows the list of training courses in a vertical RecyclerView and lets the user filter it from a
 * search bar under the toolbar. PresenterTraining is started from initViews and drives the screen
 * through the ViewTraining callbacks: onStartAction and onFinishAction block and unblock the UI,
 * applyData fills the adapter and noData reveals the empty label. Text typed into svSearch passes
 * through a debounced Rx stream into search, which hands the query to the adapter's own filter.
 * Tapping a course opens FragmentTrainingModules for it, and the home button is passed to the
 * hosting activity through TrainingListener.
 */
package com.dorvetec.ui.fragment.training;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.model.response.training.Content;
import com.dorvetec.presentation.presenter.training.PresenterTraining;
import com.dorvetec.presentation.view.training.ViewTraining;
import com.dorvetec.ui.adapter.training.RVATraining;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.interfaces.ISearch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import moxy.presenter.InjectPresenter;

public class FragmentTraining extends FragmentBase implements ViewTraining, ISearch {

    @InjectPresenter
    PresenterTraining presenterTraining;

    @BindView(R.id.rvTraining)
    RecyclerView rvTraining;

    @BindView(R.id.trainingToolbar)
    Toolbar               trainingToolbar;

    @BindView(com.quantum.be.R.id.svSearch)
    SearchView svSearch;

    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(com.quantum.be.R.id.vSearch)
    View vSearch;

    @BindView(com.quantum.be.R.id.tvNoData)
    TextView tvNoData;

    private TrainingListener trainingListener;

    private Disposable sbLive;
    private RVATraining adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu or route toolbar item taps
        // to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_training, menu);
        MenuItem item = menu.findItem(R.id.toolSearch);
        // Wrapping lets DrawableCompat tint the icon white on every API level, and white stands
        // out on the green toolbar that initViews sets.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_search));
        DrawableCompat.setTint(drawable, Color.WHITE);
        item.setIcon(drawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment's own toolbar becomes the activity's action bar, so its home button and
        // search item are the ones whose taps reach onOptionsItemSelected.
        getBaseActivity().setSupportActionBar(trainingToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_home_lined_bold));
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
            // The host activity must implement TrainingListener for this to work, because onAttach
            // only sets the listener when it does and this call has no null check.
            trainingListener.onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.toolSearch) {
            showSearch();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown; the search subscription is then disposed so that no
        // debounced query reaches search after the views are gone.
        RFApplication.provideScope().clearUserResources();

        if (this.sbLive != null) {
            this.sbLive.dispose();
        }
        this.sbLive = null;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.TrainingVideo;
    }

    public static FragmentTraining newInstance() {
        return new FragmentTraining();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RFApplication.component().inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStartAction() {
        // Shows a blocking wait overlay with the resources message while the presenter works;
        // onFinishAction removes it.
        showPleaseWaitBlockAll(R.string.msg_resources_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_training;
    }

    @Override
    protected void initViewsState() {
        getBaseActivity().applyToolbar(0, R.string.available_courses);
    }

    @Override
    protected void initViewStyles() {
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoData);
        // The adapter is built before the presenter starts because applyData calls adapter.addAll
        // without a null check.
        initRecyclerView();
        presenterTraining.initViewsState();
        // If hiding the search bar throws, the method returns early, leaving the search stream
        // unsubscribed and the toolbar and search bar without their colors and fonts.
        try {
            vSearch.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Each text change is held until 1250 ms pass with no newer one, so quickly typing "abc"
        // filters once with "abc" rather than three times; results are handled on the main thread
        // because search touches the adapter.
        this.sbLive = RxLiveUpdate.fromSearchView(svSearch)
                .debounce(1250, TimeUnit.MILLISECONDS)
                .map(String::valueOf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    try {
                        // Queries arriving while the bar is hidden are dropped, and any exception
                        // during filtering is swallowed so that the subscription stays alive.
                        if (vSearch.getVisibility() == View.GONE) return;
                        if (presenterTraining == null) return;
                        search(query.toString());
                    } catch (Exception e) {
                    }
                });
        vSearch.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", svSearch);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        trainingToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        updateSearchViewTheme(this.svSearch);
    }

    @Override
    public void updateRV(int position) {

    }

    @Override
    public void updateUI() {

    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = RVATraining.newBuilder()
                .setItemClick((position, content) -> {
                    // The chosen course's name, id and type go into the modules screen's
                    // arguments, where its title, presenter and adapter read them.
                    getBaseActivity().switchFragment(FragmentTrainingModules.newInstance(content.getName(), content.id, content.getType()), true);
                })
                .setOnUpgradeClick((position, m) -> showUpgrade())
                .build();

        rvTraining.setLayoutManager(layoutManager);
        rvTraining.setItemAnimator(null);
        rvTraining.setItemViewCacheSize(10);
        rvTraining.setAdapter(adapter);
    }

    public void showSearch() {
        // Toggles the search bar. Opening submits an empty query and focuses the field. Closing
        // clears the text, shows the whole list again and hides the keyboard.
        this.vSearch.setVisibility(this.vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Expanding the SearchView shows its text field rather than only an icon; this runs on
        // both opening and closing.
        this.svSearch.setIconified(false);
        if (this.vSearch.getVisibility() == View.VISIBLE) {
            this.svSearch.setQuery("", true);
            this.svSearch.requestFocus();
        } else {
            this.svSearch.setQuery("", false);
            // This call is needed because the debounced stream ignores the cleared text once the
            // bar is hidden, so only this call resets the adapter's filter.
            search("");
            getBaseActivity().hideKeyboard();
        }
    }

    public void hideSearch() {
        // Hides the bar and clears the text without calling search, so the adapter keeps whatever
        // filter was last applied.
        this.vSearch.setVisibility(View.GONE);
        this.svSearch.setIconified(false);
        this.svSearch.setQuery("", false);
    }

    public String getSearchQuery() {
        String result;
        if (this.svSearch == null) {
            result = "";
        } else {
            result = this.svSearch.getQuery().toString();
        }
        return result;
    }
    @Override
    public void search(String query) {
        if (adapter != null) adapter.search(query);
    }

    @Override
    public void applyData(List<Content> contents) {
        adapter.addAll(contents);
    }

    @Override
    public void noData() {
        // The label is only ever made visible; nothing in this class hides it again if data
        // arrives later.
        if (tvNoData != null) tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TrainingListener)
            trainingListener = (TrainingListener) context;
    }

    @Override
    public void onDetach() {
        // Cleared on detach so that the fragment keeps no reference to the departing activity.
        trainingListener = null;
        super.onDetach();
    }

    private static void emptyShowUpgradeAction() {
    }

    /**
     * The host activity implements this to handle the toolbar home button.
     */
    public interface TrainingListener {
        void onBackPressed();
    }

}
