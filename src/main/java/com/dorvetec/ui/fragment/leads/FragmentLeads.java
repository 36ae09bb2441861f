/*
 * Shows a list of lead sources in a vertical RecyclerView under a green toolbar whose home button
 * is handed to the host activity. A Moxy-injected presenter supplies data through displayData,
 * which replaces the adapter's contents on the UI thread. Tapping an item opens its link with an
 * ACTION_VIEW intent. When the views are set up, a non-empty account disclaimer is shown as an
 * HTML dialog. The host activity is reached through LeadsListener, captured in onAttach and
 * dropped in onDetach.
 */
package com.dorvetec.ui.fragment.leads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.presentation.presenter.leads.PresenterLeadsList;
import com.dorvetec.presentation.view.leads.ViewLeadsList;
import com.dorvetec.ui.adapter.leads.RVALeads;
import com.dorvetec.ui.dialog.popup.ConfirmationDialog;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.List;

import moxy.presenter.InjectPresenter;

public class FragmentLeads extends FragmentBase implements ViewLeadsList {
    /**
     * Host activity when it implements LeadsListener, otherwise null; cleared again on detach.
     */
    private LeadsListener leadsListener;

    @BindView(R.id.rvLeads)
    RecyclerView rvLeads;

    private RVALeads leadsAdapter;

    @BindView(R.id.leadsListingToolbar)
    Toolbar leadsListingToolbar;

    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Created and attached by Moxy; it drives this fragment through the ViewLeadsList methods such
     * as displayData.
     */
    @InjectPresenter
    PresenterLeadsList mLeadsList;

    public static FragmentLeads newInstance() {
        return new FragmentLeads();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive onOptionsItemSelected for the toolbar's home
        // button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar becomes the activity's action bar so its home item is routed to
        // onOptionsItemSelected.
        getBaseActivity().setSupportActionBar(leadsListingToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            // The home icon is wrapped so it can be tinted white, then set as the up indicator,
            // with the title turned off.
            Drawable upArrow = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_home_lined_bold));
            DrawableCompat.setTint(upArrow, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up indicator set up in onViewCreated; handling it is left to the host
        // activity through the listener.
        if (item.getItemId() == android.R.id.home) {
            leadsListener.handleToolHome();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_leads;
    }

    @Override
    protected void initViewStyles() {

    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    protected void initViewsState() {

    }

    @Override
    protected void initViews() {
        getBaseActivity().applyToolbar(0, R.string.buy_leads_toolbar);
        // The adapter must exist before initRecyclerView attaches it to the list.
        leadsAdapter = buildAdapter();
        updateUi();
        initRecyclerView();
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);

        leadsListingToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    /**
     * Shows the account's disclaimer message, if there is one.
     */
    private void updateUi() {
        String disclaimerMessage = accountController.getDisclaimerMessage();
        if (!disclaimerMessage.isEmpty())
            ConfirmationDialog.newBuilder(getActivity())
                    .setTextGravity(Gravity.LEFT)
                    .setText(Html.fromHtml(disclaimerMessage))
                    .hideCancel()
                    .build()
                    .showAtLocationNow();
    }

    @Override
    public void onFinishAction() {

    }

    @Override
    public void onStartAction() {

    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvLeads.setLayoutManager(layoutManager);
        // With no item animator, clearing and refilling the list in displayData redraws without
        // change animations; nested scrolling is also switched off.
        rvLeads.setItemAnimator(null);
        rvLeads.setNestedScrollingEnabled(false);
        rvLeads.setAdapter(leadsAdapter);
    }

    private RVALeads buildAdapter() {
        return RVALeads.newBuilder()
                .setItemClick((position, item) -> {
                    String url = item.getLink();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .build();
    }

    @Override
    public void displayData(List<LeadSource> data) {
        // Posting runs the update on the UI thread after the list's pending work, whatever thread
        // the presenter called from; the null check skips data that arrives before initViews has
        // built the adapter.
        rvLeads.post(() -> {
            if (leadsAdapter == null) return;
            // Clear followed by addAll replaces the list rather than appending to it, so an empty
            // list empties the screen.
            leadsAdapter.clear();
            leadsAdapter.addAll(data);
        });
    }


    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.BuyLeads;
    }

    public interface LeadsListener {
        void handleToolHome();
    }

    @Override
    public void onAttach(Context context) {
        // Hosts that do not implement LeadsListener are still accepted, leaving the listener null.
        if (context instanceof LeadsListener) {
            leadsListener = (LeadsListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        leadsListener = null;
        super.onDetach();
    }

}
