/*
 * Lets the user enter an email, search for a teammate and invite the match. Every edit of the
 * email field resets the screen to its search state and asks the presenter to clear its user. A
 * Search tap sends the text to the presenter, which reports back through setName and setDetails (a
 * match: Invite replaces Search), searchAgain (no match) or invited (success: message, then the
 * screen closes). onStartAction and onFinishAction block and unblock the screen around an action.
 * The toolbar's up arrow is passed to the host activity when it implements TeammateSearchListener.
 */
package com.dorvetec.ui.fragment.teammate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.presentation.presenter.teammate.PresenterTeammateSearch;
import com.dorvetec.presentation.view.teammate.ViewTeammateSearch;
import com.dorvetec.ui.fragment.FragmentBase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import moxy.presenter.InjectPresenter;

public class FragmentTeammateSearch extends FragmentBase implements ViewTeammateSearch {

    /**
     * Subscription to edits of etEmail; it is created in initViews and disposed in onDestroyView
     * so it does not outlive the views it updates.
     */
    private Disposable sbLive;
    /**
     * Set in onAttach only when the host context implements the interface; it is null otherwise
     * and after onDetach.
     */
    private TeammateSearchListener teammateSearchListener;

    @InjectPresenter
    PresenterTeammateSearch presenter;

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(com.quantum.be.R.id.tvName)
    TextView tvName;
    @BindView(com.quantum.be.R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btInvite)
    Button btInvite;
    @BindView(R.id.btSearch)
    Button btSearch;
    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.teammateSearchToolbar)
    Toolbar teammateSearchToolbar;

    public static FragmentTeammateSearch newInstance() {
        return new FragmentTeammateSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar's home tap.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The fragment's own toolbar becomes the activity's action bar before the up arrow is set
        // on it; the null check skips the setup when no action bar is returned.
        getBaseActivity().setSupportActionBar(teammateSearchToolbar);

        if (getBaseActivity().getSupportActionBar() != null) {
            // The icon is wrapped with DrawableCompat so the white tint also applies on older API
            // levels; the title is hidden so the toolbar shows no default title.
            Drawable backIcon = AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward);
            Drawable wrappedBackIcon = DrawableCompat.wrap(backIcon);
            DrawableCompat.setTint(wrappedBackIcon, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(wrappedBackIcon);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is handed to the host; every other item goes to the base class.
            case android.R.id.home: {
                teammateSearchListener.onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroyView() {
        // Presenter teardown and disposal are wrapped so that an exception is only printed and
        // super.onDestroyView still runs.
        try {

            if (presenter != null)
                presenter.onDestroyView();
            if (sbLive != null) {
                sbLive.dispose();
            }
            sbLive = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroyView();
    }

    public interface TeammateSearchListener {
        void onBackPressed();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.AddTeammates;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_teammate_search;
    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", tvDescription);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvText, tvName, etEmail, btInvite, btSearch);

        // The 50 ms debounce collapses fast typing: keys 30 ms apart yield one emission, 50 ms
        // after the last key. Each emission restores the pre-search state (hides name, details and
        // Invite, shows Search) so a shown result never stays beside an edited email. observeOn
        // moves these view updates to the main thread.
        sbLive = RxLiveUpdate.fromEditText(etEmail)
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(Object::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    tvText.setText(R.string.teammate_search_description);
                    btInvite.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                    tvDescription.setVisibility(View.GONE);
                    btSearch.setVisibility(View.VISIBLE);
                    presenter.clearUser();
                });

        ((GradientDrawable) btSearch.getBackground()).setColor(resourcesHelper.getColor(R.color.primary_green));
        // The background cast above works only if the layout gives each button a GradientDrawable
        // background; both buttons get the same green fill and offset text colour.
        btSearch.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        ((GradientDrawable) btInvite.getBackground()).setColor(resourcesHelper.getColor(R.color.primary_green));
        btInvite.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        teammateSearchToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    @Override
    protected void initViewsState() {

    }

    @Override
    protected void initViewStyles() {
        getBaseActivity().applyToolbar(0, R.string.drawer_teammate);
    }

    @Override
    public void onStartAction() {
        // Blocks the whole screen with a wait message until onFinishAction hides it.
        showPleaseWaitBlockAll(R.string.msg_contact_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void onAttach(Context context) {
        // Only a host that implements the listener can handle the up arrow; any other host leaves
        // the field null.
        if (context instanceof TeammateSearchListener)
            teammateSearchListener = (TeammateSearchListener) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        teammateSearchListener = null;
        super.onDetach();
    }

    @OnClick(R.id.btSearch)
    public void onSearchClick() {
        // The email is sent exactly as typed, untrimmed and possibly empty.
        presenter.search(etEmail.getText().toString());
    }

    @OnClick(R.id.btInvite)
    public void onInviteClick() {
        presenter.invite();
    }

    /**
     * Shows the found user and swaps Search for Invite, so the next tap invites; editing the email
     * undoes the swap.
     */
    @Override
    public void setName(String name) {
        tvName.setText(name);
        tvName.setVisibility(View.VISIBLE);
        btInvite.setVisibility(View.VISIBLE);
        btSearch.setVisibility(View.GONE);

    }

    @Override
    public void setDetails(String details) {
        // Null or empty details hide the description instead of leaving a blank line.
        if (TextUtils.isEmpty(details))
            tvDescription.setVisibility(View.GONE);
        else {
            tvDescription.setText(details);
            tvDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchAgain() {
        btSearch.setText(R.string.search_again_teammate);
        tvText.setText(R.string.teammate_search_fail);
    }

    @Override
    public void invited() {
        // Shows the invited message, then closes the screen through the activity's back handling.
        showSnackError(R.string.teammate_user_invited);
        getBaseActivity().onBackPressed();
    }
}
