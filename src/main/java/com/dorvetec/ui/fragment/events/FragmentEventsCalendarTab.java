/*
 * MonthPagerAdapter builds one FragmentCalendarTabNew per page and records the live ones by
 * position, so getCurrentMonth can find the page on screen. Title, search, filter and loading
 * calls from the events screen reach only that page. Calls made by the month pages are forwarded
 * to the parent fragment captured in onAttach, and are dropped while there is none. The day list
 * below the pager is refilled on each addCalendarItems.
 */
package com.dorvetec.ui.fragment.events;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.ui.adapter.events.RVAEvents;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar page of the events screen: a pager of month grids (EventsState.TABS_COUNT months,
 * the current month in the middle) and, below it, the events of the day tapped. The month pages
 * talk to this page, which passes loading, search and details on to the events screen.
 */
public class FragmentEventsCalendarTab extends FragmentBase implements FragmentCalendarTabNew.EventCalendarListListener {

    /**
     * Integer division picks the middle page. For example, a TABS_COUNT of 25 gives page 12, with
     * 12 months on each side. An even count of 24 also gives 12, leaving one month fewer after it
     * than before.
     */
    private static final int CURRENT_MONTH_PAGE = EventsState.TABS_COUNT / 2;

    private ViewPager vpCalendar;
    private RecyclerView rvDayEvents;
    private TextView tvNoEvents;
    private MonthPagerAdapter monthAdapter;
    private RVAEvents dayAdapter;
    /**
     * The parent fragment, when it implements the listener. It is set in onAttach and cleared in
     * onDetach, and while it is null every forwarding call below does nothing.
     */
    private FragmentCalendarTabNew.EventCalendarListListener eventsListener;

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events_calendar_tab;
    }

    @Override
    protected void initViews() {
        vpCalendar = rootView.findViewById(R.id.vpCalendar);
        rvDayEvents = rootView.findViewById(R.id.rvDayEvents);
        tvNoEvents = rootView.findViewById(R.id.tvNoEvents);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoEvents);
        // A tap in the day list opens details the same way a month page does, narrowing the entity
        // id from long to int.
        dayAdapter = RVAEvents.newBuilder()
                .setItemClick((position, item) -> openCalendarEventDetails((int) item.getId()))
                .build();
        rvDayEvents.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvDayEvents.setItemAnimator(null);
        rvDayEvents.setAdapter(dayAdapter);

        monthAdapter = new MonthPagerAdapter(getChildFragmentManager());
        vpCalendar.setAdapter(monthAdapter);
        // On each swipe the title moves to the new month, and clickLast is called on the page that
        // became current. That page may not be instantiated yet, hence the null check.
        vpCalendar.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateToolbar();
                FragmentCalendarTabNew page = getCurrentMonth();
                if (page != null) page.clickLast();
            }
        });
        // The pager starts on the current month. updateToolbar is then called directly, so the
        // title is set even if no page-change callback fires for this first selection.
        vpCalendar.setCurrentItem(CURRENT_MONTH_PAGE);
        updateToolbar();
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

    private FragmentCalendarTabNew getCurrentMonth() {
        // Null before initViews has run, and also when the adapter has not instantiated the page
        // at that position or has destroyed it.
        if (monthAdapter == null || vpCalendar == null) return null;
        return monthAdapter.getPage(vpCalendar.getCurrentItem());
    }

    /** The title shows the month on screen. */
    public void updateToolbar() {
        if (eventsListener != null && vpCalendar != null) {
            Calendar calendar = Calendar.getInstance();
            // Today's date is shifted by the page's distance from the middle. On page
            // CURRENT_MONTH_PAGE - 2, for example, the title gets the date two months back.
            calendar.add(Calendar.MONTH, vpCalendar.getCurrentItem() - CURRENT_MONTH_PAGE);
            eventsListener.updateToolbarView(calendar.getTime());
        }
    }

    /** The grid counts and the day's events follow the search text. */
    public void search(String query) {
        // Only the month on screen is asked to search again; pages built off screen are not told.
        FragmentCalendarTabNew page = getCurrentMonth();
        if (page != null) page.doSearch();
    }

    /** The events filter changed: the month on screen is read again for the new filter. */
    public void onFilterChange() {
        FragmentCalendarTabNew page = getCurrentMonth();
        if (page != null) {
            // The page's loading state is shown before a forced read of that page's month.
            // Calendar.MONTH counts from 0, so a March page sends 3.
            onStartAction();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(page.getDate());
            forceCalendarFetchEventData(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    public void doFilter() {
        FragmentCalendarTabNew page = getCurrentMonth();
        if (page != null) page.doFilter();
    }

    public void forceUpdateList() {
        FragmentCalendarTabNew page = getCurrentMonth();
        if (page != null) page.forceUpdateList();
    }

    @Override
    public void onStartAction() {
        FragmentCalendarTabNew page = getCurrentMonth();
        // Loading state is shown and hidden only on the month on screen.
        if (page != null) page.onStartAction();
    }

    @Override
    public void onFinishAction() {
        FragmentCalendarTabNew page = getCurrentMonth();
        if (page != null) page.onFinishAction();
    }

    /* Month pages */

    @Override
    public void fetchCalendarEventData(int month, int year) {
        // Without a parent listener, requests from month pages are dropped.
        if (eventsListener != null) eventsListener.fetchCalendarEventData(month, year);
    }

    @Override
    public void forceCalendarFetchEventData(int month, int year) {
        if (eventsListener != null) eventsListener.forceCalendarFetchEventData(month, year);
    }

    @Override
    public void openCalendarEventDetails(int id) {
        if (eventsListener != null) eventsListener.openCalendarEventDetails(id);
    }

    /** Shows the events of the day tapped in a month grid. */
    @Override
    public void addCalendarItems(List<EventItemEntity> items, Date date) {
        // Before initViews the adapter is null and the items are ignored. items must not be null,
        // since isEmpty is called on it.
        if (dayAdapter == null) return;
        dayAdapter.clear();
        dayAdapter.addAll(items);
        dayAdapter.notifyDataSetChanged();
        tvNoEvents.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The day's items are shown here first and then passed on to the events screen as well.
        if (eventsListener != null) eventsListener.addCalendarItems(items, date);
    }

    @Override
    public void updateToolbarView(Date date) {
        // Only the month on screen sets the title; neighbouring pages are built off screen.
        FragmentCalendarTabNew page = getCurrentMonth();
        // The page's month and the date are compared only by year and month.
        if (eventsListener != null && page != null && isSameMonth(page.getDate(), date)) {
            eventsListener.updateToolbarView(date);
        }
    }

    /**
     * Both dates are read in the default time zone. For example, 3 March and 28 March of one year
     * match, while March of two different years does not.
     */
    private static boolean isSameMonth(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    @Override
    public String getCalendarSearchQuery() {
        // With no listener the query is empty, so a page still gets a string.
        return eventsListener == null ? "" : eventsListener.getCalendarSearchQuery();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment is taken as the listener. When an activity hosts this fragment
        // directly, eventsListener stays null and calls from the month pages go nowhere.
        if (getParentFragment() instanceof FragmentCalendarTabNew.EventCalendarListListener) {
            eventsListener = (FragmentCalendarTabNew.EventCalendarListListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        eventsListener = null;
        super.onDetach();
    }

    /** Month grids: page p shows the month p - CURRENT_MONTH_PAGE months from now. */
    private static class MonthPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Records whatever page the base class returns from instantiateItem, whether newly made by
         * getItem or restored by the fragment manager, keyed by position.
         */
        private final SparseArray<FragmentCalendarTabNew> pages = new SparseArray<>();

        MonthPagerAdapter(FragmentManager fm) {
            // Only the current page is resumed; neighbouring pages the pager keeps alive stay
            // merely started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the page's month offset from now; page CURRENT_MONTH_PAGE + 1, for example,
            // passes 1.
            return FragmentCalendarTabNew.newInstance(position - CURRENT_MONTH_PAGE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentCalendarTabNew page = (FragmentCalendarTabNew) super.instantiateItem(container, position);
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is forgotten before the base class removes it, so getPage never hands out a
            // destroyed page.
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        FragmentCalendarTabNew getPage(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return EventsState.TABS_COUNT;
        }
    }
}
