/*
 * Runs the app's main screen. A bottom bar of tab buttons swaps child fragments into the frTabs
 * container, and a floating button either adds a contact or opens a row of share buttons (email,
 * SMS, social) for the resource shown by the current child. The newInstance factories pack a tab
 * id and that tab's extras into the arguments; initViews reads them once to pick the first child,
 * and later tab or drawer clicks go through changeTab. Every child swap passes through
 * switchFragment, which throttles calls, animates the swap, records it in the activity's route
 * spool and resets the send-resources presenter's state. Search, back, permission and activity
 * results go to whichever child sits in frTabs, and a local broadcast receiver, registered only
 * while resumed, refreshes the notification badge from shared preferences.
 */
package com.dorvetec.ui.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.presentation.presenter.resources.PresenterSendResources;
import com.dorvetec.presentation.view.ViewActivityMain;
import com.dorvetec.presentation.view.resources.ViewSendResource;
import com.dorvetec.ui.dialog.popup.ConfirmationDialog;
import com.dorvetec.ui.dialog.popup.ConfirmationDoNotShowDialog;
import com.dorvetec.ui.dialog.popup.PopupSendTo;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;
import com.dorvetec.ui.fragment.events.EventsState;
import com.dorvetec.ui.fragment.events.FragmentEventsDetails;
import com.dorvetec.ui.fragment.events.FragmentEventsTab;
import com.dorvetec.ui.fragment.interfaces.ISendResource;
import com.dorvetec.ui.fragment.interfaces.IToolSearch;
import com.dorvetec.ui.fragment.manager.FragmentRouteSpool;
import com.dorvetec.ui.fragment.resources.FragmentCompanyResourcesOnlyList;
import com.dorvetec.ui.fragment.resources.FragmentResources;
import com.dorvetec.ui.fragment.resources.FragmentResourcesTabbedList;
import com.dorvetec.ui.fragment.rewards.FragmentRewardsTabbed;
import com.dorvetec.ui.fragment.training.FragmentTraining;
import com.dorvetec.ui.view.ButtonDrawerIcon;
import com.dorvetec.ui.view.wizard.WizardController;

import java.util.List;

import moxy.presenter.InjectPresenter;

public class FragmentMainTabbed extends FragmentBase implements IToolSearch, ViewSendResource {
    /**
     * Keys in the arguments bundle, written by the newInstance factories and read back in
     * initViews; TAB_ID picks the starting child and the other keys carry that child's extras.
     */
    public static final String EVENT_ID = "RF.FragmentMainTabbed.EVENT_ID";
    public static final String EVENT_DATE = "RF.FragmentMainTabbed.EVENT_DATE";
    public static final String RES_ID = "RF.FragmentMainTabbed.RES_ID";
    public static final String TAB_QUERY = "RF.FragmentMainTabbed.TAB_QUERY";
    public static final String TAB_OFFSET = "RF.FragmentMainTabbed.TAB_OFFSET";
    public static final String TAB_CONTACT = "RF.FragmentMainTabbed.TAB_CONTACT";
    public static final String TAB_ID = "RF.FragmentMainTabbed.tabId";
    public static final String INNER_ID = "RF.FragmentMainTabbed.INNER_ID";
    public static final String CONTACT_ID = "RF.FragmentMainTabbed.CONTACT_ID";
    /**
     * Tab ids stored under TAB_ID. initViews treats any value outside 1 to 7 as the dashboard.
     * TAB_EVENTS and TAB_EVENT_DETAILS leave no bottom button highlighted.
     */
    public static final int TAB_DASHBOARD = 1;
    public static final int TAB_CONTACTS = 2;
    public static final int TAB_RESOURCES = 3;
    public static final int TAB_REWARDS = 4;
    public static final int TAB_EVENTS = 5;
    public static final int TAB_EVENT_DETAILS = 6;
    public static final int TAB_TRAINING = 7;
    /**
     * Passed on only when TAB_RESOURCES opens the personal resources list; both default to empty
     * strings when absent.
     */
    public static final String SHARING_SUBJECT = "RF.FragmentMainTabbed.sharingSubject";
    public static final String SHARING_TEXT = "RF.FragmentMainTabbed.sharingText";
    /**
     * Name of the preferences file that holds both the SMS warning flag and the notification
     * count.
     */
    public static final String PREFS_NAME = "FragmentMainTabbed.prefs";
    /**
     * Stores whether the SMS warning dialog should still appear; a missing value counts as true.
     */
    private static final String SMS_SHARE_DIALOG = "SMS_SHARE_DIALOG";

