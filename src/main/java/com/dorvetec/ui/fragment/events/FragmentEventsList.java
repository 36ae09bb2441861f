/*
 * On first show, doFilter fills the list from the stored events of the current month, and the host
 * is asked to fetch that month. Search, forceUpdateList and the host's later calls all rerun
 * doFilter, which filters in memory. A pull or a filter change asks the host for a forced read
 * instead. EventsState carries the row last opened and its query, so the list can scroll back to
 * that row.
 */
package com.dorvetec.ui.fragment.events;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.repository.iRepository.IEventItemRepository;
import com.dorvetec.ui.adapter.events.RVAEvents;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The list page of the events screen: this month's stored events whose name contains the search
 * text. The month is loaded through the host (EventListListener); a pull forces a reload.
 */
public class FragmentEventsList extends FragmentBase {

    @Inject
    IEventItemRepository eventItemRepository;

    private SwipeRefreshLayout swRefresh;
    private RecyclerView rvEvents;
    private TextView tvNoData;
    private RVAEvents adapter;
    /**
     * Set in onAttach from the activity or, when it implements the listener, the parent fragment.
     * It is null after onDetach, and fetches and clicks are then ignored.
     */
    private EventListListener eventListListener;

    /**
     * Months passed through this interface are 1 to 12, from Calendar.MONTH + 1.
     */
    interface EventListListener {
        void fetchListEventData(int month, int year);

        void forceFetchListEventData(int month, int year);

        String getListSearchQuery();

        void openListEventDetails(int eventId);
    }

    public FragmentEventsList() {
        // Injection runs in the constructor, so eventItemRepository is set before any lifecycle
        // call.
        RFApplication.component().inject(this);
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events_list;
    }

    @Override
    protected void initViews() {
        swRefresh = rootView.findViewById(R.id.swRefresh);
        rvEvents = rootView.findViewById(R.id.rvEvents);
        tvNoData = rootView.findViewById(R.id.tvNoData);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoData);
        viewFactory.setColorSchemeSwipeRefreshLayout(swRefresh);
        // A pull calls forceFetch, which asks the host to reload the current month.
        swRefresh.setOnRefreshListener(this::forceFetch);
        adapter = RVAEvents.newBuilder()
                .setItemClick((position, item) -> {
                    if (eventListListener != null) {
                        // The row and the query are saved before details open. When the list is
                        // built again with the same query, doFilter can then scroll back to this
                        // row.
                        EventsState.getInstance().setListPosition(position, getSearchString());
                        eventListListener.openListEventDetails((int) item.getId());
                    }
                })
                .build();
        rvEvents.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvEvents.setItemAnimator(null);
        rvEvents.setAdapter(adapter);
    }

    @Override
    protected void initViewsState() {
        // Stored rows are shown at once, and then the host is asked for this month. Calendar.MONTH
        // counts from 0, hence the + 1.
        doFilter();
        if (eventListListener != null) {
            Calendar calendar = Calendar.getInstance();
            eventListListener.fetchListEventData(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }

    private void forceFetch() {
        if (eventListListener != null) {
            Calendar calendar = Calendar.getInstance();
            eventListListener.forceFetchListEventData(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    private String getSearchString() {
        return eventListListener == null ? "" : eventListListener.getListSearchQuery();
    }

    /** The list page's title is the screen name. */
    public void updateToolbar() {
        if (getParentFragment() instanceof FragmentEventsTab && ((FragmentEventsTab) getParentFragment()).toolbar_title != null) {
            ((FragmentEventsTab) getParentFragment()).toolbar_title.setText(R.string.Events);
        }
    }

    public void search(String query) {
        doFilter();
    }

    /** The events filter changed: the month is read again for the new filter. */
    public void onFilterChange() {
        forceFetch();
    }

    /** Shows this month's stored events whose name contains the search text (any case). */
    public void doFilter() {
        if (adapter == null) return;
        Calendar calendar = Calendar.getInstance();
        // The range runs from midnight on day 1 of this month to the same moment one month on, in
        // the default time zone. On 17 May, for example, it is 1 May 00:00 to 1 June 00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date monthStart = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        // Both sides are lower-cased with the default locale to make contains ignore case. An
        // empty query keeps every item, including those with a null name; any other query skips
        // items with a null name.
        String search = getSearchString().toLowerCase();
        List<EventItemEntity> result = new ArrayList<>();
        for (EventItemEntity item : eventItemRepository.getEventsOnDay(monthStart, calendar.getTime())) {
            if (search.isEmpty() || (item.getEventName() != null && item.getEventName().toLowerCase().contains(search))) {
                result.add(item);
            }
        }
        adapter.clear();
        adapter.addAll(result);
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        // Back from an event's details the list returns to the row that was opened.
        EventsState state = EventsState.getInstance();
        // The saved position is used only while the query matches the one it was saved with and
        // the row still exists. Row 7, for example, is skipped if the filtered list has 5 rows.
        if (state.getQuery().equals(getSearchString()) && state.getListPosition() < result.size()) {
            rvEvents.scrollToPosition(state.getListPosition());
        }
        // Ends any refresh spinner started by a pull or by onStartAction.
        onFinishAction();
    }

    public void forceUpdateList() {
        doFilter();
    }

    @Override
    public void onStartAction() {
        if (swRefresh != null) swRefresh.setRefreshing(true);
    }

    @Override
    public void onFinishAction() {
        if (swRefresh != null) swRefresh.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both checks run, so a parent fragment that implements the listener replaces an activity
        // that does.
        if (context instanceof EventListListener) {
            eventListListener = (EventListListener) context;
        }
        if (getParentFragment() instanceof EventListListener) {
            eventListListener = (EventListListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        eventListListener = null;
        super.onDetach();
    }
}
