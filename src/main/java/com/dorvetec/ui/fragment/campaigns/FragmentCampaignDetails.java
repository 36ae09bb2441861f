/*
 * Shows one campaign: its name, an optional description and a list of its emails.
 * newInstance(long) stores the campaign id in the arguments, and initViewsState passes it to
 * PresenterCampaignDetails. The presenter then calls back through setName, setDetails and
 * setRvData, with onStartAction and onFinishAction around its work. onViewCreated makes the bound
 * toolbar the action bar before the base class runs its init hooks. The up button goes to the
 * host's CampaignDetailsListener, and tapping an email row switches to FragmentCampaignEmail for
 * that email's id.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.presentation.presenter.campaigns.PresenterCampaignDetails;
import com.dorvetec.presentation.view.campaigns.ViewCampaignDetails;
import com.dorvetec.ui.adapter.campaigns.RVACampaignDetails;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.List;

import moxy.presenter.InjectPresenter;

public class FragmentCampaignDetails extends FragmentBase implements ViewCampaignDetails {

    /**
     * The class-name prefix keeps this key distinct from other entries in the arguments Bundle.
     */
    private static final String CAMPAIGN_ID = "FragmentCampaignDetails.CAMPAIGN_ID";

    /**
     * Most ids come from com.quantum.be.R, but the toolbar's comes from com.dorvetec.R. The
     * binding class must use the same R classes.
     */
    @BindView(com.quantum.be.R.id.tvCaption)
    AppCompatTextView tvCaption;
    @BindView(com.quantum.be.R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(com.quantum.be.R.id.rvCampaigns)
    RecyclerView rvCampaigns;
    @BindView(R.id.campaignDetailsToolbar)
    Toolbar campaignDetailsToolbar;
    @BindView(com.quantum.be.R.id.toolbar_title) TextView toolbar_title;

    /**
     * Moxy creates and owns this presenter, and this fragment is its view.
     */
    @InjectPresenter
    PresenterCampaignDetails mCampaignsDetails;

    /**
     * Built in initViews, which runs before initViewsState asks the presenter for data, so
     * setRvData finds it set.
     */
    private RVACampaignDetails campaignsAdapter;

    /**
     * Set in onAttach only when the host implements the interface; onDestroy sets it back to null.
     */
    private CampaignDetailsListener campaignDetailsListener;

    /**
     * The Bundle must carry CAMPAIGN_ID; otherwise getLong in initViewsState reads 0.
     */
    public static FragmentCampaignDetails newInstance(Bundle data) {
        FragmentCampaignDetails fragment = new FragmentCampaignDetails();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * For example, newInstance(42) stores 42 under CAMPAIGN_ID, and initViewsState reads 42 back.
     */
    public static FragmentCampaignDetails newInstance(long idCampaign) {
        FragmentCampaignDetails fragment = new FragmentCampaignDetails();
        Bundle bundle = new Bundle();
        bundle.putLong(CAMPAIGN_ID, idCampaign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStartAction() {
        // Blocks the screen with the update message until onFinishAction hides it.
        showPleaseWaitBlockAll(R.string.campaign_update_message);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the up-button taps.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only delegates to super; this fragment adds no menu items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are already bound in onCreateView, so the toolbar exists here. It is made the
        // action bar before super.onViewCreated runs the base init hooks.
        getBaseActivity().setSupportActionBar(campaignDetailsToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            // Wrapping makes the back icon tintable through DrawableCompat on every API level; it
            // is then tinted white.
            Drawable d = DrawableCompat
                    .wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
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
        // android.R.id.home is the up button. The tap goes to the host listener and is consumed by
        // returning true.
        if (item.getItemId() == android.R.id.home) {
            campaignDetailsListener.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void setRvData(final List<CampaignEmailsResponse> data) {
        // Posting runs the update on the UI thread whichever thread calls. clear then addAll
        // replaces the whole list rather than appending.
        rvCampaigns.post(() -> {
            campaignsAdapter.clear();
            campaignsAdapter.addAll(data);
        });
    }

    @Override
    public void setName(final String value) {
        // Posted so the text is set on the UI thread.
        tvCaption.post(() -> tvCaption.setText(value));
    }

    @Override
    public void setDetails(final String value) {
        // Null or empty text hides the description. The non-empty branch changes only the text,
        // not the visibility.
        if (TextUtils.isEmpty(value)) {
            tvDescription.post(() -> tvDescription.setVisibility(View.GONE));
        } else {
            tvDescription.post(() -> tvDescription.setText(value));
        }
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.CampaignDetails;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_campaign_details;
    }

    @Override
    protected void initViewsState() {
        // Runs after initViews has built the adapter; the id is read back from the arguments.
        mCampaignsDetails.initViews(getArguments().getLong(CAMPAIGN_ID));
    }

    @Override
    protected void initViews() {

        getBaseActivity().applyToolbar(0, R.string.caption_campaign_detail);

        // The adapter must exist before initRecyclerView attaches it.
        campaignsAdapter = buildAdapter();
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf",
                              tvCaption);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf",
                              tvDescription);
        initRecyclerView();

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf",
                              toolbar_title);

        campaignDetailsToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvCampaigns.setLayoutManager(linearLayoutManager);
        // No item animator, so the clear-then-addAll in setRvData does not animate.
        rvCampaigns.setItemAnimator(null);
        rvCampaigns.setAdapter(campaignsAdapter);
    }

    private RVACampaignDetails buildAdapter() {
        return RVACampaignDetails.newBuilder()
                                 .setItemClick((holder, item) -> getBaseActivity()
                                         .switchFragment(FragmentCampaignEmail.newInstance(item.getId()), true))
                                 .build();
    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    protected void initViewStyles() {

    }

    @Override
    public void onAttach(Context context) {
        // The listener is picked up before super.onAttach, which then caches the host as a
        // BaseActivity.
        if (context instanceof CampaignDetailsListener) {
            campaignDetailsListener = ((CampaignDetailsListener) context);
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        campaignDetailsListener = null;
        super.onDestroy();
    }

    public interface CampaignDetailsListener {
        void onBackPressed();
    }
}
