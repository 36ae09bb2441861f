/*
 * Robolectric tests drive the app's start screen, sign-up, main shell, log-out, push and reminder
 * notifications, share target and background sync as a user would, against the test Backend and
 * its server. Each test makes at most one Backend: either directly, or through signedInMain, which
 * creates a signed-in one only when none exists. Tests that pass false sign in themselves when
 * they need an account. The Backend must exist before an activity is built, and tearDown stops its
 * server. The static helpers from Screens (tap, back, idle, until, screen, find, text, uncaught)
 * press views and pump the main looper between steps.
 */
package com.dorvetec.shell;

import static com.dorvetec.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.network.worker.CountryWorker;
import com.dorvetec.data.network.worker.StateWorker;
import com.dorvetec.data.service.Backend;
import com.dorvetec.broadcast.PushMessagingService;
import com.dorvetec.data.network.worker.ContactRemainderWorker;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.ui.SplashActivity;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.activity.BaseActivity;
import com.dorvetec.ui.dialog.popup.PleaseWaitDialog;
import com.dorvetec.model.entries.profile.UserAccount;
import com.dorvetec.ui.fragment.login.FragmentSignUp;
import com.dorvetec.ui.adapter.login.LoginActivityPagerAdapter;
import com.dorvetec.ui.adapter.login.LoginPagerAdapter;
import com.dorvetec.ui.dialog.fullscreen.CreateNewResource;
import com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaigns;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;
import com.dorvetec.ui.fragment.login.FragmentLogin;
import com.dorvetec.ui.fragment.login.FragmentNewUser_2;
import com.dorvetec.ui.fragment.login.FragmentNewUser_3;
import com.dorvetec.ui.fragment.main.FragmentContactsTabbedList;
import com.dorvetec.ui.fragment.main.FragmentDashboard;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;
import com.dorvetec.ui.fragment.resources.FragmentResources;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateCallRequest;
import com.dorvetec.ui.fragment.training.FragmentTraining;
import com.dorvetec.ui.view.wizard.WizardController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start, sign-up and main shell, driven as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Set by a test or lazily by signedInMain; stays null in tests that never touch the server,
     * such as the adapter and permission checks.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // These static trackers on the application class are reset so one test's value cannot
        // carry into the next.
        RFApplication.lastCallClick = 0;
        RFApplication.lastCallFragment = 0;
    }

    @After
    public void tearDown() {
        // Null when the test never made a Backend, so there is no server to stop.
        if (backend != null)
            backend.server.stop();
    }

    /**
     * Reuses a Backend the test already made, such as the billing test's explicitly signed-in one,
     * and otherwise creates a signed-in one. The intent may be null for a plain launch. Idling
     * after setup lets the work the activity posts while starting finish before the test looks at
     * views.
     */
    private ActivityMain signedInMain(Intent intent) {
        if (backend == null)
            backend = new Backend(true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        idle();
        return main;
    }

    private static Fragment tab(FragmentActivity a) {
        // The tab fragment lives in the current screen fragment's child manager, not the
        // activity's; the result is null when no tab is shown.
        return screen(a).getChildFragmentManager().findFragmentById(R.id.frTabs);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Start
    @Test
    public void signedInStartShowsTheLogoAndOpensTheMainScreen() {
        backend = new Backend(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // A null drawable would mean the logo image was not loaded into the view.
        assertNotNull(((android.widget.ImageView) splash.findViewById(R.id.ivSplashLogo)).getDrawable());
        // getNextStartedActivity consumes the started intent, so this is the only check of it.
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerMajorVersionHoldsTheStartUntilItIsInstalled() throws Exception {
        backend = new Backend(false);
        // Marks the signed-in user for a forced update and makes the server report version 7.0.0.
        // The sign-in below happens first, so the splash screen finds an account and reaches the
        // version check.
        backend.server.find("users", "userId", "1").addProperty("forceAppVersionUpdate", 1);
        backend.server.state().addProperty("appVersion", "7.0.0");
        Backend.Result<UserAccount> r = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r, r.error);
        r.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = splash.findViewById(R.id.tvSplashMessage);
        // until polls, so the message may appear after asynchronous server calls return.
        until(() -> message.getVisibility() == View.VISIBLE);
        // While the message shows, the splash must not have moved on to any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // once that major version is the installed one, the start goes on
        shadowOf(splash.getPackageManager()).getInternalMutablePackageInfo(splash.getPackageName()).versionName = "7.0.1";
        SplashActivity updated = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent queued, so the next line can still consume and check it.
        until(() -> shadowOf(updated).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(updated).getNextStartedActivity().getComponent().getClassName());
    }

    // Welcome, sign up
    @Test
    public void newAccountRunsTheThreeStepsCreatesTheAccountAndSignsIn() throws Exception {
        backend = new Backend(false);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        idle();
        // Tapping the new-account button shows the login pager on its second page, index 1.
        tap(login, com.quantum.be.R.id.btNewAcc);
        ViewPager2 pager = login.findViewById(R.id.vpLogin);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());

        // Each call first asserts the sign-up pager is on the expected step, so a step that fails
        // validation stops the test there. The third step's next creates the account.
        type(login, 0, R.id.etFirstName, "Ann", R.id.etLastName, "Lee");
        type(login, 1, R.id.etEmail, "ann.lee@example.com", R.id.etPhone, "5550100");
        type(login, 2, R.id.etSignUpPassword, "Secret12", R.id.etSignUpPasswordRepeat, "Secret12");

        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The server's user record, found by e-mail, proves the typed first name reached the
        // account creation call.
        assertEquals("Ann", backend.server.find("users", "email", "ann.lee@example.com").get("firstName").getAsString());
        assertTrue(backend.account.isSignedIn());
    }

    /** Fills the two fields of a sign-up step and taps its "next". */
    private static void type(ActivityLogin login, int step, int id1, String v1, int id2, String v2) {
        // Confirms the pager is on this step before typing, so text never lands on a page the user
        // cannot see.
        assertEquals(step, ((ViewPager2) login.findViewById(R.id.vpSignUp)).getCurrentItem());
        Fragment signUp = find(login, FragmentSignUp.class);
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position by default, so "f1" is the second step. requireView throws if that page has not
        // been created yet.
        View page = signUp.getChildFragmentManager().findFragmentByTag("f" + step).requireView();
        ((EditText) page.findViewById(id1)).setText(v1);
        ((EditText) page.findViewById(id2)).setText(v2);
        tap(page.findViewById(R.id.btStepNext));
    }

    @Test
    public void signUpStepShowsWhyItCannotGoOn() {
        backend = new Backend(false);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        idle();
        tap(login, com.quantum.be.R.id.btNewAcc);
        // Pressing next on the empty first step must show the name-required error and keep the
        // pager at step 0.
        tap(login, R.id.btStepNext);
        assertEquals(login.getString(R.string.sign_up_name_required),
                text(login, R.id.tvStepError));
        assertEquals(0, ((ViewPager2) login.findViewById(R.id.vpSignUp)).getCurrentItem());
    }

    // Older login adapters
    @Test
    public void olderLoginAdaptersPageTheSameScreens() {
        // A plain FragmentActivity is enough here; the adapters only need a fragment manager, and
        // no Backend is made.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        LoginPagerAdapter two = new LoginPagerAdapter(fm);
        assertTrue(two.getItem(0) instanceof FragmentLogin);
        assertTrue(two.getItem(1) instanceof FragmentNewUser_2);
        // With true, the adapter has three pages; the test checks the types of the first two.
        LoginActivityPagerAdapter create = new LoginActivityPagerAdapter(fm, true);
        assertEquals(3, create.getCount());
        assertTrue(create.getItem(0) instanceof FragmentNewUser_2);
        assertTrue(create.getItem(1) instanceof FragmentNewUser_3);
    }

    // Main screen, back
    @Test
    public void tabsNewContactDrawerAndBack() {
        ActivityMain main = signedInMain(null);
        // The main screen opens on the dashboard tab.
        assertTrue(tab(main) instanceof FragmentDashboard);
        tap(main, R.id.btContacts);
        assertTrue(tab(main) instanceof FragmentContactsTabbedList);
        WizardController.getInstance().exitWizard(); // the first-run tour holds back until left
        back(main);
        assertTrue(tab(main) instanceof FragmentDashboard);

        tap(main, R.id.btNewContact);
        assertTrue(screen(main) instanceof FragmentAddContact);
        back(main);
        assertTrue(screen(main) instanceof FragmentMainTabbed);

        tap(main, R.id.btMore);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Waits at most 40 rounds of 20 ms, 800 ms of looper time, for the drawer's open animation
        // to finish.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll(); // the drawer settles as it draws
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A drawer entry replaces the whole screen, not just the tab.
        tap(main, R.id.drawerCampaigns);
        assertTrue(screen(main) instanceof FragmentCampaigns);
    }

    @Test
    public void backFromAnotherScreenReturnsToCoachingWithTheTabs() {
        ActivityMain main = signedInMain(null);
        // Two drawer screens are opened in a row; back must skip the first and return to the
        // tabbed screen with the training tab selected.
        tap(main, R.id.drawerTraining);
        tap(main, R.id.drawerCampaigns);
        assertTrue(screen(main) instanceof FragmentCampaigns);
        // the screens left are let go: the app goes back by its own route, not the fragment back stack
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        back(main);
        assertTrue(screen(main) instanceof FragmentMainTabbed);
        assertTrue(tab(main) instanceof FragmentTraining);
    }

    @Test
    public void aRecreatedMainScreenKeepsItsState() {
        backend = new Backend(true);
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        org.robolectric.android.controller.ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        // Reads the presenter the tabbed screen holds before recreation.
        Object presenter = field(FragmentMainTabbed.class, screen(c.get()), "mPresenterSendResources");
        c.recreate();
        idle();
        // assertSame requires the very same presenter object after recreation, not an equal one.
        assertSame(presenter, field(FragmentMainTabbed.class, screen(c.get()), "mPresenterSendResources"));
    }

    @Test
    public void backAtTheRootLeavesTheApp() {
        ActivityMain main = signedInMain(null);
        // Back on the root screen must start the home screen instead of just finishing.
        back(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    // Snackbars, please-wait, language
    @Test
    public void snackPleaseWaitAndLanguage() {
        ActivityMain main = signedInMain(null);
        // The markup is rendered, not shown: "Saved <b>now</b>" must appear as the plain text
        // "Saved now".
        main.showSnackBar("Saved <b>now</b>");
        idle();
        TextView snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Saved now", snack.getText().toString());

        main.showPleaseWaitBlockAll("Working");
        idle();
        // The dialog is a private field declared on BaseActivity, so it is read through that
        // class.
        PleaseWaitDialog wait = field(BaseActivity.class, main, "pleaseWaitDialog");
        assertTrue(wait.isShowing());
        assertEquals("Working", text(wait.getContentView(), R.id.tvPleaseWait));

        // The language must change in two places: the application's stored setting and the
        // activity's configuration locale.
        main.setLang("fr");
        assertEquals("fr", RFApplication.getInstance().getLang());
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    // Help
    @Test
    public void helpSignedInOpensTheHelpCentreWithTheUserSignedOutTheSupportLink() {
        ActivityMain main = signedInMain(null);
        tap(main, R.id.drawerHelp);
        Intent help = shadowOf(main).getNextStartedActivity();
        // The intent the help entry started is built into an activity to read what it shows.
        Activity centre = Robolectric.buildActivity(zendesk.support.guide.HelpCenterActivity.class, help).setup().get();
        String text = texts(centre.getWindow().getDecorView());
        // The collected text is the failure message, so a failed check shows what the help centre
        // did display.
        assertTrue(text, text.contains(Backend.EMAIL) && text.contains(backend.account.getAccount().getFullName()));

        // After logging out, help is reached from a fresh login screen, where it must open a web
        // link.
        tap(main, R.id.drawerLogOut);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        idle();
        tap(login, com.quantum.be.R.id.btLogIn);
        tap(login, R.id.tvLoginHelp);
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https", link.getData().getScheme());
    }

    private static String texts(View v) {
        // Depth-first walk that adds each TextView's text plus a newline; TextView subclasses such
        // as buttons count too. A view that is neither a TextView nor a ViewGroup adds nothing.
        if (v instanceof TextView)
            return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    // Log out
    @Test
    public void drawerLogOutReturnsToWelcomeWithDataCleared() {
        ActivityMain main = signedInMain(null);
        // commit writes synchronously, so the count is stored before logging out runs.
        prefs().edit().putInt(FragmentMainTabbed.NOTIFICATION_COUNT, 3).commit();
        tap(main, R.id.drawerLogOut);
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(backend.account.isSignedIn());
        // Logging out must remove the saved notification count, not only reset it.
        assertFalse(prefs().contains(FragmentMainTabbed.NOTIFICATION_COUNT));
    }

    @Test
    public void aCallRefusedForAnExpiredSessionLogsOutAfterItsNotice() throws Exception {
        ActivityMain main = signedInMain(null);
        Backend.Result<Object> ended = new Backend.Result<>();
        // Signs out on the server directly, so the app still holds a token the server now refuses.
        backend.api.signOut("Bearer " + backend.account.getToken()).subscribe(ended, ended.error);
        ended.get();
        // Opening notifications makes a server call that the expired session turns into a refusal.
        tap(main, R.id.drawerNotifications);
        until(() -> { // the screen's own error snackbar gives way to the notice
            // Advances the looper 50 ms per poll, so the screen's own error snackbar can be
            // replaced by the session notice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return texts(main.getWindow().getDecorView()).contains(main.getString(R.string.token_expired));
        });
        // While the notice shows, the app must not yet have left the screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // After 1500 ms more the app is expected to have moved to the login screen and dropped the
        // account.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(backend.account.isSignedIn());
    }

    // Billing lockout
    @Test
    public void aStandardUserLockedOutToBillingGetsOnlyTheBillingPage() {
        backend = new Backend(false);
        // With this flag set before signing in, signedInMain reuses this Backend, so the main
        // screen opens for a locked-out user.
        backend.server.find("users", "userId", "1").addProperty("lockOutToBilling", 1);
        Backend.Result<UserAccount> r = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r, r.error);
        r.get();
        ActivityMain main = signedInMain(null);
        // The billing dialog is found by its tag; it must offer logging out but no way to close
        // it.
        Fragment billing = main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG);
        assertEquals(View.VISIBLE, billing.requireView().findViewById(R.id.btLogout).getVisibility());
        assertEquals(View.GONE, billing.requireView().findViewById(R.id.btClose).getVisibility());
    }

    private static android.content.SharedPreferences prefs() {
        // The same preference file the tabbed screen uses for its notification count.
        return RFApplication.getInstance().getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Badge, notifications
    @Test
    public void aTeammatesPushRaisesTheBadgeAndItsTapOpensTheCallRequest() {
        ActivityMain main = signedInMain(null);
        View badge = main.findViewById(R.id.ivNotificationCount);
        // The badge starts hidden, so seeing it later shows the push raised it.
        assertEquals(View.GONE, badge.getVisibility());
        // As the push server delivers it: the SDK's receiver queues it and starts the app's service.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("title", "Call request").putExtra("body", "Alex asks for a call")
                .putExtra("type", "teammateCall").putExtra("teammateId", "2").putExtra("reqToUserId", "1")
                .putExtra("name", "Alex Helper").putExtra("logId", "12");
        main.sendBroadcast(push);
        // A one-slot array lets the lambda store the started service intent, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(main.getApplication()).getNextStartedService()) != null);
        assertEquals("com.google.firebase.MESSAGING_EVENT", started[0].getAction());
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and starts it with id 1.
        Robolectric.buildService(PushMessagingService.class, started[0]).create().startCommand(0, 1);
        until(() -> badge.getVisibility() == View.VISIBLE); // handled on the SDK's thread
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // The first posted notification is expected to be the one from this push.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Alex asks for a call", shadowOf(posted).getContentText().toString());
        // The notification opens the splash screen; its extras are then handed to a new main
        // screen as the splash would pass them on.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // Reset to zero, as in setUp, before the second main screen is built.
        RFApplication.lastCallFragment = 0;
        ActivityMain fromPush = Robolectric.buildActivity(ActivityMain.class,
                new Intent(main, ActivityMain.class).putExtras(opened)).setup().get();
        idle();
        assertTrue(screen(fromPush) instanceof FragmentTeammateCallRequest);
        // The call request screen must name the teammate sent in the push.
        assertTrue(text(fromPush, R.id.tvText).contains("Alex Helper"));
    }

    @Test
    public void aSyncedReminderSetsAnAlarmWhoseNotificationOpensItsEvent() throws Exception {
        signedInMain(null);
        // Syncs reminders at once instead of waiting for scheduled background work.
        ContactRemainderWorker.Companion.syncNow(RFApplication.getInstance());
        AlarmManager alarms = backend.context.getSystemService(AlarmManager.class);
        until(() -> shadowOf(alarms).getScheduledAlarms().size() == 2); // the two upcoming of three
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        // The earliest scheduled alarm must fire at the first upcoming reminder's time, parsed as
        // UTC.
        assertEquals(ApiFactory.utc().parse("2030-04-01 15:00:00").getTime(), first.getTriggerAtMs());
        // Fires the alarm's pending intent as the system would at that time.
        first.operation.send();
        idle();
        NotificationManager nm = backend.context.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(backend.context.getString(R.string.reminder_notification_title), shadowOf(posted).getContentTitle().toString());
        // The content intent carries an activity stack; its last intent is the top screen the user
        // lands on.
        Intent[] stack = shadowOf(posted.contentIntent).getSavedIntents();
        RFApplication.lastCallFragment = 0;
        ActivityMain opened = Robolectric.buildActivity(ActivityMain.class, stack[stack.length - 1]).setup().get();
        // Polls until the event screen shows the reminder's event name.
        until(() -> opened.findViewById(R.id.tvEventName) != null
                && "Renewal call with Jamie".equals(text(opened, R.id.tvEventName)));
    }

    // Permissions the code and the push SDK ask for (call, export, reminder delete, push) are declared, or a device refuses them;
    @Test
    public void everyPermissionTheCodeRequestsIsDeclared() throws Exception {
        Context app = RFApplication.getInstance();
        // The declared permissions come from the installed package, as merged by the build.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(java.util.Arrays.asList(declared).containsAll(java.util.Arrays.asList(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.WAKE_LOCK)));
        // so are the apps and links that sharing and the campaign e-mail look for, or a device hides them
        String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")));
        // Each string must appear somewhere in the manifest; this is a text match, not a parse of
        // its queries.
        for (String query : new String[]{"name=\"com.facebook.orca\"", "name=\"com.facebook.katana\"",
                "name=\"com.instagram.android\"", "scheme=\"http\""})
            assertTrue(query, manifest.contains(query));
    }

    // Share target
    @Test
    public void shareAliasFollowsPersonalResourcesAndSharedTextOpensTheFormPrefilled() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Great read").putExtra(Intent.EXTRA_TEXT, "https://example.com/a");
        // The share intent is the main screen's launch intent, as when another app shares text.
        ActivityMain main = signedInMain(send);
        PackageManager pm = main.getPackageManager();
        // The share alias must be enabled for the signed-in user.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(main, "com.dorvetec.ShareAlias")));
        // Shared text is expected to open the resources screen first.
        until(() -> find(main, FragmentResources.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the form opens 700 ms after the page
        until(() -> find(main, CreateNewResource.class) != null);
        View form = find(main, CreateNewResource.class).requireView();
        assertEquals("Great read", ((EditText) form.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("https://example.com/a", ((EditText) form.findViewById(R.id.etUrl)).getText().toString());
    }

    @Test
    public void leavingBeforeTheSharedTextsFormOpensOpensNothing() {
        // Same share as above, but the user leaves before the form's delayed opening.
        ActivityMain main = signedInMain(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Great read").putExtra(Intent.EXTRA_TEXT, "https://example.com/a"));
        until(() -> find(main, FragmentResources.class) != null);
        // uncaught returns the exceptions thrown while running the block; an empty list means
        // leaving early raised none.
        assertEquals(List.of(), uncaught(() -> {
            tap(main, R.id.btContacts);
            WizardController.getInstance().exitWizard(); // the contacts tour would hold back the next test's back
            idle(1000);
            // Advancing past the 700 ms delay gives the pending form its chance to open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }));
        // The form must not have opened on the screen the user moved to.
        assertNull(find(main, CreateNewResource.class));
    }

    // Background sync
    @Test
    public void backgroundSyncFillsTheDatabaseAndBroadcasts() throws Exception {
        backend = new Backend(true);
        List<String> heard = new ArrayList<>();
        // One receiver records each action it hears; it is registered for both worker broadcasts.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(backend.context);
        // Receivers are registered before the main screen starts the workers, so neither broadcast
        // is missed.
        broadcasts.registerReceiver(receiver, new IntentFilter(CountryWorker.BROADCAST_NAME));
        broadcasts.registerReceiver(receiver, new IntentFilter(StateWorker.BROADCAST_NAME));
        signedInMain(null);
        // Waiting for both broadcasts means both workers have finished writing.
        until(() -> heard.size() == 2);
        // Opens the same database file the app writes to, to count the rows the sync stored.
        AppDatabase db = Room.databaseBuilder(backend.context, AppDatabase.class, "dorvetec.db").build();
        // try-with-resources closes both cursors even when an assertion fails.
        try (Cursor countries = db.query("SELECT name FROM countries", null);
             Cursor states = db.query("SELECT name FROM states", null)) {
            // Two countries and three states are the counts the test server provides.
            assertEquals(2, countries.getCount());
            assertEquals(3, states.getCount());
        }
    }
}
