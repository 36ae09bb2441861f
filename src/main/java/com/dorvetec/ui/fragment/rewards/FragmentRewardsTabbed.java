/*
 * Shows the user's contests in two tabs, running and ended, and opens a contest's details dialog
 * on tap or from a contest id passed in the arguments. The presenter pushes the full list through
 * displayData. The fragment keeps that list in contests, and showTab filters it by the selected
 * tab whenever data arrives or the tab changes. The filter uses the injected date formatter to
 * compare each end date with the current time.
 */
package com.dorvetec.ui.fragment.rewards;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.iUtils.IDateFormatter;
import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.presentation.presenter.rewards.PresenterRewards;
import com.dorvetec.presentation.view.rewards.ViewRewards;
import com.dorvetec.ui.adapter.rewards.RVAContests;
import com.dorvetec.ui.dialog.fullscreen.PromoDetailsDialog;
import com.dorvetec.ui.fragment.FragmentBase;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

/**
 * The rewards tab: the user's contests in two tabs, running and ended. A tap opens the contest's
 * details; a contest id in the arguments opens its details at once.
 */
public class FragmentRewardsTabbed extends FragmentBase implements ViewRewards {

    /**
     * Argument key, prefixed with the class name so it cannot clash with other keys in the same
     * Bundle.
     */
    private static final String CONTEST_ID = "FragmentRewardsTabbed.CONTEST_ID";
    /**
     * Matches the first tab added in initViews. TabLayout selects the first added tab by default,
     * so the running list is shown first.
     */
    private static final int TAB_RUNNING = 0;

    @InjectPresenter
    PresenterRewards presenter;

    @Inject
    IDateFormatter dateFormatter;

    private TabLayout tlRewards;
    private RecyclerView rvContests;
    private TextView tvNoData;
    private RVAContests adapter;
    /**
     * Holds the unfiltered list from the presenter. showTab builds each tab's list from it, so
     * switching tabs needs no new request.
     */
    private List<PromoContest> contests = new ArrayList<>();

    public FragmentRewardsTabbed() {
        // Injection runs in the constructor so dateFormatter is set before isEnded can be called.
        RFApplication.component().inject(this);
    }

    /** contestId -1 (or 0) opens no contest. */
    public static FragmentRewardsTabbed newInstance(long contestId) {
        FragmentRewardsTabbed fragment = new FragmentRewardsTabbed();
        Bundle bundle = new Bundle();
        bundle.putLong(CONTEST_ID, contestId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rewards_tabbed;
    }

    @Override
    protected void initViews() {
        tlRewards = rootView.findViewById(R.id.tlRewards);
        rvContests = rootView.findViewById(R.id.rvContests);
        tvNoData = rootView.findViewById(R.id.tvNoData);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoData);

        // Details open in the child fragment manager, the same manager that initViewsState
        // searches for an open dialog.
        adapter = RVAContests.newBuilder()
                .setItemClick((position, item) -> PromoDetailsDialog.display(getChildFragmentManager(), item.getId()))
                .build();
        rvContests.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvContests.setItemAnimator(null);
        rvContests.setAdapter(adapter);

        tlRewards.addTab(tlRewards.newTab().setText(R.string.contests_running));
        tlRewards.addTab(tlRewards.newTab().setText(R.string.contests_ended));
        tlRewards.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initViewsState() {
        getBaseActivity().applyToolbar(8, R.string.tab_contest);
        long contestId = getArguments() == null ? -1 : getArguments().getLong(CONTEST_ID, -1);
        // Only a positive id opens a dialog, so the default -1 and an explicit 0 both open
        // nothing. The tag check keeps a second dialog from stacking on one the child fragment
        // manager already holds, for example when the view is built again.
        if (contestId > 0 && getChildFragmentManager().findFragmentByTag(PromoDetailsDialog.TAG) == null) {
            PromoDetailsDialog.display(getChildFragmentManager(), (int) contestId);
        }
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }

    /** A contest has ended when its end date is past; one without an end date is running. */
    private boolean isEnded(PromoContest contest) {
        Date end = dateFormatter.parseUtc(contest.getEndDate());
        return end != null && end.before(new Date());
    }

    private void showTab() {
        // Example: with the ended tab selected, running is false, so only contests where isEnded
        // is true (end date before now) make it into shown.
        boolean running = tlRewards.getSelectedTabPosition() == TAB_RUNNING;
        List<PromoContest> shown = new ArrayList<>();
        for (PromoContest contest : contests) {
            if (isEnded(contest) != running) shown.add(contest);
        }
        adapter.addAll(shown);
        // The empty text appears whenever the selected tab has no contests, even if the other tab
        // has some.
        tvNoData.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayData(List<PromoContest> list) {
        // The list is copied, so later changes to the presenter's list do not alter what the tabs
        // filter.
        contests = new ArrayList<>(list);
        showTab();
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
