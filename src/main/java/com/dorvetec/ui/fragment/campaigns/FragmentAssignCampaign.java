/*
 * Lets the user put one contact into a campaign. initViewsState passes the contact id from the
 * arguments to the presenter, which reports back through setContactName, setCampaigns, the start
 * and finish calls and onAssigned. Tapping a campaign opens a confirmation dialog whose OK asks
 * the presenter to assign that campaign. onAssigned shows a message naming the contact and the
 * campaign and goes back. contactName stays empty until setContactName runs, and the dialog and
 * the final message use its latest value.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.presentation.presenter.campaigns.PresenterAssignCampaign;
import com.dorvetec.presentation.view.campaigns.ViewAssignCampaign;
import com.dorvetec.ui.adapter.campaigns.RVACampaigns;
import com.dorvetec.ui.dialog.popup.ConfirmationDialog;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.List;

import moxy.presenter.InjectPresenter;

/**
 * Puts the contact CONTACT_ID in a campaign: the user picks one of the campaigns and confirms;
 * once the server has assigned it, the screen goes back.
 */
public class FragmentAssignCampaign extends FragmentBase implements ViewAssignCampaign {

    /**
     * Argument key for the contact id, which is stored and read as a long.
     */
    public static final String CONTACT_ID = "FragmentAssignCampaign.CONTACT_ID";

    @BindView(R.id.assignCampaignToolbar)
    Toolbar assignCampaignToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tvContactName)
    TextView tvContactName;
    @BindView(R.id.rvCampaigns)
    RecyclerView rvCampaigns;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @InjectPresenter
    PresenterAssignCampaign mPresenterAssignCampaign;

    private RVACampaigns campaignsAdapter;
    private String contactName = "";

    /**
     * Arguments are used as given; CONTACT_ID names the contact.
     */
    public static FragmentAssignCampaign newInstance(Bundle data) {
        FragmentAssignCampaign fragment = new FragmentAssignCampaign();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Wraps the id in a Bundle under CONTACT_ID, so both factories produce the same kind of
     * arguments.
     */
    public static FragmentAssignCampaign newInstance(long contactId) {
        Bundle bundle = new Bundle();
        bundle.putLong(CONTACT_ID, contactId);
        return newInstance(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar becomes the action bar first. Then the back arrow, pic_backward tinted
        // white, is shown and the built-in title is turned off. super.onViewCreated runs last.
        getBaseActivity().setSupportActionBar(assignCampaignToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable d = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(d, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(d);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the system back button; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            getBaseActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartAction() {
        // Covers the whole screen with a wait message while the presenter works; onFinishAction
        // removes it.
        showPleaseWaitBlockAll(R.string.campaigns_loading);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void setContactName(String name) {
        // Null becomes "", so the caption and later messages never print "null".
        contactName = name == null ? "" : name;
        tvContactName.setText(getString(R.string.assign_campaign_for, contactName));
    }

    @Override
    public void setCampaigns(List<CampaignResponse> campaigns) {
        // An empty list shows the no-data text instead of rows. campaigns must not be null,
        // because isEmpty is called on it.
        campaignsAdapter.setItems(campaigns);
        tvNoData.setVisibility(campaigns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAssigned(String campaignName) {
        // Reports success with the contactName as last set, then leaves through the same back path
        // as the up arrow.
        showSnackError(getString(R.string.assign_campaign_done, contactName, campaignName));
        getBaseActivity().onBackPressed();
    }

    /**
     * assign is only called from the dialog's confirmation callback, with the campaign that was
     * tapped.
     */
    private void confirmAssign(CampaignResponse campaign) {
        ConfirmationDialog.newBuilder(getBaseActivity())
                .setText(getString(R.string.assign_campaign_confirm, campaign.getName(), contactName))
                .setOkText(R.string.assign_campaign_yes)
                .setCancelText(R.string.cancel)
                .setConfirmation(() -> mPresenterAssignCampaign.assign(campaign))
                .build()
                .showAtLocationNow();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.AssignCampaign;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_assign_campaign;
    }

    @Override
    protected void initViews() {
        getBaseActivity().applyToolbar(0, R.string.caption_assign_campaign);
        // The adapter is created here, so setCampaigns needs initViews to have run before the
        // presenter delivers data.
        campaignsAdapter = RVACampaigns.newBuilder()
                .setItemClick(this::confirmAssign)
                .build();
        rvCampaigns.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCampaigns.setAdapter(campaignsAdapter);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title, tvContactName, tvNoData);
        assignCampaignToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    @Override
    protected void initViewsState() {
        // With no arguments, or no CONTACT_ID entry, the presenter receives 0.
        mPresenterAssignCampaign.init(getArguments() == null ? 0 : getArguments().getLong(CONTACT_ID, 0));
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }
}
