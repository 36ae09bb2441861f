/*
 * Drives the signed-in main screen under Robolectric against a Backend whose server field holds
 * the JSON tables the app reads and writes. start signs in through the backend's account API first
 * and only then builds ActivityMain, so each test begins on the main screen with a session. A test
 * may edit the user row before sign-in, or other rows afterwards, and then asserts both what the
 * screens show and which rows the app's taps added, changed or removed. shown and list wait on the
 * main looper for a fragment to resume or a list to fill, because the app's calls answer on other
 * threads.
 */
package com.dorvetec.account;

import static com.dorvetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.entity.TimeZoneEntity;
import com.dorvetec.data.common.network.NetworkLocalDataHelper;
import com.dorvetec.data.service.Backend;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.dialog.alert.ProfileDialog;
import com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment;
import com.dorvetec.ui.fragment.statistic.FragmentStatistic;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateCallRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateInviteRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateList;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSearch;
import com.dorvetec.ui.fragment.training.FragmentTraining;
import com.dorvetec.ui.fragment.training.FragmentTrainingModules;
import com.dorvetec.ui.fragment.training.FragmentTrainingVideo;
import com.dorvetec.ui.view.StatisticBlock;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Training, teammates, statistics, profile, billing and account, driven from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set anew by each start call; tearDown needs start to have run, since it stops
     * backend.server.
     */
    private Backend backend;
    /**
     * The activity from the latest start; a test that rebuilds it after a log out assigns it
     * again, so shown keeps searching the live one.
     */
    private ActivityMain main;

    @After
    public void tearDown() {
        backend.server.stop();
    }

    private ActivityMain start() {
        return start(user -> { });
    }

    /** Signs in after the test sets fields of the signed-in user in the stand-in. */
    private ActivityMain start(java.util.function.Consumer<JsonObject> user) {
        backend = new Backend(false);
        // The consumer edits the user row in place before sign-in, so the session the app gets
        // carries the changed fields, such as a paid plan or the lock-out flag.
        user.accept(backend.server.find("users", "email", Backend.EMAIL));
        // Result collects either the callback's value or its error, and get blocks until one
        // arrives, so ActivityMain is built only once the session exists.
        Backend.Result<Object> r = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r::accept, r.error);
        r.get();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs the looper for 300 ms of real time so the first screen's background loads can
        // answer.
        idle(300);
        return main;
    }

    /** The shown fragment of this type, anywhere in the activity. */
    private <T extends Fragment> T shown(Class<T> type) {
        // find requires isResumed, so this waits past a fragment that is added but not yet on
        // screen; the second find returns that same fragment.
        until(() -> find(main, type) != null);
        return find(main, type);
    }

    private static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        // Waits for an adapter with at least one row, then lays the list out at 1080 by 4000 px so
        // that getChildAt returns row views.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return laidOut(rv);
    }

    @Test
    public void trainingCourseOpensModulesThenVideoAndPaidCourseAsksForUpgrade() {
        start();
        // Removed before the drawer tap, so the course load that follows reads the course without
        // its description.
        backend.server.find("courses", "id", "1").remove("description"); // a course may come without one
        tap(main, R.id.drawerTraining);
        FragmentTraining training = shown(FragmentTraining.class);
        RecyclerView courses = list(training, R.id.rvTraining);
        assertEquals(2, courses.getAdapter().getItemCount());
        // Kept to compare later: opening a course's modules must replace this scope object.
        Object scope = RFApplication.provideScope().getUserResource();
        // Row 1 is the paid course; its tap shows the upgrade prompt as a popup instead of opening
        // its modules.
        View paid = courses.getChildAt(1);
        assertEquals("Growing your list", text(paid, com.quantum.be.R.id.tvName));
        tap(paid.findViewById(com.quantum.be.R.id.vItem));
        idle(200);
        View prompt = popup().getContentView();
        assertEquals(main.getString(R.string.msg_upgrade_resource_quantum), text(prompt, R.id.tvConfirmText));
        // Confirming the prompt adds the billing dialog fragment under its tag.
        tap(prompt.findViewById(R.id.btConfirmOk));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG));

        // The search menu item opens the search view; this query filters the adapter down to a
        // single course.
        shadowOf(main).clickMenuItem(R.id.toolSearch);
        ((SearchView) training.getView().findViewById(com.quantum.be.R.id.svSearch)).setQuery("Growing", false);
        until(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals(1, courses.getAdapter().getItemCount());
        shadowOf(main).clickMenuItem(R.id.toolSearch); // closing the search shows every course again
        assertEquals(2, courses.getAdapter().getItemCount());
        // list is called again because closing the search refilled the adapter; row 0 is the free
        // course, whose tap opens its modules.
        tap(list(training, R.id.rvTraining).getChildAt(0).findViewById(com.quantum.be.R.id.vItem));
        FragmentTrainingModules modules = shown(FragmentTrainingModules.class);
        RecyclerView rv = list(modules, R.id.rvTraining);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue("leaving clears the user-resource scope", RFApplication.provideScope().getUserResource() != scope);
        // Tapping the first module row opens the video screen.
        tap(rv.getChildAt(0));
        shown(FragmentTrainingVideo.class);
    }

    @Test
    public void teammatesListFindAndInvite() {
        start();
        tap(main, R.id.drawerTeammates);
        FragmentTeammateList team = shown(FragmentTeammateList.class);
        // One teammate is seeded for the user, and the incoming-invite counter reads 1.
        RecyclerView rv = list(team, R.id.rlTeammate);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("1", text(team.getView(), R.id.twInvCount));
        // Incoming invites open the swipe screen; back makes a new list fragment, so team is
        // looked up again.
        tap(team.getView().findViewById(R.id.vIncoming));
        shown(com.dorvetec.ui.fragment.teammate.FragmentTeammateSwipe.class);
        back(main);
        team = shown(FragmentTeammateList.class);
        tap(team.getView().findViewById(com.quantum.be.R.id.btAdd));
        FragmentTeammateSearch search = shown(FragmentTeammateSearch.class);
        View v = search.getView();
        ((EditText) v.findViewById(R.id.etEmail)).setText("nobody@example.com");
        // Lets the text-change handling run before the search tap reads the field.
        idle(200);
        tap(v.findViewById(R.id.btSearch));
        // An address with no user behind it ends with the search-failed text in tvText.
        until(() -> text(v, R.id.tvText).equals(main.getString(R.string.teammate_search_fail)));
        assertEquals(main.getString(R.string.teammate_search_fail), text(v, R.id.tvText));

        ((EditText) v.findViewById(R.id.etEmail)).setText("pat.invitee@example.com");
        idle(200);
        tap(v.findViewById(R.id.btSearch));
        // The invite button only turns visible once the lookup has found a user.
        until(() -> v.findViewById(R.id.btInvite).getVisibility() == View.VISIBLE);
        assertEquals("Pat Invitee", text(v, com.quantum.be.R.id.tvName));
        tap(v.findViewById(R.id.btInvite));
        // The server held one invite already; the new one is second, and its toUserId is the found
        // user's id.
        until(() -> backend.server.rows("invites").size() == 2);
        assertEquals("3", backend.server.rows("invites").get(1).get("toUserId").getAsString());
    }

    @Test
    public void answerInviteYesAndCallRequestIn15() {
        start();
        // Opened with switchFragment directly rather than through the teammate list.
        main.switchFragment(FragmentTeammateInviteRequest.newInstance(1, 3, "Pat Invitee"), true, false);
        FragmentTeammateInviteRequest invite = shown(FragmentTeammateInviteRequest.class);
        View yes = invite.getView().findViewById(R.id.btYes);
        // The answer buttons appear only after the screen has loaded the invite.
        until(() -> yes.getVisibility() == View.VISIBLE);
        tap(yes);
        // Yes deletes the invite row and adds a teammate row with userId 1 and ownerId 3.
        until(() -> backend.server.rows("invites").isEmpty());
        assertTrue(backend.server.rows("teammates").stream().anyMatch(t -> t.get("userId").getAsString().equals("1")
                && t.get("ownerId").getAsString().equals("3")));

        main.switchFragment(FragmentTeammateCallRequest.newInstance(2, 1, "Alex Helper", "log-7"), true, false);
        shown(FragmentTeammateCallRequest.class);
        // Navigates away first, so the tap below lands on a recreated call-request fragment that
        // must still hold its arguments.
        tap(main, R.id.drawerStatistics);
        shown(FragmentStatistic.class);
        back(main); // back to the call request, rebuilt from its route entry
        FragmentTeammateCallRequest call = shown(FragmentTeammateCallRequest.class);
        // The bt15 button stores answer code 2 together with the log id given to newInstance.
        tap(call.getView().findViewById(R.id.bt15));
        until(() -> !backend.server.rows("callAnswers").isEmpty());
        JsonObject answer = backend.server.rows("callAnswers").get(0);
        assertEquals(2, answer.get("answer").getAsInt());
        assertEquals("log-7", answer.get("logId").getAsString());
    }

    @Test
    public void statisticsShowFiguresAndUpgradeOverlayLeadsToBilling() {
        start();
        tap(main, R.id.drawerStatistics);
        FragmentStatistic stat = shown(FragmentStatistic.class);
        View rlDialog = stat.getView().findViewById(com.quantum.be.R.id.rlDialog);
        // For a user on the free plan the upgrade overlay covers the figures.
        until(() -> rlDialog.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rlDialog.getVisibility());
        tap(stat.getView().findViewById(com.quantum.be.R.id.btUpgrade));
        BillingSystemDialogFragment billing = (BillingSystemDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG);
        assertNotNull(billing);
        // The dialog's view tree is searched for its WebView; the page it loaded ends with the
        // session's auth token.
        WebView web = webView((ViewGroup) billing.getView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("authToken=" + backend.account.getToken()));
        // Close shown and log out hidden, since this user is not locked out.
        assertEquals(View.VISIBLE, billing.getView().findViewById(R.id.btClose).getVisibility());
        assertEquals(View.GONE, billing.getView().findViewById(R.id.btLogout).getVisibility());
        // Brag, once the figures are in, offers the upgrade instead of sharing them
        tap(billing.getView().findViewById(R.id.btClose));
        // getValueView gives the text of one statistic block, which stays empty until the figures
        // arrive.
        TextView total = ((StatisticBlock) stat.getView().findViewById(R.id.sbTotalEng)).getValueView();
        until(() -> total.length() > 0);
        tap(stat.getView().findViewById(R.id.toolBrag));
        // No share was started: with figures in, Brag brought back the billing dialog instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG));
    }

    @Test
    public void statisticsOfAPaidUserShowTheBackendFiguresAndBragSharesThem() {
        // A pro plan set before sign-in makes the user paid, so no overlay covers the figures.
        start(user -> user.addProperty("plan", "pro"));
        tap(main, R.id.drawerStatistics);
        View v = shown(FragmentStatistic.class).getView();
        TextView total = ((StatisticBlock) v.findViewById(R.id.sbTotalEng)).getValueView();
        until(() -> total.length() > 0);
        assertEquals(View.GONE, v.findViewById(com.quantum.be.R.id.rlDialog).getVisibility());
        // the stand-in counts the contacts' activities less the user's own: 4, of which 3 views and 1 opt-in
        assertEquals("4", total.getText().toString());
        assertEquals("3", ((StatisticBlock) v.findViewById(R.id.sbResView)).getValueView().getText().toString());
        assertEquals("1", ((StatisticBlock) v.findViewById(R.id.sbEmailOptIn)).getValueView().getText().toString());
        tap(v.findViewById(R.id.toolBrag));
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the brag string formatted with total 4, views 3 and opt-ins 1.
        assertEquals(main.getString(R.string.stat_brag_text, 4, 3, 1), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void teammatesPullToRefreshReloadsAndSearchNarrows() throws Exception {
        start();
        tap(main, R.id.drawerTeammates);
        FragmentTeammateList team = shown(FragmentTeammateList.class);
        RecyclerView rv = list(team, R.id.rlTeammate);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A second teammate row written straight into the server state; the list shows it only
        // after a refresh.
        JsonObject pat = new JsonObject();
        pat.addProperty("ownerId", "1");
        pat.addProperty("userId", "3");
        backend.server.state().getAsJsonArray("teammates").add(pat);
        SwipeRefreshLayout pull = team.getView().findViewById(com.quantum.be.R.id.swRefresh);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.toolSearch);
        ((SearchView) team.getView().findViewById(com.quantum.be.R.id.svSearch)).setQuery("pat.inv", false);
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pat Invitee", text(list(team, R.id.rlTeammate).getChildAt(0), R.id.tvTeammateName));
    }

    @Test
    public void answerInviteNoThenYesAndAddAndCallRequestNo() {
        start();
        main.switchFragment(FragmentTeammateInviteRequest.newInstance(1, 3, "Pat Invitee"), true, false);
        // No removes the invite without adding a teammate, so the single seeded teammate row
        // stays.
        View no = shown(FragmentTeammateInviteRequest.class).getView().findViewById(R.id.btNo);
        until(() -> no.getVisibility() == View.VISIBLE);
        tap(no);
        until(() -> find(main, FragmentTeammateInviteRequest.class) == null); // answered: the screen closes
        assertTrue(backend.server.rows("invites").isEmpty());
        assertEquals(1, backend.server.rows("teammates").size());

        // A second invite, from user 3 to user 1, is written into the server state for the
        // yes-and-add case.
        JsonObject invite = new JsonObject();
        invite.addProperty("id", 2);
        invite.addProperty("fromUserId", "3");
        invite.addProperty("toUserId", "1");
        backend.server.state().getAsJsonArray("invites").add(invite);
        main.switchFragment(FragmentTeammateInviteRequest.newInstance(2, 3, "Pat Invitee"), true, false);
        View yesAdd = shown(FragmentTeammateInviteRequest.class).getView().findViewById(R.id.btYesAndAdd);
        until(() -> yesAdd.getVisibility() == View.VISIBLE);
        tap(yesAdd);
        until(() -> find(main, FragmentTeammateInviteRequest.class) == null);
        assertTrue(backend.server.rows("invites").isEmpty());
        assertEquals(3, backend.server.rows("teammates").size()); // each now has the other

        main.switchFragment(FragmentTeammateCallRequest.newInstance(2, 1, "Alex Helper", "log-8"), true, false);
        tap(shown(FragmentTeammateCallRequest.class).getView().findViewById(R.id.btNo));
        until(() -> !backend.server.rows("callAnswers").isEmpty());
        // btNo on a call request stores answer code 4.
        assertEquals(4, backend.server.rows("callAnswers").get(0).get("answer").getAsInt());
    }

    @Test
    public void profileCancelKeepsTheBackendProfileAndTimeZonesComeFromTheBackend() {
        start();
        // Time zones read earlier in this process, then a log out that empties the database: read again.
        NetworkLocalDataHelper.INSTANCE.updateRequestTime("performGetTimeZones");
        // The fetch time recorded just above would normally skip a new time-zone request; the
        // checks below show the zones still come from the backend after this log out.
        main.handleOnLogOut();
        Backend.Result<Object> again = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, again::accept, again.error);
        again.get();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Renamed on the server after sign-in, so seeing the new name proves the profile read the
        // zones from the backend rather than from a saved copy.
        backend.server.rows("timeZones").get(0).addProperty("name", "(UTC-10:00) Hawaii");
        tap(main, R.id.drawerSettings);
        tap(shown(com.dorvetec.ui.fragment.account.FragmentAccount.class).getView().findViewById(R.id.btEditProfile));
        // The profile is its own activity, built from the intent the edit button started.
        ProfileDialog profile = Robolectric.buildActivity(ProfileDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.Spinner zones = profile.findViewById(R.id.spTimeZone);
        until(() -> zones.getAdapter() != null);
        assertEquals(3, zones.getAdapter().getCount());
        assertEquals("(UTC-10:00) Hawaii", ((TimeZoneEntity) zones.getAdapter().getItem(0)).getName());
        // The user's own zone, id 2, is the one preselected among the three.
        assertEquals(2, ((TimeZoneEntity) zones.getSelectedItem()).getTimeZoneId());
        ((EditText) profile.findViewById(R.id.etFirstName)).setText("Samuel");
        // Cancel finishes with RESULT_CANCELED and sends nothing, so after 300 ms the server still
        // holds the original first name.
        tap(profile, R.id.btCancel);
        assertTrue(profile.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        idle(300);
        assertEquals("Sam", backend.server.find("users", "userId", "1").get("firstName").getAsString());
    }

    @Test
    public void billingLinkOffTheHostOpensOutsideAndOneOnItStays() {
        start();
        main.handleDrawerUpgradeClick();
        idle(200);
        Fragment billing = main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG);
        WebView web = webView((ViewGroup) billing.getView());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Returns false for a link on the billing site, so the WebView loads it itself and no
        // activity starts.
        assertTrue(!client.shouldOverrideUrlLoading(web, request("https://my.billing.example/account/plans")));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // A link on another host goes out as ACTION_VIEW, and the method returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://help.example/terms")));
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://help.example/terms", out.getDataString());
        // a link that no app on the device opens is dropped
        shadowOf(main.getApplication()).checkActivities(true);
        // Still returns true, so the WebView does not load the link either.
        assertTrue(client.shouldOverrideUrlLoading(web, request("nosuchapp://open")));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * A dynamic proxy implements WebResourceRequest with only getUrl answering and every other
     * method returning null, so it serves only callers that read the URL.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(AccountJobsTest.class.getClassLoader(),
                new Class<?>[] {android.webkit.WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? android.net.Uri.parse(url) : null);
    }

    /**
     * Depth-first search for the first WebView under g, or null if there is none; a subtree that
     * holds one is searched twice, once to test and once to return it.
     */
    private static WebView webView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof WebView) return (WebView) c;
            if (c instanceof ViewGroup && webView((ViewGroup) c) != null) return webView((ViewGroup) c);
        }
        return null;
    }

    @Test
    public void accountOpensProfileWhichSavesTheNameAndKeepsTheAddress() {
        start();
        // Set after sign-in but before the profile opens, so saving must carry the address through
        // unchanged.
        backend.server.find("users", "userId", "1").addProperty("address", "1 Main St");
        tap(main, R.id.drawerSettings);
        Fragment account = shown(com.dorvetec.ui.fragment.account.FragmentAccount.class);
        tap(account.getView().findViewById(R.id.btEditProfile));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileDialog.class.getName(), next.getComponent().getClassName());
        ProfileDialog profile = Robolectric.buildActivity(ProfileDialog.class, next).setup().get();
        idle(300);
        EditText first = profile.findViewById(R.id.etFirstName);
        assertEquals("Sam", first.getText().toString());
        assertEquals("US", ((com.hbb20.CountryCodePicker) profile.findViewById(R.id.etCC)).getSelectedCountryNameCode());
        // Reset to defaults, after its confirmation popup, must remove the stored calendar email
        // from this preferences file.
        android.content.SharedPreferences prefs = profile.getSharedPreferences("SettingsController.prefs", 0);
        prefs.edit().putString("SettingsController.SELECTED_CALENDAR_EMAIL", "cal@example.com").commit();
        tap(profile, R.id.btResetDefault);
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
        assertTrue("reset app defaults", !prefs.contains("SettingsController.SELECTED_CALENDAR_EMAIL"));
        first.setText("Samuel");
        tap(profile, R.id.btSave);
        // Save finishes the profile once the update is sent; the user row then has the new first
        // name, the kept address and the phone number.
        until(profile::isFinishing);
        JsonObject user = backend.server.find("users", "userId", "1");
        assertEquals("Samuel", user.get("firstName").getAsString());
        assertEquals("1 Main St", user.get("address").getAsString());
        assertEquals("+12125550100", user.get("phoneNumber").getAsString());
    }

    @Test
    public void rewardsContestOpensDetailsAndTerms() {
        start();
        tap(main, com.quantum.be.R.id.drawerRewards);
        Fragment rewards = shown(com.dorvetec.ui.fragment.rewards.FragmentRewardsTabbed.class);
        // Row 0 of the contests opens their details, whose description loads after the screen
        // shows.
        tap(list(rewards, R.id.rvContests).getChildAt(0));
        com.dorvetec.ui.dialog.fullscreen.PromoDetailsDialog promo = shown(com.dorvetec.ui.dialog.fullscreen.PromoDetailsDialog.class);
        View v = promo.getView();
        until(() -> text(v, R.id.tvDescriptionCamp).length() > 0);
        assertEquals("A gift card", text(v, R.id.tvDescriptionCamp));
        tap(v.findViewById(R.id.tvTermsAndCondition));
        // Terms open as a child fragment of the details dialog, with its URL passed in the
        // arguments.
        Fragment terms = promo.getChildFragmentManager().findFragmentByTag(com.dorvetec.ui.dialog.fullscreen.WebViewDialogFragment.TAG);
        assertEquals("https://promos.example/terms/1", terms.getArguments().getString("WebViewDialogFragment.URL"));
    }

    /** Rules: a locked-out standard user gets only Log out; teammates off hides the entry and says so. */
    @Test
    public void lockedOutUserSeesOnlyLogOutAndTeammatesOffSaysNotAvailable() {
        // Both flags are set on the user row before sign-in.
        start(user -> {
            user.addProperty("lockOutToBilling", 1);
            user.addProperty("teammatesOnOffFlag", 0);
        });
        assertEquals(View.GONE, main.findViewById(R.id.drawerTeammates).getVisibility());
        // Opened directly even though its drawer entry is hidden, to check the screen's own
        // not-available text.
        main.switchFragment(FragmentTeammateList.newInstance(), true, false);
        FragmentTeammateList team = shown(FragmentTeammateList.class);
        assertEquals(View.VISIBLE, team.getView().findViewById(R.id.tvNotAvailable).getVisibility());
        assertEquals("Teammates are not available for this account.", text(team.getView(), R.id.tvNotAvailable));

        main.handleDrawerUpgradeClick();
        idle(200);
        View billing = main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG).getView();
        // A locked-out user cannot close billing; log out starts the login activity and finishes
        // the main one.
        assertEquals(View.GONE, billing.findViewById(R.id.btClose).getVisibility());
        tap(billing.findViewById(R.id.btLogout));
        assertEquals(com.dorvetec.ui.activity.ActivityLogin.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
