/*
 * Lists the user's campaigns. The presenter drives the screen through onStartAction and
 * onFinishAction around loading, and through setCampaigns with the result. Tapping a row opens
 * FragmentCampaignDetails for that campaign's id through switchFragment. The toolbar set in
 * onViewCreated serves as the action bar, with a white back arrow that acts like the system back
 * button.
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
import com.dorvetec.presentation.presenter.campaigns.PresenterCampaigns;
import com.dorvetec.presentation.view.campaigns.ViewCampaigns;
import com.dorvetec.ui.adapter.campaigns.RVACampaigns;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.List;

import moxy.presenter.InjectPresenter;

/**
 * The user's campaigns; a tap opens the campaign's details with its e-mails.
 */
public class FragmentCampaigns extends FragmentBase implements ViewCampaigns {

    @BindView(R.id.campaignsToolbar)
    Toolbar campaignsToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.rvCampaigns)
    RecyclerView rvCampaigns;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @InjectPresenter
    PresenterCampaigns mPresenterCampaigns;

    /**
     * The adapter is created in initViews and setCampaigns writes into it, so setCampaigns needs
     * initViews to have run first.
     */
    private RVACampaigns campaignsAdapter;

    public static FragmentCampaigns newInstance() {
        return new FragmentCampaigns();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive onOptionsItemSelected for the up arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is made the action bar first, then the white up arrow is shown and the
        // built-in title is turned off; super.onViewCreated runs last.
        getBaseActivity().setSupportActionBar(campaignsToolbar);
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
        if (item.getItemId() == android.R.id.home) {
            getBaseActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartAction() {
        // Covers the screen while loading; onFinishAction hides the cover.
        showPleaseWaitBlockAll(R.string.campaigns_loading);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void setCampaigns(List<CampaignResponse> campaigns) {
        campaignsAdapter.setItems(campaigns);
        // The no-data text shows only when the list is empty. A null list would fail here.
        tvNoData.setVisibility(campaigns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Campaigns;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_campaigns;
    }

    @Override
    protected void initViews() {
        getBaseActivity().applyToolbar(0, R.string.caption_campaigns);
        campaignsAdapter = RVACampaigns.newBuilder()
                .setItemClick(item -> getBaseActivity()
                        .switchFragment(FragmentCampaignDetails.newInstance(item.getId()), true))
                .build();
        rvCampaigns.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvCampaigns.setAdapter(campaignsAdapter);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title, tvNoData);
        campaignsToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    @Override
    protected void initViewsState() {
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }
}
