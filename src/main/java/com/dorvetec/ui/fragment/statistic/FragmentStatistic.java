/*
 * Shows three figures for the user (total engagement, resource views and e-mail opt-ins) and lets
 * the user share them as text. The presenter calls displayData with the figures and displayUpgrade
 * to lay the upgrade prompt over them. The fragment installs its own toolbar as the action bar
 * with a white back arrow, and the up item goes back like the system back key. accountController
 * decides two things: whether the prompt's button only dismisses it or starts the upgrade, and
 * whether Brag shares at all.
 */
package com.dorvetec.ui.fragment.statistic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.statistic.Statistic;
import com.dorvetec.presentation.presenter.statistic.PresenterStatistic;
import com.dorvetec.presentation.view.statistic.ViewStatistic;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.view.StatisticBlock;

import moxy.presenter.InjectPresenter;

/**
 * The user's figures: total engagement, resource views and e-mail opt-ins. Brag shares them. A
 * standard user sees the upgrade prompt over them, and Brag offers the upgrade.
 */
public class FragmentStatistic extends FragmentBase implements ViewStatistic {

    @InjectPresenter
    PresenterStatistic presenter;

    @BindView(R.id.sbTotalEng)
    StatisticBlock sbTotalEng;

    @BindView(R.id.sbResView)
    StatisticBlock sbResView;

    @BindView(R.id.sbEmailOptIn)
    StatisticBlock sbEmailOptIn;

    /**
     * This and the other ids below come from the com.quantum.be resource class, not the app's own
     * R.
     */
    @BindView(com.quantum.be.R.id.llMain)
    View llMain;

    @BindView(com.quantum.be.R.id.rlDialog)
    View rlDialog;

    @BindView(com.quantum.be.R.id.tvMessage)
    TextView tvMessage;

    @BindView(com.quantum.be.R.id.btUpgrade)
    Button btUpgrade;

    @BindView(R.id.statisticsToolbar)
    Toolbar statisticsToolbar;

    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.toolBrag)
    LinearLayout toolBrag;

    /**
     * Last figures received. It stays null until displayData runs, and brag shares nothing while
     * it is null.
     */
    private Statistic statistic;

    public static FragmentStatistic newInstance() {
        return new FragmentStatistic();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the toolbar's up (home) item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar must be set as the support action bar first, so getSupportActionBar below
        // returns it.
        getBaseActivity().setSupportActionBar(statisticsToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            // The drawable is wrapped by DrawableCompat so the white tint also works on older
            // platform versions.
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(drawable, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(drawable);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The action bar's own title is hidden; the layout's toolbar_title view is the one
            // given the font in initViews.
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like the back key.
            getBaseActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_statistic;
    }

    @Override
    protected void initViews() {
        sbTotalEng.setTitle(R.string.stat_total_engagement);
        sbResView.setTitle(R.string.stat_resource_views);
        sbEmailOptIn.setTitle(R.string.stat_email_opt_ins);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title, tvMessage, btUpgrade,
                sbTotalEng.getTitleView(), sbResView.getTitleView(), sbEmailOptIn.getTitleView());
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", sbTotalEng.getValueView(), sbResView.getValueView(), sbEmailOptIn.getValueView());
        statisticsToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        toolBrag.setOnClickListener(view -> brag());
        // For isLS accounts, displayUpgrade labels this button Ok, and it only hides the prompt.
        // Other accounts go to the host's upgrade flow. That path requires the host activity to be
        // ActivityMain, or the cast throws ClassCastException.
        btUpgrade.setOnClickListener(view -> {
            if (accountController.isLS()) {
                rlDialog.setVisibility(View.GONE);
            } else {
                ((ActivityMain) getBaseActivity()).handleDrawerUpgradeClick();
            }
        });
    }

    @Override
    protected void initViewsState() {
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
        getBaseActivity().applyToolbar(0, R.string.statistics);
    }

    /** Shares the figures as text through the apps that take it; a standard user is offered the upgrade. */
    private void brag() {
        // Checked before the null test, so a standard user is sent to the upgrade even before any
        // figures have arrived.
        if (accountController.isStandardUser()) {
            ((ActivityMain) getBaseActivity()).handleDrawerUpgradeClick();
            return;
        }
        if (statistic == null) return;
        // The three figures are passed as format arguments in this order: engagement, views,
        // opt-ins.
        String text = getString(R.string.stat_brag_text, statistic.getTotalEngagement(), statistic.getResourceViews(), statistic.getEmailOptIns());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists every app that accepts plain text and uses the Brag button's label as
        // its title.
        startActivity(Intent.createChooser(send, getString(R.string.rewards_brag_button)));
    }

    @Override
    public void displayData(Statistic statistic) {
        this.statistic = statistic;
        // Each value is shown as its plain decimal string.
        sbTotalEng.setValue(String.valueOf(statistic.getTotalEngagement()));
        sbResView.setValue(String.valueOf(statistic.getResourceViews()));
        sbEmailOptIn.setValue(String.valueOf(statistic.getEmailOptIns()));
    }

    @Override
    public void displayUpgrade() {
        // Account type picks both the message and the button label, which in turn decides what the
        // button does in initViews.
        if (accountController.isLS()) {
            tvMessage.setText(R.string.stat_feature_upgrade_pbls);
            btUpgrade.setText(R.string.Ok);
        } else {
            tvMessage.setText(R.string.stat_feature_upgrade);
            btUpgrade.setText(R.string.stat_feature_ugpr_ok);
        }
        rlDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }
}
