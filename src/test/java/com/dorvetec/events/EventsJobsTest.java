/*
 * Drives the whole app under Robolectric. Backend starts a server with seeded data and signs a
 * user in, and ActivityMain is built and set up. Each test then taps through the drawer screens
 * and uses until() to wait for the server or the UI to reach the expected state. The helpers here
 * search the view tree for texts, find the calendar's month pages and their day cells, and put
 * events or notifications straight into the server's JSON state. Tests that seed the server call
 * signIn first so that backend exists; open() signs in on first use for the tests that do not.
 */
package com.dorvetec.events;

import static com.dorvetec.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.network.worker.ContactWorker;
import com.dorvetec.data.network.worker.ResourceWorker;
import com.dorvetec.data.service.Backend;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.dialog.alert.NotificationDialog;
import com.dorvetec.ui.fragment.account.FragmentAccount;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.events.FragmentCalendarTabNew;
import com.dorvetec.ui.fragment.events.FragmentEventsDetails;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;
import com.dorvetec.ui.view.events.CalendarView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Events, calendar, notifications and leads, run from the main screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

    private Backend backend;
    private ActivityMain main;

    /**
     * Runs before each test, ahead of the Backend that installs a fresh WorkManager for this
     * test's application.
     */
    @org.junit.Before
    public void freshWorkManager() {
        // WorkManager keeps one instance per process; each test has a new app and database.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    @After
    public void tearDown() {
        // Every test creates backend, either through signIn or directly, so it is set by this
        // point.
        backend.server.stop();
    }

    private void signIn() {
        backend = new Backend(true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is tapped.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
    }

    private void open(int drawerId) {
        // The first open signs in, so tests that need no seeded data can start here.
        if (main == null) signIn();
        tap(main, drawerId);
    }

    /** The first view under root that is a TextView showing s (or containing it when part). */
    static TextView find(View root, String s, boolean part) {
        // Only shown views count, so texts in hidden views or under hidden parents are skipped.
        if (root instanceof TextView && root.isShown()) {
            String t = String.valueOf(((TextView) root).getText());
            if (part ? t.contains(s) : t.equals(s)) return (TextView) root;
        }
        // Depth-first in child order: the first match in layout order wins, and null means there
        // is no match anywhere below root.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), s, part);
                if (v != null) return v;
            }
        return null;
    }

    private <T> T frag(Class<T> type, int monthOffset) {
        for (Fragment f : all(main.getSupportFragmentManager()))
            if (type.isInstance(f) && (monthOffset < 0 || month(((FragmentCalendarTabNew) f).getDate()) == month(now(monthOffset, 1).getTime())))
                return type.cast(f);
        return null;
    }

    static int month(java.util.Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Year times 12 plus month gives one number per month that stays ordered across years:
        // month index 11 of year y is y*12 + 11, and the next January is (y + 1)*12.
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    static Calendar now(int monthOffset, int day) {
        Calendar c = Calendar.getInstance();
        // The months are added before the day is set, so the day counts in the target month; the
        // minutes and seconds stay those of the current time.
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c;
    }

    /** A company event in the backend, on day of the month monthOffset from now, at noon. */
    private JsonObject addEvent(int id, String name, int monthOffset, int day) {
        // Minutes and seconds are written as zero, so the server sees the event at noon of that
        // day in the device's zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(now(monthOffset, day).getTime());
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("eventName", name);
        e.addProperty("eventDate", date);
        e.addProperty("countryId", 1);
        // The event goes straight into the server's JSON state, so the app sees it only at its
        // next fetch.
        backend.server.state().getAsJsonArray("events").add(e);
        return e;
    }

    /** The month page's cell for day (in month), or null. */
    private CalendarView cell(int monthOffset, int day) {
        FragmentCalendarTabNew page = frag(FragmentCalendarTabNew.class, monthOffset);
        // Null while the month's page is not created or has no view, so callers keep polling in
        // until().
        if (page == null || page.getView() == null) return null;
        ViewGroup grid = page.getView().findViewById(R.id.vGridLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CalendarView c = (CalendarView) grid.getChildAt(i);
            // The day must match a shown text exactly, so a search for 1 does not stop at 10.
            if (find(c, String.valueOf(day), false) != null) return c;
        }
        return null;
    }

    /** The content of the popup on screen, or null. */
    static View shownPopup() {
        PopupWindow p = popup();
        // A popup that exists but is no longer showing counts as none.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private int count(int listId) {
        RecyclerView rv = main.findViewById(listId);
        // -1 tells a missing list or adapter apart from an empty one.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private View row(int listId, String s) {
        RecyclerView rv = laidOut(main.findViewById(listId));
        // Only attached child rows are searched, and a row matches on part of its text.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (find(rv.getChildAt(i), s, true) != null) return rv.getChildAt(i);
        return null;
    }

    /** The events screen, its List/Calendar tabs (tap or swipe), the month title and the add button. */
    @Test
    public void eventsScreenTabsTitleAndAddButton() {
        open(R.id.drawerEvents);
        String month = new SimpleDateFormat("MMMM yyyy", com.dorvetec.injections.utils.helper.DateFormatter.getLocale())
                .format(Calendar.getInstance().getTime());
        // The calendar tab comes first, with the current month in the app's locale as its title.
        until(() -> month.equals(text(main, R.id.toolbar_title)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolAddEvent).getVisibility());
        // The list tab changes the title and hides the add button.
        tap(main, R.id.tvList);
        assertEquals("Events", text(main, R.id.toolbar_title));
        assertEquals(View.GONE, main.findViewById(R.id.toolAddEvent).getVisibility());
        // A swipe back to the calendar shows its title and the add button again.
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpTabbed)).setCurrentItem(1);
        idle();
        assertEquals(month, text(main, R.id.toolbar_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolAddEvent).getVisibility());

    }

    /** Picks a place through the filter selector: 1 country, 2 state (from the synced lists). */
    private void choose(int selectorId, String place) {
        tap(main, R.id.tvCountry);
        tap(main, selectorId);
        // Waits until the popup lists the place before tapping it.
        until(() -> shownPopup() != null && find(shownPopup(), place, false) != null);
        tap(find(shownPopup(), place, false));
    }

    private boolean listed(String... names) {
        // The count and each name must all match, so an extra row fails even when every name is
        // present.
        if (count(R.id.rvEvents) != names.length) return false;
        for (String n : names) if (row(R.id.rvEvents, n) == null) return false;
        return true;
    }

    /** Country and state lists from the sync narrow the events, and so does a zip with a radius. */
    @Test
    public void filtersByCountryStateAndZipWithRadius() {
        signIn();
        JsonObject manhattan = addEvent(111, "Manhattan fair", 0, 20);
        manhattan.addProperty("stateId", 1);
        manhattan.addProperty("zip", "10001");
        JsonObject hoboken = addEvent(112, "Hoboken fair", 0, 21);
        hoboken.addProperty("stateId", 1);
        hoboken.addProperty("zip", "07030");
        JsonObject dallas = addEvent(113, "Dallas fair", 0, 22);
        dallas.addProperty("stateId", 2);
        dallas.addProperty("zip", "75201");
        JsonObject toronto = addEvent(114, "Toronto fair", 0, 23);
        toronto.addProperty("countryId", 2);
        toronto.addProperty("zip", "M5V");
        open(R.id.drawerEvents);
        tap(main, R.id.tvList);
        choose(R.id.tvFilterCountry, "Canada");
        // Picking Canada keeps only the event with country 2 and also fills the state field.
        until(() -> listed("Toronto fair"));
        assertEquals("Ontario", text(main, R.id.tvState));
        choose(R.id.tvFilterCountry, "United States");
        until(() -> listed("Manhattan fair", "Hoboken fair")); // its first state, New York
        choose(R.id.tvFilterState, "Texas");
        until(() -> listed("Dallas fair"));

        // The zip filter keeps Hoboken beside Manhattan, so it matches by distance rather than by
        // equal zips, and the location field then shows the zip.
        tap(main, R.id.tvCountry);
        tap(main, R.id.tvFilterZip);
        ((TextView) main.findViewById(R.id.etZip)).setText("10001");
        tap(main, R.id.btApply);
        until(() -> listed("Manhattan fair", "Hoboken fair"));
        assertEquals("10001", text(main, R.id.tvCountry));
    }

    /** The month grid marks event days, a day tap lists them, a pull reloads the page's month. */
    @Test
    public void calendarMarksDaysListsThemAndPullReloadsThePagesMonth() {
        signIn();
        addEvent(101, "Noon meetup", 0, 15);
        addEvent(102, "Next month fair", 1, 10);
        open(R.id.drawerEvents);
        // The 15th must show checkView(0, 1), which the 14th, with no event, lacks.
        until(() -> cell(0, 15) != null && cell(0, 15).checkView(0, 1));
        assertTrue(cell(0, 14).checkView(0, 0));
        tap(cell(0, 15));
        // Tapping the day fills the day list with its one event.
        until(() -> count(R.id.rvDayEvents) == 1);
        assertNotNull(row(R.id.rvDayEvents, "Noon meetup"));

        androidx.viewpager.widget.ViewPager vp = main.findViewById(R.id.vpCalendar);
        // Moving the pager one page ahead loads next month's page, which marks the 10th.
        vp.setCurrentItem(vp.getCurrentItem() + 1);
        until(() -> cell(1, 10) != null && cell(1, 10).checkView(0, 1));
        // This event is added after the page loaded, so only a reload can mark its day.
        addEvent(103, "Late addition", 1, 12);
        FragmentCalendarTabNew page = frag(FragmentCalendarTabNew.class, 1);
        RFApplication.lastCallFragment = 0;
        page.forceFetchEventData(); // what its pull-to-refresh calls
        until(() -> cell(1, 12).checkView(0, 1));
    }

    /** Opens the add-event dialog on the calendar and picks noon of day (this month) as its start. */
    private Dialog newEvent(int day) {
        // The add button shows only on the calendar tab, so the helper waits for it.
        until(() -> main.findViewById(R.id.toolAddEvent).getVisibility() == View.VISIBLE);
        tap(main, R.id.toolAddEvent);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etEventName) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The start field opens a date picker and, after OK, a time picker; each one is the latest
        // dialog at the moment it is read.
        tap(d.findViewById(R.id.tvStartDate));
        Calendar start = now(0, day);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year and month come from now(0, day), so the date stays in the current month.
        dp.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), day);
        tap(dp.getButton(DatePickerDialog.BUTTON_POSITIVE));
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(12, 0);
        tap(tp.getButton(TimePickerDialog.BUTTON_POSITIVE));
        return d;
    }

    /** Add an event with a reminder; it reaches the backend, shows in the list and opens. */
    @Test
    public void addEventIsSavedListedAndOpens() {
        open(R.id.drawerEvents);
        Dialog d = newEvent(15);
        // Taken before the nameless save, so the count check can show that nothing was sent.
        int before = backend.server.rows("events").size();
        tap(d.findViewById(R.id.btSave)); // no name: nothing is sent
        idle();
        assertEquals(before, backend.server.rows("events").size());

        ((EditText) d.findViewById(R.id.etEventName)).setText("Demo day");
        ((EditText) d.findViewById(R.id.etReminder)).setText("2");
        RecyclerView units = laidOut(d.findViewById(R.id.rvReminderUnit));
        tap(units.getChildAt(1).findViewById(R.id.cbCheck)); // hours before
        tap(d.findViewById(R.id.btSave));
        until(() -> backend.server.find("events", "eventName", "Demo day") != null);
        JsonObject event = backend.server.find("events", "eventName", "Demo day");
        // The reminder is found through the id the server gave the new event.
        JsonObject reminder = backend.server.find("eventReminders", "eventId", event.get("id").getAsString());
        assertNotNull(reminder);
        // Two hours before noon is still the 15th, so the date part of remindAt contains -15.
        assertTrue(reminder.get("remindAt").getAsString().contains("-15"));

        tap(main, R.id.tvList);
        until(() -> row(R.id.rvEvents, "Demo day") != null);
        tap(row(R.id.rvEvents, "Demo day"));
        // The details open inside the main tabbed screen, so the test waits for both the screen
        // and the event name.
        until(() -> screen(main) instanceof FragmentMainTabbed && main.findViewById(R.id.tvEventName) != null
                && "Demo day".equals(text(main, R.id.tvEventName)));
        // -1 skips the month check in frag.
        assertNotNull(frag(FragmentEventsDetails.class, -1));
    }

    /** After an add the month grid marks every event day of the month, the new one's too. */
    @Test
    public void addedEventIsMarkedWithTheMonthsOtherEvents() {
        signIn();
        addEvent(141, "Board lunch", 0, 10);
        open(R.id.drawerEvents);
        until(() -> cell(0, 10) != null && cell(0, 10).checkView(0, 1));
        Dialog d = newEvent(15);
        ((EditText) d.findViewById(R.id.etEventName)).setText("Demo day");
        tap(d.findViewById(R.id.btSave));
        // Both days must be marked, so the add must not leave only the new event on the grid.
        until(() -> cell(0, 15) != null && cell(0, 15).checkView(0, 1) && cell(0, 10).checkView(0, 1));
    }

    /** The profile-address prompt opens the settings; "do not show" keeps it away. */
    @Test
    public void addressPromptOpensSettingsUntilDoNotShow() {
        // Built signed out so the user's address can be cleared before the sign-in reads the
        // profile.
        backend = new Backend(false);
        backend.server.find("users", "userId", "1").addProperty("address", "");
        Backend.Result<com.dorvetec.model.entries.profile.UserAccount> r = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r, r.error);
        r.get();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        open(R.id.drawerEvents);
        until(() -> shownPopup() != null && shownPopup().findViewById(R.id.tvConfirmText) != null);
        ((CompoundButton) shownPopup().findViewById(R.id.cbDoNotShow)).setChecked(true);
        // OK, with do-not-show checked, opens the account settings.
        tap(shownPopup().findViewById(R.id.btConfirmOk));
        until(() -> screen(main) instanceof FragmentAccount);
        // Dismissed here so that later only a new prompt could make shownPopup() non-null.
        popup().dismiss();
        open(R.id.drawerEvents);
        until(() -> frag(FragmentCalendarTabNew.class, 0) != null);
        idle();
        // Reopening the events screen shows no prompt, because the choice was kept.
        assertNull(shownPopup());
    }

    /**
     * The list keeps only items without a contact or whose contact is stored (none are
     * synced here); opening one marks it read; the badge count resets.
     */
    @Test
    public void notificationsListOpenMarksReadAndBadgeResets() {
        signIn();
        // A stored badge count of 5 must read 0 once the list opens.
        main.getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(FragmentMainTabbed.NOTIFICATION_COUNT, 5).commit();
        open(R.id.drawerNotifications);
        until(() -> count(R.id.rvNotifications) == 1);
        assertEquals(0, main.getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(FragmentMainTabbed.NOTIFICATION_COUNT, -1));
        tap(row(R.id.rvNotifications, "Team webinar next Monday"));
        // Opening notification 3 sets its isView to 1 on the server, while notification 1 stays at
        // 0.
        until(() -> backend.server.find("notifications", "id", 3).get("isView").getAsInt() == 1);
        assertEquals(0, backend.server.find("notifications", "id", 1).get("isView").getAsInt());
    }

    /** A notification of the signed-in user in the backend. */
    private void notice(int id, long contactId, int type, long sourceId, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("ownerId", "1");
        n.addProperty("contactId", contactId);
        n.addProperty("subject", "Update");
        n.addProperty("message", message);
        n.addProperty("type", type);
        n.addProperty("sourceId", sourceId);
        n.addProperty("isView", 0);
        n.addProperty("createdAt", "2024-03-05 10:00:00");
        backend.server.state().getAsJsonArray("notifications").add(n);
    }

    /** Taps the link on word in a notification row's text. */
    private void tapLink(String rowText, String word) {
        TextView tv = row(R.id.rvNotifications, rowText).findViewById(R.id.tvNotifDescription);
        Spanned s = (Spanned) tv.getText();
        // indexOf finds the first occurrence, so the word must be unique in the text; a missing
        // word gives -1 and no spans, which fails the assert.
        int at = s.toString().indexOf(word);
        ClickableSpan[] links = s.getSpans(at, at + word.length(), ClickableSpan.class);
        assertTrue(word, links.length > 0);
        // Both static fields are zeroed right before the click, as before the other direct calls
        // in these tests.
        RFApplication.lastCallClick = 0;
        RFApplication.lastCallFragment = 0;
        // When several spans cover the word, the last one returned is clicked.
        links[links.length - 1].onClick(tv);
        idle();
    }

    /** After the contact sync, items of stored contacts stay (others go) and open the contact. */
    @Test
    public void notificationsKeepStoredContactsAndOpenTheContact() {
        signIn();
        notice(4, 5, 1, 0, "Drew Other opened a page"); // contact 5 is not the user's: never stored
        notice(6, 1, 2, 0, "Jamie opened the page https://share.example/p/1");
        ContactWorker.Companion.syncNow(RFApplication.getInstance());
        // The list opens only after the contact sync, so the rows that stay depend on the stored
        // contacts.
        synced("ContactList");
        open(R.id.drawerNotifications);
        // Four rows remain after the notice about contact 5 is dropped.
        until(() -> count(R.id.rvNotifications) == 4);
        assertNull(row(R.id.rvNotifications, "Drew Other"));
        // a resource notice shows its text without the address, and its word page opens it
        tapLink("Jamie opened the page", "page");
        // The address removed from the row's text is the one the link opens.
        assertEquals("https://share.example/p/1", shadowOf(main).getNextStartedActivity().getDataString());
        // Robin's row reused for the app's own notice no longer opens Robin
        RecyclerView rv = main.findViewById(R.id.rvNotifications);
        RecyclerView.ViewHolder reused = rv.getChildViewHolder(row(R.id.rvNotifications, "Call Robin Example"));
        rv.getAdapter().bindViewHolder(reused, rv.getChildAdapterPosition(row(R.id.rvNotifications, "Team webinar next Monday")));
        RFApplication.lastCallClick = 0;
        reused.itemView.findViewById(R.id.tvNotifDescription).performClick();
        idle();
        assertFalse(screen(main) instanceof FragmentContactDetails);
        // A fresh bind restores every row, after which the contact's row opens the contact again.
        rv.getAdapter().notifyDataSetChanged();
        tap(row(R.id.rvNotifications, "Call Robin Example").findViewById(R.id.tvNotifDescription));
        until(() -> screen(main) instanceof FragmentContactDetails && "Robin Example".equals(
                text(screen(main).requireView(), R.id.tvName)));
    }

    /** A notification's resource link opens the resource; its event link opens the event. */
    @Test
    public void notificationLinksOpenTheResourceAndTheEvent() {
        signIn();
        addEvent(121, "Open house", 0, 10);
        notice(4, 0, 13, 121, "Open house at the office");
        notice(5, 0, 2, 2, "Watch Product tour video");
        ResourceWorker.Companion.syncNow(RFApplication.getInstance());
        synced("ResourceList");
        open(R.id.drawerEvents); // the calendar stores this month's events
        until(() -> cell(0, 10) != null && cell(0, 10).checkView(0, 1));
        open(R.id.drawerNotifications);
        until(() -> count(R.id.rvNotifications) == 3);
        tapLink("Watch", "Product tour video");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://share.example/r/2?u=1", i.getDataString());
        tapLink("at the office", "Open house");
        // The event link opens the event's details inside the main tabbed screen.
        until(() -> screen(main) instanceof FragmentMainTabbed && frag(FragmentEventsDetails.class, -1) != null
                && main.findViewById(R.id.tvEventName) != null && "Open house".equals(text(main, R.id.tvEventName)));
    }

    /** The toolbar search narrows the listed events by name. */
    @Test
    public void searchNarrowsTheEventListByName() {
        signIn();
        addEvent(131, "Board meeting", 0, 5);
        addEvent(132, "Charity gala", 0, 6);
        open(R.id.drawerEvents);
        tap(main, R.id.tvList);
        until(() -> listed("Board meeting", "Charity gala"));
        tap(main, R.id.toolSearch);
        ((androidx.appcompat.widget.SearchView) main.findViewById(R.id.svSearch)).setQuery("GALA", false);
        // The query in capitals still keeps the gala, so the name match ignores case.
        until(() -> listed("Charity gala"));
    }

    private NotificationDialog settings() {
        tap(main, R.id.btNotificationSettings);
        // The settings button starts NotificationDialog as an activity; Robolectric does not
        // launch it, so the test builds it from the captured intent.
        Intent i = shadowOf(main).getNextStartedActivity();
        NotificationDialog d = Robolectric.buildActivity(NotificationDialog.class, i).setup().get();
        idle();
        laidOut(d.findViewById(R.id.rvNotif));
        return d;
    }

    private static CompoundButton toggle(NotificationDialog d, int row) {
        // Rows are read by child position, so they must be laid out and attached.
        return ((RecyclerView) d.findViewById(R.id.rvNotif)).getChildAt(row).findViewById(R.id.swSetting);
    }

    /** The toggles show what was saved; Save sends a change with the profile; Cancel does not. */
    @Test
    public void notificationSettingsShowSaveAndCancel() {
        open(R.id.drawerSettings);
        NotificationDialog d = settings();
        assertTrue(toggle(d, 0).isChecked()); // link tracking saved as 1
        assertTrue(toggle(d, 2).isChecked());
        // Tapping row 0 turns link tracking from 1 to 0; Save then sends it with the profile and
        // closes the dialog.
        tap(((RecyclerView) d.findViewById(R.id.rvNotif)).getChildAt(0));
        tap(d.findViewById(R.id.btSave));
        until(d::isFinishing);
        JsonObject user = backend.server.find("users", "userId", "1");
        assertEquals(0, user.get("linkTrackingNotify").getAsInt());
        // The untouched reward setting is sent unchanged as 1.
        assertEquals(1, user.get("rewardNotifications").getAsInt());

        NotificationDialog d2 = settings();
        tap(((RecyclerView) d2.findViewById(R.id.rvNotif)).getChildAt(1));
        tap(d2.findViewById(R.id.btCancel));
        // Cancel closes at once and sends nothing, so the reward setting is still 1 after row 1
        // was toggled.
        assertTrue(d2.isFinishing());
        assertEquals(1, backend.server.find("users", "userId", "1").get("rewardNotifications").getAsInt());
    }

    /** The disclaimer, the lead sources from the backend, a tap opens the link. */
    @Test
    public void leadsShowDisclaimerSourcesAndOpenLinks() {
        open(R.id.drawerLeads);
        until(() -> shownPopup() != null && find(shownPopup(), "independent representative", true) != null);
        // The disclaimer popup and the lead list load together, and both are waited for.
        until(() -> count(R.id.rvLeads) == 2);
        // Tapping a lead opens its link with a view intent.
        tap(row(R.id.rvLeads, "Spring fair"));
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://forms.example/fair", i.getDataString());
    }
}