    /**
     * Bottom-bar views. Only the ButtonDrawerIcon entries get selection, language and counter
     * updates, and they are matched by view id, so the order of this list does not matter.
     */
    @BindViews({R.id.btContacts,com.quantum.be.R.id.btResources,R.id.btCoaching, R.id.btContest, R.id.btMore,R.id.btNewContact})
    List<View> tabList;

    /**
     * Holds the send state shared across children: the current resource id, the email and SMS hide
     * flags, and the first-time flag.
     */
    @InjectPresenter
    PresenterSendResources mPresenterSendResources;

    /**
     * Shares the slot with fbSendResource: at any time one of the two is visible and the other is
     * invisible or gone.
     */
    @BindView(R.id.btNewContact)
    FloatingActionButton fbNewContact;

    /**
     * Carries two tags: a Boolean under btSendResource that decides whether a click shares or
     * shows an error, and the screen name under toolbar.
     */
    @BindView(R.id.btSendResource)
    FloatingActionButton fbSendResource;

    @BindView(R.id.frTabs)
    FrameLayout frTabs;

    @BindView(R.id.linearLayout)
    View vTabs;

    @BindView(R.id.fbEmail)
    FloatingActionButton fbEmail;
    @BindView(R.id.fbSms)
    FloatingActionButton fbSms;

    @BindView(R.id.fbClose)
    FloatingActionButton fbClose;

    @BindView(R.id.fbSocial)
    FloatingActionButton fbSocial;

    /**
     * Extra keys used by sendDataBack when it hands the share result to the activity.
     */
    public static final String RESULT_SOURCE = "SendResourceDialog.RESULT_SOURCE";
    public static final String RESULT_TYPE = "SendResourceDialog.RESULT_TYPE";

    @BindView(R.id.btCoaching)
    ButtonDrawerIcon btCoaching;

    @BindView(R.id.btContest)
    ButtonDrawerIcon btContest;
    @BindView(R.id.ivNotificationCount)
    AppCompatTextView ivNotificationCount;

    /**
     * Created once in the constructor so that onResume and onPause register and unregister the
     * same instance.
     */
    private NotificationReceiver notificationReceiver;

    public FragmentMainTabbed() {
        this.notificationReceiver = new NotificationReceiver();
    }

