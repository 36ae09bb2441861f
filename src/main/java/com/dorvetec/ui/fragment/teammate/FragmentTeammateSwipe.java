/*
 * Shows a swipeable pager of teammate entries, with one dot per entry and a toolbar whose up arrow
 * hands control to the hosting activity. newInstance puts the starting page and the list into the
 * arguments bundle. initViews reads them back, and initData builds the adapter from the list size,
 * attaches it, draws the dots and moves to the starting page. Position-based getters read entries
 * from the shared list, and deleteContact removes the current one before updating the adapter.
 * Activity results and permission results go to the current page when it is a
 * FragmentContactDetails.
 */
package com.dorvetec.ui.fragment.teammate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.presentation.presenter.contacts.PresenterContactSwipe;
import com.dorvetec.presentation.view.contacts.ViewContactsSwipe;
import com.dorvetec.ui.adapter.teammate.TeamSwipeItemAdapter;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;

import java.util.ArrayList;

import moxy.presenter.InjectPresenter;

public class FragmentTeammateSwipe extends FragmentBase
        implements ViewContactsSwipe {
    //constants
    private static final String TEAMMATE_USER_ID = "FragmentTeammateSwipe.TEAMMATE_USER_ID";
    private static final String LIST = "FragmentTeammateSwipe.LIST";
    //views
    @BindView(com.quantum.be.R.id.vPagerContacts)
    ViewPager vPager;
    @BindView(R.id.llDots)
    LinearLayout llDots;
    @BindView(com.quantum.be.R.id.tabDots)
    TabLayout tabDots;
    @BindView(R.id.teammateInviteRequestsToolbar)
    Toolbar teammateInviteRequestsToolbar;
    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    //vars
    @InjectPresenter
    PresenterContactSwipe presenterContactsSwipe;
    private TeamSwipeItemAdapter mSwipePagerAdapter;
    /**
     * Starting page index, stored under the TEAMMATE_USER_ID key by newInstance; it is 0 when the
     * key is absent.
     */
    private int current;

    /**
     * Entries being paged, read back from the arguments; deleteContact removes the current one.
     */
    private ArrayList<TeammateItem> listToSwipe;

    /**
     * Set only when the attached context implements TeammateSwipeListener, and cleared in
     * onDetach, so it is null outside that window.
     */
    private TeammateSwipeListener teammateSwipeListener;

    /**
     * The list goes in through putSerializable, so its entries must be Serializable for the bundle
     * to be saved and restored.
     */
    public static FragmentTeammateSwipe newInstance(int current, ArrayList<TeammateItem> list) {
        Bundle args = new Bundle();
        args.putInt(TEAMMATE_USER_ID, current);
        args.putSerializable(LIST, list);
        FragmentTeammateSwipe fragment = new FragmentTeammateSwipe();
        fragment.setArguments(args);
        return fragment;
    }

    /** A route-spool entry back into this screen, with the arguments it was opened with. */
    public static FragmentTeammateSwipe newInstance(Bundle args) {
        FragmentTeammateSwipe fragment = new FragmentTeammateSwipe();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the options-menu callbacks, so the toolbar's home item reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar must become the action bar first, so that getSupportActionBar below returns
        // it.
        getBaseActivity().setSupportActionBar(teammateInviteRequestsToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            // Wrapping through DrawableCompat lets setTint take effect on older API levels as
            // well.
            Drawable backIcon = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(backIcon, Color.WHITE);

            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(backIcon);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Requires the host to implement TeammateSwipeListener, because onAttach sets the
            // listener only in that case.
            teammateSwipeListener.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        try {
            //swipe behavior
            current = getArguments().getInt(TEAMMATE_USER_ID, 0);
            // Unchecked cast; this gives null when the LIST key is missing.
            listToSwipe = (ArrayList<TeammateItem>) getArguments().getSerializable(LIST);

            fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
            teammateInviteRequestsToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
            // The page count equals the list size. A null list throws here, the catch only logs
            // it, and the pager is left with no adapter.
            initData(listToSwipe.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry's getReqByUserId value, not its id; any exception, such as a bad position
     * or a null list, gives -1.
     */
    public long getUserId(int position) {
        try {
            return listToSwipe.get(position).getReqByUserId();
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Same lookup as getUserId; any failure gives an empty string.
     */
    public String getName(int position) {
        try {
            return listToSwipe.get(position).getName();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the entry's own id, unlike getUserId; any failure gives -1.
     */
    public long getTeammate(int position) {
        try {
            return listToSwipe.get(position).getId();
        } catch (Exception e) {
        }
        return -1;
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
    public void initData(int amount) {
        // Chooses which fragment manager the adapter gets by API level: the child manager from
        // JELLY_BEAN_MR1 up, otherwise the parent manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mSwipePagerAdapter = new TeamSwipeItemAdapter(getChildFragmentManager(), this, amount);
        } else {
            mSwipePagerAdapter = new TeamSwipeItemAdapter(getParentFragmentManager(), this, amount);
        }
        vPager.setAdapter(mSwipePagerAdapter);
        // The adapter is already attached, so a null list still leaves the pager usable, but
        // without dots or a starting page.
        if (listToSwipe == null) {
            return;
        }
        initDots();
        // This runs after the dot listener is registered, so moving to, for example, page 2
        // restyles tab 2 as selected and tab 0 as unselected.
        vPager.setCurrentItem(current);
    }

    private void initDots() {
        // Set custom views for each tab
        tabDots.setupWithViewPager(vPager, true);

        // A single params object, dot_size by dot_size pixels, is shared by every dot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getActivity().getResources().getDimensionPixelSize(R.dimen.dot_size), getActivity().getResources().getDimensionPixelSize(R.dimen.dot_size));
        for (int i = 0; i < listToSwipe.size(); i++) {

            RelativeLayout indicatorImageView = new RelativeLayout(tabDots.getContext());
            indicatorImageView.setLayoutParams(params);

            // Tab 0 is drawn as selected, matching the pager's first page until setCurrentItem
            // moves it.
            if (i == 0) {
                setTabDotSelected(indicatorImageView);
            } else {
                setTabDotUnselected(indicatorImageView);
            }

            tabDots.getTabAt(i).setCustomView(indicatorImageView);
        }

        //add listener to detect changes in pageview adapter and apply style changes
        tabDots.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                setTabDotSelected(tab.getCustomView());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                setTabDotUnselected(tab.getCustomView());
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabDotSelected(View currentView) {
        try {
            currentView.setBackgroundResource(R.drawable.tab_indicator_dot_colored);
            // The cast requires the colored drawable to be a GradientDrawable; any failure,
            // including a null view, is swallowed and the dot keeps its previous look.
            GradientDrawable background = (GradientDrawable) currentView.getBackground();
            background.setColor(resourcesHelper.getColor(R.color.primary_green));
        } catch (Exception ignored) {
        }
    }

    private void setTabDotUnselected(View currentView) {
        try {
            currentView.setBackgroundResource(R.drawable.tab_indicator_dot_default_light_gray);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFinishAction() {

    }

    @Override
    public void onStartAction() {

    }


    public String getQuery() {
        return "";
    }

    public void deleteContact() {

        // Acts only when the adapter returns a fragment for the current page.
        FragmentBase fragment = mSwipePagerAdapter.getFragment(vPager.getCurrentItem());
        if (fragment != null) {
            try {
                // With one entry left, removing it would empty the pager, so the screen closes
                // instead; size 1 gives 0 here.
                if (listToSwipe.size() - 1 == 0) {
                    getBaseActivity().onBackPressed();
                    return;
                } else {
                    try {
                        // Removes by the current page index; an out-of-range index closes the
                        // screen instead.
                        listToSwipe.remove(vPager.getCurrentItem());
                    } catch (Exception e) {
                        getBaseActivity().onBackPressed();
                        return;
                    }
                    // The adapter is updated after the list shrinks; removeItem receives no
                    // position.
                    mSwipePagerAdapter.removeItem();
                }
            } catch (Exception e) {
                // Any other failure is logged and the screen closes.
                e.printStackTrace();
                getBaseActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null adapter means initData never ran, so the screen closes when an activity is still
        // attached.
        if (mSwipePagerAdapter == null) {
            if (getBaseActivity() != null) {
                getBaseActivity().onBackPressed();
            }
            return;
        }
        // Only a current page that is a FragmentContactDetails receives the result; other pages
        // ignore it.
        FragmentBase fragment = mSwipePagerAdapter.getFragment(vPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof FragmentContactDetails) {
                FragmentContactDetails fragmentContactDetails = (FragmentContactDetails) fragment;
                fragmentContactDetails.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike onActivityResult, a missing adapter or pager simply drops the result without
        // closing the screen.
        if (mSwipePagerAdapter != null && vPager != null) {
            FragmentBase fragment = mSwipePagerAdapter.getFragment(vPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof FragmentContactDetails) {
                    FragmentContactDetails fragmentContactDetails = (FragmentContactDetails) fragment;
                    fragmentContactDetails.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        if (context instanceof TeammateSwipeListener) {
            teammateSwipeListener = (TeammateSwipeListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        teammateSwipeListener = null;
        super.onDetach();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_team_swipe;
    }

    /**
     * Implemented by the hosting context to handle the toolbar's up arrow.
     */
    public interface TeammateSwipeListener {
        void onBackPressed();
    }
}
