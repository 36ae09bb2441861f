/*
 * Hosts the signed-in screens in one fragment container. The start screen comes from the intent's
 * extras, on first creation and again on every new intent: a local reminder, a teammate call
 * request, any other push, shared text, or else the home tab. Drawer entries close the drawer,
 * then switch a tab of the main screen in place or open another screen; the three flag-driven
 * entries are refreshed whenever the drawer opens. An expired-session broadcast goes to the open
 * screen's logOut or straight to handleOnLogOut, which also serves the drawer and the billing page
 * and ends in a fresh login task.
 */
package com.dorvetec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.common.network.NetworkLocalDataHelper;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.network.worker.CountryWorker;
import com.dorvetec.data.network.worker.StateWorker;
import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.injections.utils.iUtils.INotificationHelper;
import com.dorvetec.injections.utils.iUtils.IPrefHelper;
import com.dorvetec.presentation.view.ViewActivityMain;
import com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.account.FragmentAccount;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignDetails;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignEmail;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaigns;
import com.dorvetec.ui.fragment.events.FragmentEventsTab;
import com.dorvetec.ui.fragment.leads.FragmentLeads;
import com.dorvetec.ui.fragment.main.FragmentContactsTabbedList;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;
import com.dorvetec.ui.fragment.notifications.FragmentNotifications;
import com.dorvetec.ui.fragment.resources.FragmentCompanyResourcesOnlyList;
import com.dorvetec.ui.fragment.resources.FragmentResourcesTabbedList;
import com.dorvetec.ui.fragment.statistic.FragmentStatistic;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateCallRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateList;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSearch;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSwipe;
import com.dorvetec.ui.fragment.training.FragmentTraining;
import com.dorvetec.ui.fragment.training.FragmentTrainingModules;

import javax.inject.Inject;

/**
 * Signed-in shell: the main tabbed screen in fragment_container, the side drawer the More tab
 * opens, log out, the upgrade (billing) flow, and the host callbacks the screens use.
 */