    public static FragmentMainTabbed newInstance() {
        // The plain factory opens the dashboard.
        return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_DASHBOARD);
    }

    public static FragmentMainTabbed newInstance(int tabId) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subject and text are read only when the tab is TAB_RESOURCES and personal resources are
     * enabled.
     */
    public static FragmentMainTabbed newInstance(int tabId, String sharingSubject, String sharingText) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        args.putString(FragmentMainTabbed.SHARING_SUBJECT, sharingSubject);
        args.putString(FragmentMainTabbed.SHARING_TEXT, sharingText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For TAB_CONTACTS, initViews passes this whole bundle to the contacts list, so these three
     * extras reach that list unchanged.
     */
    public static FragmentMainTabbed newInstance(int tabId, int tabContact, int offset, String query) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        args.putString(FragmentMainTabbed.TAB_QUERY, query);
        args.putInt(FragmentMainTabbed.TAB_OFFSET, offset);
        args.putInt(FragmentMainTabbed.TAB_CONTACT, tabContact);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * RES_ID is read for TAB_RESOURCES (default 0) and TAB_REWARDS (default -1). switchFragment
     * also reads it from this host's arguments to set the presenter's resource id.
     */
    public static FragmentMainTabbed newInstance(int tabId, long resId) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        args.putLong(FragmentMainTabbed.RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * INNER_ID is read only by the TAB_CONTACTS branch of initViews, with a default of 0.
     */
    public static FragmentMainTabbed newInstance(int tabId, int innerId) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        args.putInt(FragmentMainTabbed.INNER_ID, innerId);
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentMainTabbed newInstance(int tabId, long contactId, int eventId) {
        // Delegates with a null date, so EVENT_DATE is stored as null.
        return newInstance(tabId, contactId, eventId, null);
    }

    /**
     * CONTACT_ID feeds both the events tab and the event details; EVENT_ID and EVENT_DATE are read
     * only for TAB_EVENT_DETAILS.
     */
    public static FragmentMainTabbed newInstance(int tabId, long contactId, int eventId, String eventDate) {
        FragmentMainTabbed fragment = new FragmentMainTabbed();
        Bundle args = new Bundle();
        args.putInt(FragmentMainTabbed.TAB_ID, tabId);
        args.putLong(FragmentMainTabbed.CONTACT_ID, contactId);
        args.putInt(FragmentMainTabbed.EVENT_ID, eventId);
        args.putString(FragmentMainTabbed.EVENT_DATE, eventDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_tabbed;
    }

    @Override
    protected void initViewsState() {
        try {
            // Hides the activity toolbar, shows the add-contact button and clears every tab
            // counter before the badge is refreshed from preferences.
            getBaseActivity().hideToolbar();

            fbNewContact.setVisibility(View.VISIBLE);
            fbSendResource.setVisibility(View.INVISIBLE);

            for (View button : tabList) {
                if (button instanceof ButtonDrawerIcon) {
                    ((ButtonDrawerIcon) button).changeLanguage();
                    ((ButtonDrawerIcon) button).setCounter(false,0);
                }
            }

            updateNotificationCount();
        }catch (Exception e){

        }
    }

    /**
     * Collapses the share row and puts the add-contact button back. The send button becomes GONE
     * rather than invisible, so it takes up no layout space.
     */
    public void hideResourceButton() {
        showResSharing(false);
        fbNewContact.setVisibility(View.VISIBLE);
        fbSendResource.setVisibility(View.GONE);
    }

    public void activeResourceButton(String screenName, boolean isActive) {
        // Clears the presenter's first-time flag before switchResourceButton reads it.
        mPresenterSendResources.setFirstTime(false);
        if (isActive) {
            // Returns early when the views are not bound yet, before any visibility change.
            if (fbNewContact == null) return;
            fbNewContact.setVisibility(View.INVISIBLE);
            fbSendResource.setVisibility(View.VISIBLE);
            // Passing true turns the send button blue and sets its tag to true, so a click opens
            // the share row.
            switchResourceButton(screenName, true);
        } else {
            fbNewContact.setVisibility(View.VISIBLE);
            fbSendResource.setVisibility(View.GONE);
            switchResourceButton(screenName, false);
        }
    }

    /**
     * Same as activeResourceButton, except that it always leaves the send button greyed and
     * disabled, and it does not touch the first-time flag.
     */
    public void showResourceButton(String screenName, boolean isActive) {
        if (isActive) {
            if (fbNewContact == null) return;
            fbNewContact.setVisibility(View.INVISIBLE);
            fbSendResource.setVisibility(View.VISIBLE);
            switchResourceButton(screenName, false);
        } else {
            fbNewContact.setVisibility(View.VISIBLE);
            fbSendResource.setVisibility(View.GONE);
            switchResourceButton(screenName, false);
        }
    }

    /**
     * Whatever the caller set before, this always leaves the add-contact button invisible and the
     * send button visible. Only the tint, the Boolean tag and the share row depend on
     * triggerTooltip.
     */
    public void switchResourceButton(String screenName, boolean triggerTooltip) {
        fbNewContact.setVisibility(View.INVISIBLE);
        fbSendResource.setVisibility(View.VISIBLE);
        if (triggerTooltip) {

            // Opens the share row only while the presenter's first-time flag is set.
            // switchFragment sets that flag, and activeResourceButton clears it before calling
            // here.
            if (mPresenterSendResources.isFirstTime()) {
                showResSharing(true);
            }

            fbSendResource.setEnabled(true);
            fbSendResource.setClickable(true);
            // handleSendResource reads this tag to choose between opening the share row and
            // showing an error snackbar.
            fbSendResource.setTag(R.id.btSendResource, true);
            fbSendResource.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.blue_basic)));
        } else {
            fbSendResource.setTag(R.id.btSendResource, false);
            fbSendResource.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.primary_hint)));
            showResSharing(false);
        }
        // Stores the screen name so that handleSendResource can show the event-specific message
        // when it equals EventDetail.
        fbSendResource.setTag(R.id.toolbar, screenName);
    }

    public void showAddContactButton() {
        fbNewContact.setVisibility(View.VISIBLE);
        fbSendResource.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initViews() {
        // When binding did not happen, logs whether rootView exists and binds the views to it
        // before any of them are used.
        if (vTabs == null) {
            FirebaseCrashlytics.getInstance().log("vTabs is null");
            FirebaseCrashlytics.getInstance().log("rootView == null: " + (rootView == null));
            ButterKnife.bind(this, rootView);
        }
        // Starts in the disabled state, so a send click before any child enables sharing shows the
        // "select a resource" snackbar.
        fbSendResource.setTag(R.id.btSendResource, false);
        vTabs.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));

        // Coaching is shown and contest is hidden, even though TAB_REWARDS still marks btContest
        // as selected.
        btCoaching.setVisibility(View.VISIBLE);
        btContest.setVisibility(View.GONE);

        // Zero matches no generated view id, so tabs that keep it leave every bottom button
        // unselected.
        int selectedTab = 0;
        int tabId = FragmentMainTabbed.TAB_DASHBOARD;
        String sharingText = "";
        String sharingSubject = "";
        Bundle args = null;
        // Without arguments the dashboard opens and both sharing strings stay empty.
        if (getArguments() != null) {
            args = getArguments();
            tabId = args.getInt(FragmentMainTabbed.TAB_ID, FragmentMainTabbed.TAB_DASHBOARD);
            sharingSubject = args.getString(FragmentMainTabbed.SHARING_SUBJECT, "");
            sharingText = args.getString(FragmentMainTabbed.SHARING_TEXT, "");
        }
        switch (tabId) {
            case TAB_DASHBOARD:
            default:
                switchFragment(new FragmentDashboard());
                break;
            case TAB_CONTACTS:
                if (args != null) {
                    // Hands the contacts list the whole argument bundle together with INNER_ID,
                    // for example the query and offset from the four-argument factory.
                    switchFragment(FragmentContactsTabbedList.newInstance(args, getArguments().getInt(FragmentMainTabbed.INNER_ID, 0)));
                } else {
                    switchFragment(FragmentContactsTabbedList.newInstance(FragmentContactsTabbedList.TAB_CONTACTS));
                }

                selectedTab = R.id.btContacts;
                break;
            case TAB_RESOURCES:
                // The presenter's personal-resources flag decides the screen. When it is on, the
                // tabbed list gets the resource id and sharing strings; otherwise the company-only
                // list gets just the resource id on the global tab.
                if (mPresenterSendResources.isPersonalResourcesEnabled()) {
                    switchFragment(FragmentResourcesTabbedList.Companion.newInstance(FragmentResourcesTabbedList.Companion.getTAB_GLOBAL(), getArguments().getLong(FragmentMainTabbed.RES_ID, 0), sharingSubject, sharingText));
                } else {
                    switchFragment(FragmentCompanyResourcesOnlyList.newInstance(getArguments().getLong(FragmentMainTabbed.RES_ID, 0), FragmentResourcesTabbedList.Companion.getTAB_GLOBAL()));
                }
                selectedTab = com.quantum.be.R.id.btResources;
                break;
            case TAB_REWARDS:
                switchFragment(FragmentRewardsTabbed.newInstance(getArguments().getLong(FragmentMainTabbed.RES_ID, -1)));
                selectedTab = R.id.btContest;
                break;
            case TAB_EVENTS:
                switchFragment(FragmentEventsTab.newInstance(getArguments().getLong(FragmentMainTabbed.CONTACT_ID, -1)));
                break;
            case TAB_EVENT_DETAILS:
                switchFragment(FragmentEventsDetails.newInstance(args.getInt(FragmentMainTabbed.EVENT_ID, 0), getArguments().getLong(FragmentMainTabbed.CONTACT_ID, -1), getArguments().getString(FragmentMainTabbed.EVENT_DATE, null)));
                break;
            case TAB_TRAINING:
                switchFragment(FragmentTraining.newInstance());
                selectedTab = R.id.btCoaching;
                break;
        }

        // Highlights the button whose id equals selectedTab, for example btCoaching for
        // TAB_TRAINING, and clears all the others.
        for (int i = 0; i < tabList.size(); ++i) {
            if (tabList.get(i) instanceof ButtonDrawerIcon) {
                ButtonDrawerIcon buttonDrawerIcon = (ButtonDrawerIcon) tabList.get(i);
                buttonDrawerIcon.setSelected(selectedTab == buttonDrawerIcon.getId());
            }
        }

        // Styles the share buttons and collapses the row, then enables or disables the share alias
        // to match the personal-resources flag.
        setSendSettings();
        enableAlias();

        // Tints the share icons; their backgrounds are set in setSendSettings.
        fbEmail.setColorFilter(resourcesHelper.getColor(R.color.primary_offset));
        fbSms.setColorFilter(resourcesHelper.getColor(R.color.primary_offset));
        fbSocial.setColorFilter(resourcesHelper.getColor(R.color.primary_offset));
    }

    @OnClick(R.id.fbClose)
    public void handleResCloseButton() {
        showResSharing(false);
    }

    /**
     * On show, email and SMS follow the presenter's hide flags, while close and social always
     * appear. On hide, all four become GONE.
     */
    public void showResSharing(boolean isShow) {
        if (isShow) {
            if (mPresenterSendResources.isHideSMS())
                fbSms.setVisibility(View.GONE);
            else fbSms.setVisibility(View.VISIBLE);

            fbClose.setVisibility(View.VISIBLE);

            if (mPresenterSendResources.isHideEmail())
                fbEmail.setVisibility(View.GONE);
            else fbEmail.setVisibility(View.VISIBLE);

            fbSocial.setVisibility(View.VISIBLE);
        } else {

            fbSms.setVisibility(View.GONE);
            fbClose.setVisibility(View.GONE);
            fbEmail.setVisibility(View.GONE);
            fbSocial.setVisibility(View.GONE);
        }
    }

    private void switchFragment(FragmentBase fragment) {
        switchFragment(fragment, false);
    }

    private void switchFragment(FragmentBase fragment, boolean reverseAnimate) {
        FirebaseCrashlytics.getInstance().log(fragment.getClass().getSimpleName() + " " + System.currentTimeMillis());
        // Shared throttle: the timestamp lives on the application, so a switch made anywhere
        // within CLICK_DELAY blocks this one. The absolute value keeps a backwards clock step from
        // giving a negative gap. If CLICK_DELAY were 500 and the last switch had been 300 ms ago,
        // this call would return without switching.
        long elapsed = Math.abs(System.currentTimeMillis() - RFApplication.lastCallFragment);
        if (elapsed < RFApplication.CLICK_DELAY) {
            FirebaseCrashlytics.getInstance().log("often fragment " + fragment.getClass().getSimpleName());
            Log.e("TOOOFTEN", "TOOOFTEN CALL 5 " + elapsed);
            return;
        }
        // The timestamp is updated only for accepted switches, so dropped calls do not extend the
        // window.
        RFApplication.lastCallFragment = System.currentTimeMillis();
        // Resets the send button to greyed and disabled, tagged with this host's screen name,
        // before the new child appears.
        switchResourceButton(getScreenName().name(), false);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Turns off fragment reordering on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setReorderingAllowed(false);
        }

        // Forward moves slide the old child out to the left and bring the new one in from the
        // right; reverseAnimate mirrors both directions.
        Slide slideOut = new Slide(reverseAnimate ? Gravity.RIGHT : Gravity.LEFT);

        Fade fadeOut = new Fade();
        TransitionSet exitSet = new TransitionSet();
        exitSet.addTransition(slideOut);
        exitSet.addTransition(fadeOut);

        // The exit transition goes only onto a child already in frTabs. On the first switch,
        // findFragmentById returns null and no exit animation is set.
        if (getActivity().findViewById(R.id.frTabs) != null) {
            FragmentBase outFragment = ((FragmentBase) getChildFragmentManager()
                    .findFragmentById(R.id.frTabs));
            if (outFragment != null) {
                outFragment.setExitTransition(exitSet);
            }
        }

        Slide slideIn = new Slide(reverseAnimate ? Gravity.LEFT : Gravity.RIGHT);
        Fade fadeIn = new Fade();
        TransitionSet enterSet = new TransitionSet();
        enterSet.addTransition(slideIn);
        enterSet.addTransition(fadeIn);
        // Do the fragment switching.
        fragment.setEnterTransition(enterSet);
        fragmentTransaction.replace(R.id.frTabs, fragment);
        // Commits even after the state has been saved, so the swap can happen late in the
        // lifecycle but is not part of the saved state.
        fragmentTransaction.commitAllowingStateLoss();
        showAddContactButton();
        // Records the new child's class name and arguments in the activity's route spool.
        getBaseActivity().fragmentRouteSpool.addToStack(new FragmentRouteSpool.FragmentSpoolItem(FragmentRouteSpool.getFragmentName(fragment), fragment.getArguments()));
        // Sets the presenter id for the new child. Resource lists with arguments get RES_ID from
        // this host's arguments (Long.MIN_VALUE when absent). Event details instead set the server
        // id from EventsState. An events tab with arguments leaves the id unchanged. Anything
        // else, such as a new FragmentContactsTabbedList without arguments, resets the id to
        // Long.MIN_VALUE.
        if (fragment != null && ((fragment instanceof FragmentResources) || (fragment instanceof FragmentEventsTab) || (fragment instanceof FragmentResourcesTabbedList) || (fragment instanceof FragmentCompanyResourcesOnlyList) || (fragment instanceof FragmentEventsDetails)) && fragment.getArguments() != null) {
            if (!(fragment instanceof FragmentResources) && !(fragment instanceof FragmentResourcesTabbedList) && !(fragment instanceof FragmentCompanyResourcesOnlyList)) {
                if (fragment instanceof FragmentEventsDetails) {
                    mPresenterSendResources.setServerId(EventsState.getInstance().getContactId());
                }
            } else {
                mPresenterSendResources.setId(getArguments().getLong(FragmentMainTabbed.RES_ID, Long.MIN_VALUE));
            }
        } else {
            mPresenterSendResources.setId(Long.MIN_VALUE);
        }
        // Clears the hide flags so the new child can call hideEmailButton or hidePhoneButton
        // again.
        mPresenterSendResources.setHideEmail(false);
        mPresenterSendResources.setHideSMS(false);

        // Re-arms the first-time flag that switchResourceButton checks before opening the share
        // row.
        mPresenterSendResources.setFirstTime(true);

        // Tells the activity that the swap is done.
        getBaseActivity().onFragmentSwitchedDone(fragment);
    }

    @Override
    protected void initViewStyles() {
        if (fbNewContact != null && resourcesHelper != null) {
            fbNewContact.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.blue_basic)));
        }
    }

    /**
     * Back navigation reuses changeTab with mirrored animation and skips the click throttle, but
     * switchFragment's own throttle still applies.
     */
    public void onTabClickBack(View button){
        changeTab(button, true);
    }

    @OnClick({R.id.btContacts, com.quantum.be.R.id.btResources, R.id.btCoaching, R.id.btContest, R.id.btMore, R.id.btNewContact})
    public void onTabClick(View button) {
        // The More button skips the click throttle, so the drawer always opens.
        if (button.getId() == R.id.btMore) {
            changeTab(button, false);
            return;
        }
        // The same kind of app-wide throttle as in switchFragment, but timed separately through
        // lastCallClick.
        long elapsed = Math.abs(System.currentTimeMillis() - RFApplication.lastCallClick);
        if (elapsed < RFApplication.CLICK_DELAY) {
            FirebaseCrashlytics.getInstance().log("often click");
            Log.e("TOOOFTEN", "TOOOFTEN CALL 3 " + elapsed);
            return;
        }
        RFApplication.lastCallClick = System.currentTimeMillis();
        changeTab(button, false);


        // Refreshes button labels after the tab change.
        for (View b : tabList) {
            if (b instanceof ButtonDrawerIcon) {
                ((ButtonDrawerIcon) b).changeLanguage();
            }
        }
    }

    private void changeTab(View button, boolean reverseAnimate) {
        // Highlighting is skipped for More, so the current tab stays selected while the drawer is
        // open.
        if (button.getId() != R.id.btMore) {
            for (int i = 0; i < tabList.size(); ++i) {
                if (tabList.get(i) instanceof ButtonDrawerIcon) {
                    ButtonDrawerIcon buttonDrawerIcon = (ButtonDrawerIcon) tabList.get(i);

                    int btIdSelected = button.getId();
                    // Drawer entries map to their bottom buttons; for example, drawerResources
                    // highlights btResources. drawerHome and btNewContact match no
                    // ButtonDrawerIcon, so every bottom button is cleared.
                    if (button.getId() == com.quantum.be.R.id.drawerContacts) {
                        btIdSelected = R.id.btContacts;
                    }
                    if (button.getId() == com.quantum.be.R.id.drawerResources) {
                        btIdSelected = com.quantum.be.R.id.btResources;
                    }
                    if (button.getId() == R.id.drawerTraining) {
                        btIdSelected = R.id.btCoaching;
                    }
                    if (button.getId() == com.quantum.be.R.id.drawerRewards) {
                        btIdSelected = R.id.btContest;
                    }

                    buttonDrawerIcon.setSelected(btIdSelected == buttonDrawerIcon.getId());
                }
            }
        }
        switch (button.getId()) {
            case R.id.drawerHome:
                switchFragment(new FragmentDashboard(), reverseAnimate);
                break;
            case R.id.btContacts:
            case com.quantum.be.R.id.drawerContacts:
                switchFragment(new FragmentContactsTabbedList(), reverseAnimate);
                break;
            case com.quantum.be.R.id.btResources:
            case com.quantum.be.R.id.drawerResources:

                // Makes the same flag choice as initViews, but with resource id -1 and empty
                // sharing strings. The company-only list gets tab 0 here instead of the global
                // tab.
                if(mPresenterSendResources.isPersonalResourcesEnabled()) {
                    switchFragment(FragmentResourcesTabbedList.Companion.newInstance(FragmentResourcesTabbedList.Companion.getTAB_GLOBAL(), -1, "", ""), reverseAnimate);
                }else{
                    switchFragment(FragmentCompanyResourcesOnlyList.newInstance(-1L, 0), reverseAnimate);
                }

                break;
            case R.id.btCoaching:
            case R.id.drawerTraining:
                switchFragment(new FragmentTraining(), reverseAnimate);
                break;
            case R.id.btContest:
            case com.quantum.be.R.id.drawerRewards:
                switchFragment(new FragmentRewardsTabbed(), reverseAnimate);
                break;
            case R.id.btMore:
                // The drawer opens only when the activity implements ViewActivityMain; otherwise
                // More does nothing.
                if (getBaseActivity() instanceof ViewActivityMain) {
                    ((ViewActivityMain) getBaseActivity()).openDrawer();
                }
                break;
            case R.id.btNewContact:
                // Add contact goes through the activity's own switchFragment, not the frTabs
                // container, so none of this class's throttle or presenter reset applies.
                getBaseActivity().switchFragment(FragmentAddContact.newIntent());
                break;
        }
    }

    @OnClick(R.id.btSendResource)
    public void handleSendResource() {

        Object tag = fbSendResource.getTag(R.id.btSendResource);

        // Blocks only on an explicit false tag; a missing or non-Boolean tag lets the click
        // through.
        if (tag != null && tag instanceof Boolean && !((Boolean) tag)) {
            Object tagToolbar = fbSendResource.getTag(R.id.toolbar);
            // The event detail screen gets a message explaining why sharing is disabled; every
            // other screen is asked to select a resource.
            if (tagToolbar != null && tagToolbar instanceof String && tagToolbar.equals(AnalyticsScreens.EventDetail.name())) {
                showSnackError(getString(R.string.disable_share_event_tooltip));
            } else showSnackError(R.string.please_select_res);
            return;
        }

        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        // The share row opens only when the current child implements ISendResource; otherwise the
        // click does nothing.
        if (frag instanceof ISendResource) {
            showResSharing(true);
            getBaseActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void showSearch() {
        // Search calls go to the current child when it supports search; getSearchQuery returns an
        // empty string otherwise.
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag instanceof IToolSearch)
            ((IToolSearch) frag).showSearch();
    }

    @Override
    public void hideSearch() {
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag instanceof IToolSearch)
            ((IToolSearch) frag).hideSearch();
    }

    @Override
    public String getSearchQuery() {
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag instanceof IToolSearch)
            return ((IToolSearch) frag).getSearchQuery();
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the base handling, the result goes to the current child only, if there is one.
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.fbEmail)
    public void handleEmailClick() {
        // Each share action asks the presenter to act and then collapses the row.
        mPresenterSendResources.emailClick();
        showResSharing(false);
    }

    @OnClick(R.id.fbSocial)
    public void handleSocialClick() {
        mPresenterSendResources.socialClick();
        showResSharing(false);
    }

    @OnClick(R.id.fbSms)
    public void handleSmsClick() {
        // SMS goes through the warning dialog first; the presenter is called only after it is
        // confirmed or skipped.
        showSendDialog();
    }

    private void sendResSMS() {
        mPresenterSendResources.smsClick();
        showResSharing(false);
    }

    private void showSendDialog() {
        SharedPreferences sharedPreferences = RFApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The warning appears while the stored flag is true and no wizard is on screen. The dialog
        // has no cancel button. Ticking "do not show" stores false, so the next SMS share sends at
        // once; leaving it unticked stores true and the warning comes back. Either way the send
        // follows, and commit writes the value synchronously.
        if (sharedPreferences.getBoolean(SMS_SHARE_DIALOG, true) && !WizardController.getInstance().isWizardDisplayed()) {
            ConfirmationDoNotShowDialog
                    .newBuilder(getActivity())
                    .setText(R.string.msg_share_sms_alert)
                    .setOkText(R.string.bt_i_understand)
                    .showLearnMore(R.string.bt_learn_more_url)
                    .hideCancel()
                    .setConfirmation(isDoNotShow -> {
                        sharedPreferences.edit().putBoolean(SMS_SHARE_DIALOG, !isDoNotShow).commit();
                        sendResSMS();
                    })
                    .build()
                    .showAtLocationNow();
        } else {
            sendResSMS();
        }
    }

    @Override
    public void showEmailDialog(List<IContactManager.IModelSendTo> list) {

        PopupSendTo.newBuilder(getBaseActivity())
                .setList(list)
                .setMessage(R.string.msg_share_email_caption)
                .setOnClick((position, model) -> {
                    // The chosen address goes to the presenter's email call.
                    mPresenterSendResources.emailClick(model.getValue());
                })
                .build()
                .showAtCenter();

    }

    @Override
    public void showPhoneDialog(long contactId, List<IContactManager.IModelSendTo> list) {
        // A remembered phone is used only if it still appears in the offered list. For example, if
        // the saved number was removed from the contact, the list dialog appears instead.
        String phonePref = prefHelper.getContactPhonePreference(contactId);
        boolean isPhoneSend = false;
        if (phonePref != null) {
            for (IContactManager.IModelSendTo iModelSendTo : list) {
                if (iModelSendTo.getValue().equals(phonePref)) {
                    isPhoneSend = true;
                    mPresenterSendResources.smsClick(phonePref);
                    break;
                }
            }
        }
        if (!isPhoneSend) {
            PopupSendTo.newBuilder(getBaseActivity())
                    .setList(list)
                    .setMessage(R.string.contact_chose_phone)
                    .setOnClick((position, model) -> {
                        // Picking a number asks whether to remember it before sending.
                        showRememberContactPhoneDialog(contactId, model.getValue());
                    })
                    .build()
                    .showAtCenter();
        }
    }

    /**
     * Both answers send to the chosen number. Only the "always" choice saves it as the contact's
     * preferred phone, which showPhoneDialog then uses without asking.
     */
    private void showRememberContactPhoneDialog(long contactId, String phoneNumber) {
        ConfirmationDialog.newBuilder(getBaseActivity())
                .setText(RFApplication.getInstance().getWrapContext().getResources().getString(R.string.msg_remember_phone))
                .setCancelText(R.string.msg_remember_calendar_just_once)
                .setOkText(R.string.msg_remember_calendar_always)
                .setConfirmation(() -> {
                    prefHelper.saveContactPhonePreference(contactId, phoneNumber);
                    mPresenterSendResources.smsClick(phoneNumber);
                })
                .setCancel(() -> {
                    mPresenterSendResources.smsClick(phoneNumber);
                })
                .build()
                .showAtLocationNow();
    }

    /**
     * Delivered straight to the activity's onActivityResult with request code SEND_RESOURCE_RESULT
     * and RESULT_OK.
     * The activity must match that code to read these extras.
     */
    @Override
    public void sendDataBack(int resultType, String resultSource) {

        // The extras use this class's RESULT_SOURCE and RESULT_TYPE keys, so the activity must
        // read them with these constants.
        Intent intent = new Intent();
        intent.putExtra(FragmentMainTabbed.RESULT_SOURCE, resultSource);
        intent.putExtra(FragmentMainTabbed.RESULT_TYPE, resultType);
        getBaseActivity().onActivityResult(PresenterSendResources.SEND_RESOURCE_RESULT, Activity.RESULT_OK, intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the permission result to the current child only, without calling the base
        // implementation.
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag != null) frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void hideEmailButton() {
        // Takes effect the next time showResSharing opens the row; switchFragment clears it on the
        // next child swap.
        mPresenterSendResources.setHideEmail(true);
    }

    @Override
    public void hidePhoneButton() {
        mPresenterSendResources.setHideSMS(true);
    }

    private void setSendSettings() {
        // All three share buttons get the green background and their icons, and the row starts
        // collapsed.
        fbEmail.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.primary_green)));
        fbSocial.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.primary_green)));
        fbSms.setBackgroundTintList(ColorStateList.valueOf(resourcesHelper.getColor(R.color.primary_green)));
        fbSms.setImageResource(R.drawable.ic_icons_text);
        fbClose.setImageResource(R.drawable.ic_dialog_close_dark);
        fbEmail.setImageResource(R.drawable.ic_icons_email);
        showResSharing(false);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while the wizard is shown. Otherwise an events tab or event details child
        // decides, and any other child falls back to the base behaviour.
        if (isWizardShown()) {
            return false;
        }
        FragmentBase frag = (FragmentBase) getChildFragmentManager().findFragmentById(R.id.frTabs);
        if (frag instanceof FragmentEventsTab) {
            return ((FragmentEventsTab) frag).onBackPressed();
        } else if (frag instanceof FragmentEventsDetails) {
            return ((FragmentEventsDetails) frag).onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        // This name also becomes the send button's screen tag in switchFragment.
        return AnalyticsScreens.DashBoard;
    }

    /**
     * Enables or disables the ShareAlias component to match the personal-resources flag.
     * DONT_KILL_APP keeps the process running through the change.
     */
    public void enableAlias() {
        try {
            boolean isEnabled = mPresenterSendResources.isPersonalResourcesEnabled();
            PackageManager pm = getBaseActivity().getPackageManager();
            ComponentName compName = new ComponentName(getBaseActivity().getPackageName(), "com.dorvetec.ShareAlias");
            pm.setComponentEnabledSetting(compName, isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means badge broadcasts sent while paused are missed; initViewsState
        // rereads the stored count instead.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for this one action through the local broadcast manager, so only broadcasts
        // sent inside this app arrive.
        intentFilter.addAction("com.rapidfunnel.NOTIFICATION.COUNT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.notificationReceiver, intentFilter);
    }

    /**
     * Ignores the broadcast's contents and rereads the stored count.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationCount();
        }
    }

    /**
     * Key of the count in the PREFS_NAME file; only reads of it appear here.
     */
    public static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";

    private void updateNotificationCount() {

        SharedPreferences sharedPreferences = RFApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Shows the badge only when the count is above zero; a missing, zero or negative count
        // hides it.
        int notificationCount = sharedPreferences.getInt(NOTIFICATION_COUNT, 0);

        if (notificationCount > 0)
            ivNotificationCount.setVisibility(View.VISIBLE);
        else ivNotificationCount.setVisibility(View.GONE);
    }

    @Override
    public void onStartAction() {

    }

    @Override
    public void onFinishAction() {

    }
}
