/*
 * Draws one month page of a calendar as a 6×7 grid of CalendarView cells. The month is the current
 * month shifted by the DATE_ID argument. The grid is built once the cell size is known: the
 * GridResized listener measures the first page, and the size is then kept in static fields for
 * every later page. getItem works out each cell's date. The line and circle counts come from the
 * DAO, filtered by the host's search query, and the selected day is kept in the shared
 * EventsState. The host is told of month fetches, the selected day's events and toolbar dates, and
 * selectionResult repaints the cells, restores the selection and stops the refresh spinner.
 */
package com.dorvetec.ui.fragment.events;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.quantum.be.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoEventsList;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.presentation.view.events.ViewEventsList;
import com.dorvetec.presentation.view.events.ViewEventsSelection;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.view.GridResized;
import com.dorvetec.ui.view.events.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class FragmentCalendarTabNew extends FragmentBase implements ViewEventsSelection, ViewEventsList {
    /**
     * Arguments key for the page's month offset from the current month.
     */
    private static final String DATE_ID = "FragmentCalendarTab.DATE_ID";

    @Inject
    IDaoEventsList daoEventsList;

    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;

    @BindView(com.dorvetec.R.id.tv1)
    TextView tv1;
    @BindView(com.dorvetec.R.id.tv2)
    TextView tv2;
    @BindView(com.dorvetec.R.id.tv3)
    TextView tv3;
    @BindView(com.dorvetec.R.id.tv4)
    TextView tv4;
    @BindView(com.dorvetec.R.id.tv5)
    TextView tv5;
    @BindView(com.dorvetec.R.id.tv6)
    TextView tv6;
    @BindView(com.dorvetec.R.id.tv7)
    TextView tv7;

    @BindView(com.dorvetec.R.id.vGridLayout)
    GridResized vGridLayout;

    /**
     * A date inside the displayed month, set by init from the offset and read by getItem for every
     * cell.
     */
    private Date month;
    private int monthOffset = 0;
    // 6 weeks x 7 days of cells
    private ArrayList<CalendarView> list = new ArrayList<>(42);
    DateFormatter dateFormatter = new DateFormatter();
    /**
     * The cell size is static, so it is shared by every page: once one grid has been measured,
     * later pages build their cells right away.
     */
    private static int width;
    private static int height;
    /**
     * The host that receives fetch requests and selections, set in onAttach and cleared in
     * onDestroy… in onDetach.
     */
    EventCalendarListListener eventCalendarListener = null;

    interface EventCalendarListListener {
        void fetchCalendarEventData(int month, int year);

        void forceCalendarFetchEventData(int month, int year);

        void openCalendarEventDetails(int id);

        void addCalendarItems(List<EventItemEntity> items, Date date);

        void updateToolbarView(Date date);

        String getCalendarSearchQuery();
    }

    public FragmentCalendarTabNew() {
        // Fills daoEventsList from the application component when the fragment is created.
        RFApplication.component().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return com.dorvetec.R.layout.view_calendar;
    }

    @Override
    protected void initViewStyles() {
    }

    @Override
    protected void initViewsState() {
    }

    @Override
    protected void initViewsBehavior() {
    }

    /**
     * The id is a month offset: 0 is the current month and 1 is the next one.
     */
    public static FragmentCalendarTabNew newInstance(int id) {
        FragmentCalendarTabNew fragmentCalendarTab = new FragmentCalendarTabNew();
        Bundle bundle = new Bundle();
        bundle.putInt(DATE_ID, id);
        fragmentCalendarTab.setArguments(bundle);
        return fragmentCalendarTab;
    }

    /**
     * Today shifted by monthOffset months. For example, an offset of 2 on 31 January gives a date in
     * March, because Calendar.add clamps the day when needed. While monthOffset is 0, the arguments
     * are reread on each call.
     */
    public Date getDate() {
        if (getArguments() != null && monthOffset == 0) {
            monthOffset = getArguments().getInt(DATE_ID, 0);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        return c.getTime();
    }

    @Override
    public void scrollTo(int pos) {
    }

    @Override
    public void addPageFilter() {
        // Restores the stored selected day on this page.
        clickLast();
    }

    @Override
    public void addPageToList(List<EventItemEntity> listEventsPage, int total, boolean doAdd) {
    }

    @Override
    public void setFilter(List<String> projectList, String selected) {
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tv1, tv2, tv3, tv4, tv5, tv6, tv7);
        viewFactory.setColorSchemeSwipeRefreshLayout(swRefresh);
        // A swipe refresh forces a fetch for this page's month.
        swRefresh.setOnRefreshListener(this::forceFetchEventData);
        // init must run before initList, because getItem reads month.
        init();
        if (width != 0 && height != 0) {
            initList();
        } else {
            // Until a grid has been measured the size is 0, so building waits for the listener. It
            // divides the measured size into 7 columns and 6 rows; a 700×600 grid gives cells of
            // 100×100.
            vGridLayout.setListener((newW, newH) -> {
                width = vGridLayout.getMeasuredWidth() / 7;
                height = vGridLayout.getMeasuredHeight() / 6;
                initList();
            }, height);
        }
    }

    private void fetchEventListData() {
        if (eventCalendarListener != null) {
            Date eventDate = getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(eventDate);
            // Calendar.MONTH counts from zero, so 1 is added: March is sent as 3, with its
            // four-digit year.
            eventCalendarListener.fetchCalendarEventData(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    public void forceFetchEventData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate());
        if (eventCalendarListener != null) {
            eventCalendarListener.forceCalendarFetchEventData(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        }
    }

    public void forceUpdateList() {
        selectionResult();
    }

    private void onItemClicked(int id, List<EventItemEntity> items) {
        // The new day is stored first because fillView compares each cell with the stored date.
        // Repainting the previously selected cell then clears its highlight, repainting the tapped
        // cell sets it, and the host gets that day's events.
        EventsState.getInstance().setSelectedDateCalendar(getItem(id, false).getEventLocalTime());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                EventItemEntity item = getItem(i, true);
                int line = getLineEvents(item.getEventLocalTime());
                int circle = getCircleEvents(item.getEventLocalTime());
                fillView(list.get(i), i, line, circle);
                break;
            }
        }
        EventItemEntity item = getItem(id, true);
        int line = getLineEvents(item.getEventLocalTime());
        int circle = getCircleEvents(item.getEventLocalTime());
        fillView(list.get(id), id, line, circle);
        if (eventCalendarListener != null) {
            eventCalendarListener.addCalendarItems(items, getItem(id, false).getEventLocalTime());
        }
    }

    public void doSearch() {
        doFilter();
    }

    private String getSearchString() {
        if (eventCalendarListener != null) {
            return eventCalendarListener.getCalendarSearchQuery();
        }
        return "";
    }

    protected void drawView(CalendarView view, int pos) {
        EventItemEntity item = getItem(pos, false);
        // A cell outside the displayed month gets a grey background with no item and no click
        // listener, and fillView skips it as well.
        if (!isActualMonth(item.getEventLocalTime())) {
            view.setBackgroundResource(com.dorvetec.R.color.light_grey_background);
            return;
        }
        view.setItem(item, pos);
        // The event list is looked up at tap time, so it uses the search query in effect at that
        // moment.
        view.setOnClickListener(view1 -> onItemClicked(pos, getDateEventsClick(getItem(pos, true).getEventLocalTime())));
    }

    /**
     * Only the month field is compared, not the year. That is enough here because the 42 cells
     * span just 6 weeks, which reaches at most the months on either side. If either date is null
     * the cell counts as part of the month.
     */
    private boolean isActualMonth(Date date) {
        Date eventDate = getDate();
        if (eventDate == null || date == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(eventDate);
        int month = calendar.get(Calendar.MONTH);
        calendar.setTime(date);
        int dateMonth = calendar.get(Calendar.MONTH);
        return month == dateMonth;
    }

    protected void fillView(CalendarView view, int i, int line, int circle) {
        EventItemEntity item = getItem(i, false);
        if (isActualMonth(item.getEventLocalTime())) {
            view.drawLines(line);
            view.drawCircles(circle);
            // The cell is highlighted only when its date matches the day stored in EventsState, as
            // judged by compareDate.
            if (dateFormatter.compareDate(item.getEventLocalTime(), EventsState.getInstance().getSelectedDateCalendar())) {
                view.setSelection(true);
            } else {
                view.setSelection(false);
            }
        }
    }

    /**
     * Cell 0 is the Sunday on or before the 1st of the month. If the 1st is a Wednesday, firstDayOffset
     * is 3: cell 0 is three days before the 1st, cell 3 is the 1st, and cell 41 is 38 days after
     * it. With isTimeZone, the weekday and the dates are taken in the account's time zone.
     */
    public EventItemEntity getItem(int pos, boolean isTimeZone) {
        // Only the day and the local create time are set; the entity is a date holder for one
        // cell, not a stored event.
        EventItemEntity item = new EventItemEntity();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (isTimeZone) {
            calendar.setTimeZone(TimeZone.getTimeZone(DateFormatter.getTimeZoneByAbbreviation(IAccountController.getUserTimeZone())));
        }
        // offset of the month's first day from the Sunday starting the grid
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOffset = 0;
        switch (day) {
            case Calendar.MONDAY:
                firstDayOffset = 1;
                break;
            case Calendar.TUESDAY:
                firstDayOffset = 2;
                break;
            case Calendar.WEDNESDAY:
                firstDayOffset = 3;
                break;
            case Calendar.THURSDAY:
                firstDayOffset = 4;
                break;
            case Calendar.FRIDAY:
                firstDayOffset = 5;
                break;
            case Calendar.SATURDAY:
                firstDayOffset = 6;
                break;
            default:
                firstDayOffset = 0;
                break;
        }
        // Adding days to DAY_OF_YEAR carries into the next or previous month and year, so the
        // cells before the 1st fall in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, pos - firstDayOffset);
        item.setDay(calendar.getTime());
        item.setEventLocalTimeCreate(calendar.getTime());
        return item;
    }

    private void init() {
        if (getArguments() != null) {
            monthOffset = getArguments().getInt(DATE_ID, 0);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        month = c.getTime();
    }

    private void initList() {
        // Clearing both the list and the grid first keeps a rebuild from stacking a second set of
        // 42 cells.
        list.clear();
        vGridLayout.removeAllViews();
        for (int i = 0; i < 42; i++) {
            CalendarView view = new CalendarView(RFApplication.getInstance().getApplicationContext(), fontHelper, resourcesHelper, dateFormatter, height);
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            drawView(view, i);
            list.add(view);
            vGridLayout.addView(view);
        }
        // After the cells are built, the activity's wait overlay is hidden and the host is asked
        // for this month's events.
        getBaseActivity().hidePleaseWaitBlockAll();
        fetchEventListData();
    }

    public void updateToolbar() {
        if (eventCalendarListener != null) {
            // The host receives the page's month date, worked out again from the offset.
            eventCalendarListener.updateToolbarView(getDate());
        }
    }

    @Override
    public void onStartAction() {
        // Any exception from the refresh view is swallowed, so these start and finish callbacks
        // never throw.
        try {
            swRefresh.setRefreshing(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFinishAction() {
        try {
            swRefresh.setRefreshing(false);
        } catch (Exception ignored) {
        }
    }

    public void clickLast() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Every cell whose date matches the stored selected day is clicked through
                // onItemClicked, which repaints it and sends its events to the host. When no cell
                // matches, nothing happens.
                if (dateFormatter.compareDate(getItem(i, false).getEventLocalTime(), EventsState.getInstance().getSelectedDateCalendar())) {
                    onItemClicked(i, getDateEventsClick(getItem(i, false).getEventLocalTime()));
                }
            }
        }
    }
    public void doFilter() {
        selectionResult();
    }

    @Override
    public void selectionResult() {
        // The order matters: the counts are refreshed first, then the selection is restored, and
        // then the spinner stops.
        fillAll();
        clickLast();
        onFinishAction();
    }

    /**
     * The DAO's events for the day are returned unchanged when the query is empty. Otherwise only
     * events whose names contain the query, ignoring case, are kept; for example, "yoga" matches
     * "Morning Yoga".
     */
    private List<EventItemEntity> getDateEventsClick(Date date) {
        List<EventItemEntity> items = daoEventsList.getListByDate(date);
        String search = getSearchString().toLowerCase();
        if (search.isEmpty()) {
            return items;
        } else {
            List<EventItemEntity> result = new ArrayList<>();
            for (EventItemEntity item : items) {
                if (item.getEventName().toLowerCase().contains(search)) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    private int getCircleEvents(Date date) {
        return daoEventsList.getCircleCount(date, getSearchString());
    }

    private int getLineEvents(Date date) {
        return daoEventsList.getLineCount(date, getSearchString());
    }

    private void updateUI() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only cells for which checkView returns false with the current counts are
                // repainted. The counts are read now, and the repaint is posted to the grid's
                // message queue to run later on the UI thread.
                if (!list.get(i).checkView(getLineEvents(getItem(i, true).getEventLocalTime()), getCircleEvents(getItem(i, true).getEventLocalTime()))) {
                    try {
                        EventItemEntity item = getItem(i, true);
                        int line = getLineEvents(item.getEventLocalTime());
                        int circle = getCircleEvents(item.getEventLocalTime());
                        // The loop index is copied into a final local so that the posted lambda
                        // can capture it.
                        final int index = i;
                        vGridLayout.post(() -> {
                            try {
                                fillView(list.get(index), index, line, circle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void fillAll() {
        updateUI();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is checked first; a parent fragment that implements the interface
        // replaces it.
        if (context instanceof EventCalendarListListener) {
            this.eventCalendarListener = (EventCalendarListListener) context;
        }
        if (getParentFragment() instanceof EventCalendarListListener) {
            this.eventCalendarListener = (EventCalendarListListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener on detach stops any later callbacks from reaching the old host.
        this.eventCalendarListener = null;
        super.onDetach();
    }

}