public class ActivityMain extends BaseActivity implements ViewActivityMain,
        FragmentTraining.TrainingListener,
        FragmentTrainingModules.TrainingModulesListener,
        FragmentTeammateSwipe.TeammateSwipeListener,
        FragmentTeammateCallRequest.TeammateCallRequestListener,
        FragmentTeammateSearch.TeammateSearchListener,
        FragmentCampaignDetails.CampaignDetailsListener,
        FragmentCampaignEmail.CampaignEmailListener,
        FragmentResourcesTabbedList.ResourceListMenuListener,
        FragmentCompanyResourcesOnlyList.CompanyResourcesListMenuListener,
        FragmentLeads.LeadsListener,
        FragmentContactsTabbedList.ContactListMenuListener,
        FragmentEventsTab.FragmentEventTabListener,
        BillingSystemDialogFragment.BillingSystemDialogListener {

    /** Request code of the upgrade flow; screens wait for it in onActivityResult. */
    public static final Integer UPGRADE_REQUEST = 4501;

    /**
     * Together with the local-notification flag set to 1, this action value marks a reminder
     * tapped from a local notification; startFragment compares it with the notification action
     * extra.
     */
    private static final String NOTIFICATION_ACTION_REMINDER = "composeMessage";

    /**
     * Used for the billing lockout check, the session token, sign-out and the signed-in flag
     * passed to help; filled by the component injection in onCreate.
     */
    @Inject
    AccountController accountControllerImpl;

    /**
     * Only used on log out, to clear the stored contact preferences and user settings.
     */
    @Inject
    IPrefHelper prefHelper;

    /**
     * Only used on log out, to empty every table of the local database.
     */
    @Inject
    AppDatabase appDatabase;

    /**
     * Null until onCreate finds it; the methods that close the drawer check it for null first.
     */
    private DrawerLayout drawerLayout;

    /** A call refused for an expired session: the open screen tells the user and logs out, once. */
    private final BroadcastReceiver sessionExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before anything else marks the receiver dead, so later expired-session
            // broadcasts, such as from several calls failing together, are not delivered and the
            // log out starts only once.
            LocalBroadcastManager.getInstance(ActivityMain.this).unregisterReceiver(this);
            // A screen that is not a FragmentBase, or an empty container, gives false here and
            // goes straight to handleOnLogOut.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (current instanceof FragmentBase)
                ((FragmentBase) current).logOut();
            else
                handleOnLogOut();
        }
    };

    @Override
    public int getLayoutResId() {
        // The layout must hold drawerLayout, fragment_container and every drawer entry id that
        // initDrawer and updateDrawer look up.
        return R.layout.activity_main_drawer;
    }

    @Override
    public int getContainerResId() {
        // The receiver and handleDrawerClick read the current screen from this same container.
        return R.id.fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate but before the billing check below and before any
        // log out, since both use the injected fields.
        RFApplication.component().inject(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        initDrawer();

        // Country and state lists back the address and event filters; fetched once signed in.
        CountryWorker.Companion.syncNow(RFApplication.getInstance());
        StateWorker.Companion.syncNow(RFApplication.getInstance());
        // Stays registered for the activity's life and is removed in onDestroy, unless the
        // receiver already removed itself on the first expired session.
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionExpiredReceiver,
                new IntentFilter(ApiCalls.ACTION_SESSION_EXPIRED));

        // On recreation the fragment manager restores the shown screen, so the start screen and
        // the billing lockout check run only on first creation.
        if (savedInstanceState == null) {
            // Uses the intent the activity was launched with, such as the extras the splash screen
            // copies over.
            switchFragment(startFragment(getIntent()));
            // A standard user locked out to billing gets the billing page, which only lets them log out.
            if (accountControllerImpl.isBillingSystemEnabled() && accountControllerImpl.isLockoutToBilling()
                    && accountControllerImpl.isStandardUser())
                handleDrawerUpgradeClick();
        }
    }

    @Override
    protected void onDestroy() {
        // If the receiver already removed itself, LocalBroadcastManager finds nothing to remove
        // and simply returns.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpiredReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was created with.
        setIntent(intent);
        // A notification or share arriving while the activity exists replaces the shown screen
        // with the start screen picked from it.
        switchFragment(startFragment(intent), true, false);
    }

    /**
     * The first screen: the tab a notification or a share asks for, else the home tab. A reminder
     * opens its event, a teammate's call request its screen, another push the notifications, shared
     * text the resources with it prefilled.
     */
    private Fragment startFragment(Intent intent) {
        // A null intent or one without extras falls through to the home tab.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            String action = extras.getString(INotificationHelper.NOTIFICATION_ACTION);
            // Example: local flag 1 with action composeMessage opens the event details tab; a
            // missing contact id reads as -1 and a missing event id as 0, the event id being
            // narrowed from long to int.
            if (extras.getInt(INotificationHelper.NOTIFICATION_LOCAL, 0) == 1
                    && NOTIFICATION_ACTION_REMINDER.equals(action)) {
                return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS,
                        extras.getLong(INotificationHelper.NOTIFICATION_CONTACT_ID, -1),
                        (int) extras.getLong(INotificationHelper.NOTIFICATION_EVENT_ID, 0),
                        extras.getString(INotificationHelper.NOTIFICATION_DATE));
            }
            // Checked before the generic action test, so a push carrying both a teammate id and an
            // action opens the call request, not the notifications.
            String teammateId = extras.getString(INotificationHelper.NOTIFICATION_TEAMMATE);
            if (!TextUtils.isEmpty(teammateId))
                return FragmentTeammateCallRequest.newInstance(toLong(teammateId),
                        toLong(extras.getString(INotificationHelper.NOTIFICATION_REQ_ID)),
                        extras.getString(INotificationHelper.NOTIFICATION_NAME),
                        extras.getString(INotificationHelper.NOTIFICATION_LOG_ID));
            // Any other non-empty action opens the notifications screen with all the extras.
            if (!TextUtils.isEmpty(action))
                return FragmentNotifications.newInstance(extras);
            String sharedText = extras.getString(Intent.EXTRA_TEXT);
            // Shared text counts only for ACTION_SEND with non-empty text; a missing subject is
            // passed on as an empty string.
            if (Intent.ACTION_SEND.equals(intent.getAction()) && !TextUtils.isEmpty(sharedText)) {
                String subject = extras.getString(Intent.EXTRA_SUBJECT);
                return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_RESOURCES,
                        subject == null ? "" : subject, sharedText);
            }
        }
        // Also reached when extras exist but match no case above, for example ACTION_SEND with
        // empty text.
        return FragmentMainTabbed.newInstance();
    }

    /** A push's id text as a number; -1 when it is missing or not a number. */
    private static long toLong(String id) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for text like abc,
            // so a missing extra also gives -1; "42" gives 42, and a real id of -1 cannot be told
            // from a missing one.
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void initDrawer() {
        // Every id must exist in the layout, since a null from findViewById would throw on
        // setOnClickListener below.
        int[] entries = {R.id.drawerHome, com.quantum.be.R.id.drawerContacts, com.quantum.be.R.id.drawerResources,
                R.id.drawerEvents, R.id.drawerTraining, com.quantum.be.R.id.drawerRewards, R.id.drawerNotifications,
                R.id.drawerCampaigns, R.id.drawerLeads, R.id.drawerTeammates, R.id.drawerStatistics,
                R.id.drawerSettings, R.id.drawerUpgrade, R.id.drawerHelp, R.id.drawerLogOut};
        for (int id : entries) {
            // Each entry passes its own view id to handleDrawerClick; all 15 ids here have a
            // branch there, and an id without one would only close the drawer.
            findViewById(id).setOnClickListener(view -> handleDrawerClick(view.getId()));
        }
        // Fills the header and the flag-driven entries once at creation; openDrawer refreshes them
        // again.
        updateDrawer();
    }

    /** The account's name and address on top; entries for modules that are off are hidden. */
    private void updateDrawer() {
        ((TextView) findViewById(R.id.tvDrawerName)).setText(accountController.getAccount().getFullName());
        ((TextView) findViewById(R.id.tvDrawerEmail)).setText(accountController.getEmail());
        // Only these three entries follow the account flags; every other entry keeps the
        // visibility its layout gives it.
        findViewById(R.id.drawerEvents).setVisibility(accountController.isEventOnOffFlag() ? View.VISIBLE : View.GONE);
        findViewById(R.id.drawerTeammates).setVisibility(accountController.isTeammatesOnOffFlag() ? View.VISIBLE : View.GONE);
        // Upgrade is offered only to standard users, the same group the billing lockout check in
        // onCreate applies to.
        findViewById(R.id.drawerUpgrade).setVisibility(accountController.isStandardUser() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openDrawer() {
        // Refreshed on each open so a name, address or flag changed since creation shows without
        // recreating the activity.
        updateDrawer();
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /** The toolbars' home button opens the drawer. */
    @Override
    public void handleToolHome() {
        openDrawer();
    }

    /**
     * Opens the screen of a drawer entry. The main tabs switch in place when the main screen is
     * shown; other screens replace it and can be left with back.
     */
    public void handleDrawerClick(int id) {
        // The drawer is closed for every entry, including help and log out, before the chosen
        // action runs.
        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);
        // Read before anything switches, so it is the screen the user saw when tapping the entry;
        // null when the container is empty.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (id == R.id.drawerHome || id == com.quantum.be.R.id.drawerContacts
                || id == com.quantum.be.R.id.drawerResources || id == com.quantum.be.R.id.drawerRewards) {
            if (current instanceof FragmentMainTabbed) {
                // The main screen stays and only changes tab: a new View that carries nothing but
                // the entry's id is handed to onTabClickBack.
                View tab = new View(getApplicationContext());
                tab.setId(id);
                ((FragmentMainTabbed) current).onTabClickBack(tab);
            } else {
                // With no main screen shown, a new one opens on the tab tabOf picks for this
                // entry.
                switchFragment(FragmentMainTabbed.newInstance(tabOf(id)), true, false);
            }
        } else if (id == R.id.drawerTraining) {
            // Training and events always build a new main screen on their tab, even when a main
            // screen is already shown.
            switchFragment(FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_TRAINING), true, false);
        } else if (id == R.id.drawerEvents) {
            switchFragment(FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENTS), true, false);
        } else if (id == R.id.drawerNotifications) {
            // The empty Bundle carries no push extras, unlike the one startFragment passes for a
            // tapped push.
            switchFragment(FragmentNotifications.newInstance(new Bundle()), true, false);
        } else if (id == R.id.drawerCampaigns) {
            switchFragment(FragmentCampaigns.newInstance(), true, false);
        } else if (id == R.id.drawerLeads) {
            switchFragment(FragmentLeads.newInstance(), true, false);
        } else if (id == R.id.drawerTeammates) {
            switchFragment(FragmentTeammateList.newInstance(), true, false);
        } else if (id == R.id.drawerStatistics) {
            switchFragment(FragmentStatistic.newInstance(), true, false);
        } else if (id == R.id.drawerSettings) {
            switchFragment(FragmentAccount.newInstance(), true, false);
        } else if (id == R.id.drawerUpgrade) {
            handleDrawerUpgradeClick();
        } else if (id == R.id.drawerHelp) {
            callZenHelp(accountControllerImpl.isSignedIn());
        } else if (id == R.id.drawerLogOut) {
            handleOnLogOut();
        }
    }

    /**
     * Maps the in-place drawer entries to main tabs; drawerHome, and any id not listed, gives the
     * dashboard tab. Example: drawerRewards gives TAB_REWARDS.
     */
    private static int tabOf(int drawerId) {
        if (drawerId == com.quantum.be.R.id.drawerContacts)
            return FragmentMainTabbed.TAB_CONTACTS;
        if (drawerId == com.quantum.be.R.id.drawerResources)
            return FragmentMainTabbed.TAB_RESOURCES;
        if (drawerId == com.quantum.be.R.id.drawerRewards)
            return FragmentMainTabbed.TAB_REWARDS;
        return FragmentMainTabbed.TAB_DASHBOARD;
    }

    /** The upgrade: the billing page, signed in with the session. */
    public void handleDrawerUpgradeClick() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);
        String token = accountControllerImpl.getToken();
        // A missing token is sent as an empty string, so display never receives null.
        BillingSystemDialogFragment.Companion.display(getSupportFragmentManager(), token == null ? "" : token);
    }

    /** The contacts tab of the main screen. */
    public void openContacts() {
        // Goes through the drawer path, so the tab switches in place when the main screen is
        // already shown.
        handleDrawerClick(com.quantum.be.R.id.drawerContacts);
    }

    /** The resources, to send one to the contact with this id. */
    public void sendFromContactResource(Long contactId) {
        // Always opens a new main screen on the resources tab, even when one is shown; a null
        // contact id is passed as -1L.
        switchFragment(FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_RESOURCES,
                contactId == null ? -1L : contactId), true, false);
    }

    /**
     * Ends the session: the server session, the token and account, the user's settings and local
     * data are dropped, and the welcome screen opens.
     */
    public void handleOnLogOut() {
        accountControllerImpl.signOut();
        prefHelper.clearContactPref();
        prefHelper.clearUserSettings();
        // Every user store is emptied here so that the next account signing in within this process
        // starts from empty local data.
        appDatabase.clearAllTables();
        NetworkLocalDataHelper.INSTANCE.resetAll();
        RFApplication.provideScope().clearUserResources();
        // Only the notification count key is removed; other values in the main screen's preference
        // file stay.
        getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(FragmentMainTabbed.NOTIFICATION_COUNT).apply();

        Intent intent = new Intent(this, ActivityLogin.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so back from the login screen
        // cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBillingLogoutClick() {
        // The billing page's log out runs the same full log out as the drawer entry.
        handleOnLogOut();
    }

    @Override
    public void handleAddEventEventTab() {
        // The events tab's add request is forwarded to handleAddEvent.
        handleAddEvent();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and only closes; the next back goes to the base
        // handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }
}
