/*
 * Runs an events screen with a two-page ViewPager (page 0 is the list, page 1 is the calendar), a
 * toolbar, a debounced search box and a filter bar that shows either country/state or a zip
 * radius. Search text, filter changes, start/finish actions and reloads are sent to whichever page
 * is current, chosen by an instanceof check on the adapter item. Filter choices are written into
 * the settings controller, and refreshUIFilter reads them back to label the filter bar. initViews
 * posts presenter.init(); the doInit view callback then builds the adapter, so pager stays null
 * until it runs and the forwarding methods swallow the resulting exceptions. Data-sync broadcasts
 * and event-bus messages are only received while the fragment is resumed or started.
 */
package com.dorvetec.ui.fragment.events;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.common.network.NetworkLocalDataHelper;
import com.dorvetec.data.entity.CountryEntity;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.entity.StateEntity;
import com.dorvetec.data.network.worker.DataSyncCallback;
import com.dorvetec.data.network.worker.DataSyncReceiver;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.model.MessageEventNew;
import com.dorvetec.presentation.presenter.events.PresenterEventsTab;
import com.dorvetec.presentation.view.events.ViewEventsTab;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.adapter.pagers.EventsPagerAdapter;
import com.dorvetec.ui.dialog.fullscreen.CreateNewEvent;
import com.dorvetec.ui.dialog.fullscreen.OnEventAdded;
import com.dorvetec.ui.dialog.popup.ConfirmationDoNotShowDialog;
import com.dorvetec.ui.dialog.popup.PopupEventsCountries;
import com.dorvetec.ui.dialog.popup.PopupEventsState;
import com.dorvetec.ui.dialog.popup.PopupFilterEventsSelector;
import com.dorvetec.ui.dialog.popup.PopupFilterEventsZipView;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentEventsTab extends FragmentBase implements ViewEventsTab, OnEventAdded, FragmentEventsList.EventListListener, FragmentCalendarTabNew.EventCalendarListListener, View.OnClickListener, DataSyncCallback {
    /**
     * Argument key for the contact id; initViews reads it back with a default of -1.
     */
    private static final String CONTACT_ID = "FragmentEventsTab.CONTACT_ID";
    /**
     * Presenters
     */
    @InjectPresenter
    PresenterEventsTab presenter;
    /**
     * Views
     */
    @BindView(R.id.vpTabbed)
    ViewPager vPager;
    @BindView(R.id.tvList)
    TextView tvList;
    /**
     * Search
     */
    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(com.quantum.be.R.id.svSearch)
    SearchView svSearch;
    @BindView(com.quantum.be.R.id.vSearch)
    View vSearch;
    @BindView(com.quantum.be.R.id.tvCalendar)
    TextView tvCalendar;
    /**
     * Filter
     */
    @BindView(com.quantum.be.R.id.tvCountry)
    TextView tvCountry;
    @BindView(com.quantum.be.R.id.tvState)
    TextView tvState;
    @BindView(com.quantum.be.R.id.vFilter)
    View vFilter;
    @BindView(R.id.eventToolbar)
    Toolbar eventToolbar;
    @BindView(R.id.toolSearch)
    ImageView toolSearch;
    @BindView(R.id.toolAddEvent)
    ImageView toolAddEvent;
    /**
     * Stays -1 when no contact id argument was supplied.
     */
    private long contactId = -1;
    /**
     * Debounced search subscription created in initViews and disposed in onDestroy.
     */
    private Disposable sbSearch;
    /**
     * Null until doInit runs, so every use is guarded by a null check or a try/catch.
     */
    private EventsPagerAdapter pager;
    @Inject
    ISettingsController settingsController;
    /**
     * Calls back onDataSyncDone; registered in onResume and unregistered in onPause.
     */
    private DataSyncReceiver dataSyncReceiver = new DataSyncReceiver(this);
    /**
     * Only set when the host context implements the interface, and cleared again in onDetach.
     */
    private FragmentEventTabListener fragmentEventTabListener;
    @BindView(R.id.llTabViewM)
    RelativeLayout vTabView;
    /**
     * Overlay views added to vTabView; a non-null value means the overlay is currently shown, and
     * onBackPressed removes it.
     */
    PopupFilterEventsZipView filter;
    PopupFilterEventsSelector selectorView;

    public FragmentEventsTab() {
        // Injection runs in the constructor, so settingsController is ready before any view
        // callback uses it.
        RFApplication.component().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar's home item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's toolbar becomes the action bar, with a custom back arrow and no built-in
        // title; titles go into toolbar_title instead.
        getBaseActivity().setSupportActionBar(eventToolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.pic_backward);
        getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getBaseActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts exactly like the system back button.
        if (id == android.R.id.home) {
            getBaseActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the debounced search stream so it no longer delivers to this fragment.
        if (sbSearch != null) {
            sbSearch.dispose();
        }
        sbSearch = null;
    }

    /**
     * Instance
     */
    public static FragmentEventsTab newInstance(long contactId) {
        // Stores the contact id as an argument; it is read back in initViews.
        FragmentEventsTab fragmentEventsTab = new FragmentEventsTab();
        Bundle bundle = new Bundle();
        bundle.putLong(CONTACT_ID, contactId);
        fragmentEventsTab.setArguments(bundle);
        return fragmentEventsTab;
    }

    @Override
    protected void initViews() {
        // Labels the filter bar from saved settings before the pager exists.
        refreshUIFilter();
        // presenter.init() is posted 50 ms later on the UI thread, so it runs after the rest of
        // this view setup has finished.
        vSearch.postDelayed(() -> presenter.init(), 50);
        try {
            // If there are no arguments the exception is swallowed and contactId keeps its default
            // of -1.
            contactId = getArguments().getLong(CONTACT_ID, -1);
        } catch (Exception e) {
        }
        vSearch.setVisibility(View.GONE);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvState, tvCountry, tvCalendar, tvList);
        vSearch.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        tvList.setTextColor(resourcesHelper.getColor(R.color.light_blue));
        // With only two pages, a limit of 2 keeps both page fragments alive while switching.
        vPager.setOffscreenPageLimit(2);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected label turns light blue and the other turns primary text; the
                // add-event icon is shown only on page 1 (calendar).
                tvList.setTextColor(position == 0 ? resourcesHelper.getColor(R.color.light_blue) : resourcesHelper.getColor(R.color.primary_text));
                tvCalendar.setTextColor(position == 1 ? resourcesHelper.getColor(R.color.light_blue) : resourcesHelper.getColor(R.color.primary_text));
                toolAddEvent.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                // Lets the newly selected page redraw the toolbar for its own content.
                FragmentBase fragment = pager.getItem(position);
                if (fragment instanceof FragmentEventsList) {
                    ((FragmentEventsList) fragment).updateToolbar();
                } else if (fragment instanceof FragmentEventsCalendarTab) {
                    ((FragmentEventsCalendarTab) fragment).updateToolbar();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvList.setOnClickListener(view -> {
            // Tapping List resets the title to Events; on the calendar page the title is set
            // through updateToolbarView.
            toolbar_title.setText(R.string.Events);
            vPager.setCurrentItem(0);
            toolAddEvent.setVisibility(View.GONE);
        });
        tvCalendar.setOnClickListener(view -> {
            vPager.setCurrentItem(1);
            toolAddEvent.setVisibility(View.VISIBLE);
        });
        // Each search text change is debounced by 1250 ms, so typing "abc" quickly yields a single
        // "abc" 1250 ms after the last key. The string is then delivered on the main thread to the
        // current page.
        sbSearch = RxLiveUpdate.fromSearchView(svSearch)
                .debounce(1250, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        // Drops emissions that arrive after the view is gone or before doInit has
                        // built the pager.
                        if (svSearch == null) return;
                        // Queries are ignored while the search widget itself is GONE.
                        if (svSearch.getVisibility() == View.GONE) return;
                        if (pager == null) return;
                        FragmentBase fragment = pager.getItem(vPager.getCurrentItem());
                        if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).search(s);
                        else if (fragment instanceof FragmentEventsCalendarTab)
                            ((FragmentEventsCalendarTab) fragment).search(s);
                    } catch (Exception e) {
                        // Errors are caught inside the consumer, so a failing search does not end
                        // the subscription.
                        e.printStackTrace();
                    }
                });

        // Sets the initial label colors from the pager's current item, matching what
        // onPageSelected does on later changes.
        tvList.setTextColor(vPager.getCurrentItem() == 0 ? resourcesHelper.getColor(R.color.light_blue) : resourcesHelper.getColor(R.color.primary_text));
        tvCalendar.setTextColor(vPager.getCurrentItem() == 1 ? resourcesHelper.getColor(R.color.light_blue) : resourcesHelper.getColor(R.color.primary_text));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", svSearch);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        eventToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        toolSearch.setOnClickListener(this);
        toolAddEvent.setOnClickListener(this);
        updateSearchViewTheme(svSearch);

    }

    @Override
    public void onStartAction() {
        // The start action goes only to the current page; if the pager is not built yet, the
        // exception is swallowed.
        try {
            FragmentBase fragment = pager.getItem(vPager.getCurrentItem());
            if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).onStartAction();
            if (fragment instanceof FragmentEventsCalendarTab)
                ((FragmentEventsCalendarTab) fragment).onStartAction();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishAction() {
        // Same routing as onStartAction, but for the finish action.
        try {
            FragmentBase fragment = pager.getItem(vPager.getCurrentItem());
            if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).onFinishAction();
            if (fragment instanceof FragmentEventsCalendarTab)
                ((FragmentEventsCalendarTab) fragment).onFinishAction();
        } catch (Exception e) {
        }
    }

    /**
     * Show search
     */
    public void showSearch() {
        // Each call toggles the search bar. On open, the query is cleared with submit set and
        // focus requested. On close, it is cleared without submit and the keyboard is hidden.
        vSearch.setVisibility(vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        svSearch.setIconified(false);
        svSearch.setFocusable(true);
        svSearch.setEnabled(true);
        if (vSearch.getVisibility() == View.VISIBLE) {
            // Submitting the empty query makes the pages drop any earlier search text when the bar
            // reopens.
            svSearch.setQuery("", true);
            svSearch.requestFocus();
        } else {
            svSearch.setQuery("", false);
            getBaseActivity().hideKeyboard();
        }
    }

    /**
     * Show Search with query
     */
    public void showSearch(String query) {
        // Toggles just like showSearch(), so calling this while the bar is open closes it and
        // still writes the query, without submitting it.
        vSearch.setVisibility(vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        svSearch.setIconified(false);
        svSearch.setFocusable(true);
        svSearch.setEnabled(true);
        if (vSearch.getVisibility() == View.VISIBLE) {
            svSearch.setQuery(query, true);
            svSearch.requestFocus();
        } else {
            svSearch.setQuery(query, false);
            getBaseActivity().hideKeyboard();
        }
    }

    @Deprecated
    public String getFilter() {
        // Always returns the empty string.
        return "";
    }

    public long getContactId() {
        return contactId;
    }

    /**
     * Get Search String
     */
    public String getSearchQuery() {
        // Returns "" when the view is not bound.
        if (svSearch == null) return "";
        return svSearch.getQuery().toString();
    }

    @Override
    public String getListSearchQuery() {
        return getSearchQuery();
    }

    @Override
    protected void initViewsState() {

    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    public void openListEventDetails(int eventId) {
        // Opens the event details tab for this contact; the contact id is -1 when none was passed.
        getBaseActivity().switchFragment(true, FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS, getContactId(), eventId), true);
    }

    /**
     * Views specific logic
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events_tab;
    }

    @Override
    protected void initViewStyles() {
        // Empty
    }

    @Override
    public boolean onBackPressed() {
        // Back closes one overlay at a time, the zip filter before the selector. It returns false
        // after removing one and falls back to the base result when nothing is shown or the
        // removal throws.
        if (filter != null) {
            try {
                vTabView.removeView(filter);
                filter = null;
                return false;
            } catch (Exception e) {
                return super.onBackPressed();
            }
        } else if (selectorView != null) {
            try {
                vTabView.removeView(selectorView);
                selectorView = null;
                return false;
            } catch (Exception e) {
                return super.onBackPressed();
            }
        }
        return super.onBackPressed();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Events;
    }

    @OnClick({com.quantum.be.R.id.tvCountry, com.quantum.be.R.id.tvState, com.quantum.be.R.id.vFilter})
    public void onFilter() {
        // Any existing selector is removed first, so vTabView holds at most one selector.
        if (selectorView != null) {
            try {
                vTabView.removeView(selectorView);
                selectorView = null;
            } catch (Exception e) {
            }
        }
        selectorView = new PopupFilterEventsSelector(getActivity());
        // Index 1 opens the country picker, 2 the state picker and 3 the zip/radius filter; any
        // other index does nothing.
        selectorView.setOnClick(index -> {
            switch (index) {
                case 1:
                    handleCountryClick();
                    break;
                case 2:
                    handleStateClick();
                    break;
                case 3:
                    handleFilterClick();
                    break;
            }
        });
        vTabView.addView(selectorView);

    }

    @Override
    public void doInit() {
        // The adapter uses the child fragment manager, and item 1 makes the calendar the first
        // page shown.
        pager = new EventsPagerAdapter(getChildFragmentManager());
        vPager.setAdapter(pager);
        vPager.setCurrentItem(1);
    }

    /**
     * Handle Country click
     */
    private void handleCountryClick() {
        // The country popup lists the presenter's countries and preselects the saved event country
        // id.
        PopupEventsCountries.newBuilder(getActivity())
                .setList(presenter.getCountries())
                .setSelected(settingsController.getEventCountryId())
                .setOnClick(countryEntity -> {
                    // Picking a country turns radius mode off. It saves the country and resets the
                    // state to the first entry of presenter.getStates().
                    settingsController.setRadiusEnabled(false);
                    settingsController.setCountry(countryEntity.getName(), countryEntity.getId(), countryEntity.getShortName());
                    List<StateEntity> states = presenter.getStates();
                    settingsController.setState(states.get(0).getName(), states.get(0).getId(), states.get(0).getShortName());
                    // Relabels the filter bar, then asks the current page to refilter.
                    refreshUIFilter();
                    checkUpdates();
                }).build().showAtCenter();
    }

    /**
     * Handle State click
     */
    private void handleStateClick() {
        PopupEventsState.newBuilder(getActivity())
                .setList(presenter.getStates())
                .setSelected(settingsController.getEventStateId())
                .setOnClick(stateEntity -> {
                    // Picking a state also turns radius mode off, so the bar shows country and
                    // state again.
                    settingsController.setState(stateEntity.getName(), stateEntity.getId(), stateEntity.getShortName());
                    settingsController.setRadiusEnabled(false);
                    refreshUIFilter();
                    checkUpdates();
                }).build().showAtCenter();
    }

    private void handleFilterClick() {
        // Same single-instance rule as the selector: the old zip filter is removed before a new
        // one is added.
        if (filter != null) {
            try {
                vTabView.removeView(filter);
                filter = null;
            } catch (Exception e) {
            }
        }
        filter = new PopupFilterEventsZipView(getBaseActivity());
        // The callback arguments go unused here; refreshUIFilter reads the values from
        // settingsController.
        filter.setOnClick((zip, city, len, miKm) -> {
            refreshUIFilter();
            checkUpdates();
        });
        vTabView.addView(filter);
    }

    /**
     * Refresh filter after change
     */
    private void refreshUIFilter() {
        // In radius mode the country label shows the zip and the state label joins the length and
        // unit names with a space, so a length named "25" with unit "mi" reads "25 mi". Otherwise
        // both labels show the saved country and state.
        if (settingsController.isRadiusEnabled()) {
            tvCountry.setText(settingsController.getCity().getZip());
            tvState.setText(settingsController.getLen().getName() + " " + settingsController.getMiKm().getName());
        } else {
            tvCountry.setText(settingsController.getEventCountry());
            tvState.setText(settingsController.getEventState());
        }
    }

    /**
     * Check updates
     */
    private void checkUpdates() {
        try {
            // Only the page on screen is told about the filter change.
            FragmentBase fragment = pager.getItem(vPager.getCurrentItem());
            if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).onFilterChange();
            if (fragment instanceof FragmentEventsCalendarTab)
                ((FragmentEventsCalendarTab) fragment).onFilterChange();
        } catch (Exception e) {
        }
    }

    @Override
    public void updateEventsList() {
        try {
            // Unlike the other forwarders, this refilters both pages by fixed index: 0 for the
            // list and 1 for the calendar.
            FragmentBase fragment = pager.getItem(0);
            if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).doFilter();
            fragment = pager.getItem(1);
            if (fragment instanceof FragmentEventsCalendarTab) ((FragmentEventsCalendarTab) fragment).doFilter();
        } catch (Exception e) {
        }
    }

    @Override
    public void forceUpdateEventsList() {
        try {
            // The forced reload goes only to the current page.
            FragmentBase fragment = pager.getItem(vPager.getCurrentItem());
            if (fragment instanceof FragmentEventsList) ((FragmentEventsList) fragment).forceUpdateList();
            if (fragment instanceof FragmentEventsCalendarTab)
                ((FragmentEventsCalendarTab) fragment).forceUpdateList();
        } catch (Exception e) {
        }
    }

    @Override
    public void showProfileAddressUpgrade() {
        // Shown only while the preference allows it. In both callbacks the value is stored
        // inverted, so true turns the dialog off from then on.
        if (prefHelper.shouldShowEventProfileCompleteDialog()) {
            ConfirmationDoNotShowDialog.newBuilder(getBaseActivity())
                    .setText(R.string.profile_upgrade_address)
                    .setOkText(R.string.ok_to_upg_address)
                    .setCancelText(R.string.no_upg_address)
                    .setConfirmation(newVal -> {
                        try {
                            prefHelper.showEventProfileCompleteDialog(!newVal);
                            ((ActivityMain) getBaseActivity()).handleDrawerClick(R.id.drawerSettings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setCancel(newVal -> {
                        prefHelper.showEventProfileCompleteDialog(!newVal);
                    }).build().showAtLocationNow();
        }
    }

    /**
     * Add Event: ACTIONS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateResCount(MessageEventNew message) {
        // Every MessageEventNew posted on the bus opens the create-event dialog on the main
        // thread.
        addEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so bus messages arrive only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Add Event
     */
    public void addEvent() {
        // The dialog is shown in this fragment's child fragment manager.
        CreateNewEvent.Companion.display(getChildFragmentManager());
    }

    @Override
    public void onEventAdded() {
        // After a new event is added, the month reads are due again and presenter init runs again
        // to reload.
        NetworkLocalDataHelper.INSTANCE.resetEventAPICache();
        // init() is run again to reload events after the cache reset.
        presenter.init();
    }

    @Override
    public void onEventEdit() {

    }

    /**
     * Interface for events list
     */

    @Override
    public void fetchListEventData(int month, int year) {
        // List and calendar requests both go to the same presenter fetch for a month and year.
        presenter.fetchEventsList(month, year);
    }

    @Override
    public void forceFetchListEventData(int month, int year) {
        // A forced list fetch clears the event API cache before asking the presenter; the forced
        // calendar fetch below does not clear it.
        NetworkLocalDataHelper.INSTANCE.resetEventAPICache();
        presenter.forceFetchEventsList(month, year);
    }

    /**
     * Load Data
     */
    @Override
    public void fetchCalendarEventData(int month, int year) {
        presenter.fetchEventsList(month, year);
    }

    @Override
    public void forceCalendarFetchEventData(int month, int year) {
        // Forced calendar fetch without a cache reset.
        presenter.forceFetchEventsList(month, year);
    }

    /**
     * Get Search Query
     */
    @Override
    public String getCalendarSearchQuery() {
        return getSearchQuery();
    }

    @Override
    public void addCalendarItems(List<EventItemEntity> items, Date day) {
    }

    /**
     * Update Toolbar View
     */
    @Override
    public void updateToolbarView(Date currentDate) {
        // Formats the date as the full month name followed by the four-digit year, in
        // DateFormatter's locale, and uses it as the title.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", DateFormatter.getLocale());
        toolbar_title.setText(sdf.format(currentDate));
    }

    @Override
    public void openCalendarEventDetails(int eventId) {
        getBaseActivity().switchFragment(true, FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS, getContactId(), eventId), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host context implements FragmentEventTabListener.
        if (context instanceof FragmentEventTabListener) {
            fragmentEventTabListener = (FragmentEventTabListener) context;
        }
    }

    @Override
    public void onDetach() {
        fragmentEventTabListener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by equals to tell the add-event icon from the search icon.
        if (toolAddEvent.equals(v)) {
            fragmentEventTabListener.handleAddEventEventTab();
        } else if (toolSearch.equals(v)) {
            showSearch();
        }
    }


    @Override
    public void onDataSyncDone() {
        // After a state or country sync, the filter labels are refreshed and both pages are
        // refiltered.
        refreshUIFilter();
        updateEventsList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // One unregisterReceiver call removes every filter that onResume registered for this
        // receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataSyncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilterState = new IntentFilter();
        // Listens for the sync action whose suffix is the StateEntity class's simple name.
        intentFilterState.addAction("com.rapidfunnel.DataSync." + StateEntity.class.getSimpleName());
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dataSyncReceiver, intentFilterState);

        IntentFilter intentFilterCountry = new IntentFilter();
        // The same receiver is registered again with a second filter, for the CountryEntity sync
        // action.
        intentFilterCountry.addAction("com.rapidfunnel.DataSync." + CountryEntity.class.getSimpleName());
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dataSyncReceiver, intentFilterCountry);
    }


    /**
     * Internal
     */

    public interface FragmentEventTabListener {
        /**
         * Called when the add-event toolbar icon is tapped.
         */
        void handleAddEventEventTab();
    }
}
