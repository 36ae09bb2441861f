/*
 * Shared base for the app's activities. On creation it injects helpers, sets up the window, locale
 * and a hidden custom toolbar. Screen changes go through switchFragment, which replaces the
 * fragment in the container with optional slide transitions and can record the route in
 * fragmentRouteSpool. onBackPressed reads that spool to restore the previous route, after giving
 * several fragment types a chance to handle the press through overrideBack. Toolbar buttons, tool
 * actions, permission results and activity results are routed to the fragment in
 * R.id.fragment_container, chosen by its type or interface, while snackbars and a blocking
 * please-wait dialog are posted to the UI thread through the root view.
 */
package com.dorvetec.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.ca.presentation.view.activity.base.MvpAppCompatActivity;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.injections.utils.ActionEvent;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.injections.utils.helper.SupportVectorHelper;
import com.dorvetec.ui.activity.iActivity.iBaseActivity;
import com.dorvetec.ui.dialog.popup.PleaseWaitDialog;
import com.dorvetec.ui.dialog.popup.PopupContactMenu;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.contacts.FragmentContactsSwipe;
import com.dorvetec.ui.fragment.interfaces.IMenuContact;
import com.dorvetec.ui.fragment.interfaces.IToolImport;
import com.dorvetec.ui.fragment.interfaces.IToolSave;
import com.dorvetec.ui.fragment.interfaces.IToolSearch;
import com.dorvetec.ui.fragment.main.FragmentContactsTabbedList;
import com.dorvetec.ui.fragment.main.FragmentDashboard;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;
import com.dorvetec.ui.fragment.manager.FragmentRouteSpool;
import com.dorvetec.ui.fragment.training.FragmentTrainingVideo;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import zendesk.chat.ChatEngine;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;

public abstract class BasePBLSActivity extends MvpAppCompatActivity implements iBaseActivity {

    static {
        // Runs once when the class loads, before any subclass instance exists, so AppCompat can
        // inflate vector drawables referenced from resources for every activity built on this
        // base.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The injected fields stay null until RFApplication.component().inject(this) runs in onCreate,
     * and resourcesHelper is read later in that same onCreate, so injection must stay ahead of the
     * status-bar colour.
     */
    @Inject
    protected ResourcesHelper resourcesHelper;

    @Inject
    protected FontHelper fontHelper;

    @Inject
    protected SupportVectorHelper supportVectorHelper;

    @Inject
    public IAccountController accountController;

    /**
     * Assigned in onCreate and dereferenced by hideKeyboard, so hideKeyboard must not run before
     * onCreate.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Route record for this activity, filled only by switches made with addToBack true;
     * onBackPressed pulls the previous route from it, and updateLastSpoolItem forwards tab, offset
     * and query to it.
     */
    public FragmentRouteSpool fragmentRouteSpool = new FragmentRouteSpool();

    /**
     * Bound by ButterKnife in onCreate to the window content view; it is the default snackbar
     * anchor and the view whose queue the please-wait methods post to.
     */
    @BindView(android.R.id.content)
    View rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Built once in onCreate and reused for every show and hide.
     */
    private PleaseWaitDialog pleaseWaitDialog = null;

    /**
     * A subclass that sets this false before super.onCreate skips the action-bar feature request.
     */
    protected boolean setFlags = true;
    /**
     * Set when a fragment switch throws, and cleared again in onPostResume.
     */
    private boolean stateSaveFragment = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pleaseWaitDialog != null) {
            // The listener is cleared first, so this dismissal does not run dismiss callbacks
            // against an activity that is being torn down.
            pleaseWaitDialog.setOnDismissListener(null);
            pleaseWaitDialog.dismiss();
        }
    }

    @Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hardware acceleration is forced on every API level except exactly 21 (LOLLIPOP).
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    if (pleaseWaitDialog == null) {
        pleaseWaitDialog = PleaseWaitDialog.newBuilder(this).build();
    }
    // Must run before the status-bar colour is read from resourcesHelper below.
    RFApplication.component().inject(this);
    if (setFlags) {
        // requestFeature is only accepted before content is added, so it has to stay ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    }
    setContentView(getLayoutResId());
    // Applies the saved language after the layout is inflated, so views already inflated keep
    // their strings; only the label that updateLang resets picks up the new locale.
    setLang(RFApplication.getInstance().getLang());
    // Binding follows setContentView so the @BindView targets exist; rootView and toolbar are null
    // until here.
    ButterKnife.bind(this);

    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    Window window = getWindow();
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(resourcesHelper.getColor(R.color.primary_green));
    // Runs last because it needs the bound toolbar.
    initToolbar();
}

    public void hideToolbar() {
        // Type 0 matches no case, so whatever the lookup of string id 0 does, the posted update
        // hides the toolbar.
        applyToolbar(0, 0);
    }

    protected int getToolbarStyle() {
        return 0;
    }

    /**
     * Resolves id through the base context and delegates to the String overload; if the lookup
     * throws, the toolbar is still applied, with an empty title.
     */
    public void applyToolbar(int tabType, int id) {
        String title = "";
        try {
            title = getBaseContext().getString(id);
            applyToolbar(tabType, title);
        } catch (Exception ex) {
            applyToolbar(tabType, "");
        }
    }

    /**
     * Each call posts its work 200 ms later on the main looper. Several calls in a row therefore
     * run in order and the last one decides the final state, and direct toolbar changes made in
     * between can be overwritten.
     */
    public void applyToolbar(int tabType, String title) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips every change when the toolbar view is absent.
                if (toolbar == null) {
                    return;
                }
                // tvToolBrag is looked up in the whole window, not the toolbar, and setText is
                // called on it unconditionally, so the layout must contain it.
                TextView tvBrag = findViewById(R.id.tvToolBrag);
                tvBrag.setText(getBaseContext().getResources().getString(R.string.rewards_brag_button));
                fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar.findViewById(R.id.toolText), findViewById(R.id.tvToolBrag));
                // Every button is first reset to a base state, with only toolHome visible and
                // toolEmpty keeping its space as INVISIBLE; the cases below then switch on what
                // each type needs.
                toolbar.findViewById(R.id.toolMenu).setVisibility(View.GONE);
                toolbar.findViewById(com.quantum.be.R.id.toolEdit).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolEmpty).setVisibility(View.INVISIBLE);
                toolbar.findViewById(R.id.toolSearch).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolBrag).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolBack).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolHome).setVisibility(View.VISIBLE);
                // These listeners are rebound on every call; toolHome keeps the single listener
                // set in initToolbar.
                toolbar.findViewById(R.id.toolSearch).setOnClickListener(view -> handleToolSearch());
                toolbar.findViewById(R.id.toolBack).setOnClickListener(view -> onBackPressed());
                toolbar.findViewById(R.id.toolMenu).setOnClickListener(view -> onToolItemClick(view.getId()));
                toolbar.findViewById(R.id.toolBrag).setOnClickListener(view -> handleBragClick());
                // Toolbar style codes as passed in by the screens
                switch (tabType) {
                    // Types 8, 13 and 12 show the green toolbar with the title and the home
                    // button. Type 3 also reveals toolBrag and removes the toolEmpty spacer. Type
                    // 14 matches 8, with brag and spacer set explicitly. Type 27 shows back
                    // instead of home, and any other value, such as 0, hides the toolbar.
                    case 8:
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitle = toolbar.findViewById(R.id.toolText);
                        tvTitle.setText(title);
                        break;
                    case 3:
                        toolbar.findViewById(R.id.toolBrag).setVisibility(View.VISIBLE);
                        toolbar.findViewById(R.id.toolEmpty).setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitleRew = toolbar.findViewById(R.id.toolText);
                        tvTitleRew.setText(title);
                        break;
                    case 13:
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitleBack = toolbar.findViewById(R.id.toolText);
                        tvTitleBack.setText(title);
                        break;
                    case 14:
                        toolbar.findViewById(R.id.toolBrag).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.toolEmpty).setVisibility(View.INVISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitleNoBrag = toolbar.findViewById(R.id.toolText);
                        tvTitleNoBrag.setText(title);
                        break;
                    case 27:
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitleBack1 = toolbar.findViewById(R.id.toolText);
                        tvTitleBack1.setText(title);
                        toolbar.findViewById(R.id.toolBack).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.toolHome).setVisibility(View.VISIBLE);
                        // The later pair of visibility calls wins, so type 27 ends with toolBack
                        // shown and toolHome gone.
                        toolbar.findViewById(R.id.toolBack).setVisibility(View.VISIBLE);
                        toolbar.findViewById(R.id.toolHome).setVisibility(View.GONE);
                        break;
                    case 12:
                        // Type 12 also switches the window to adjust-resize for the soft keyboard;
                        // nothing in this class restores the previous mode when another type is
                        // applied later.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                        TextView tvTitleManage = toolbar.findViewById(R.id.toolText);
                        tvTitleManage.setText(title);
                        break;
                    default:
                        toolbar.setVisibility(View.GONE);
                        break;
                }
                // The reset hides toolEdit and no case here shows it, so this listener fires only
                // after other code makes the view visible.
                toolbar.findViewById(com.quantum.be.R.id.toolEdit).setOnClickListener(view -> onToolItemClick(view.getId()));
                fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar.findViewById(R.id.toolText));
            }
        }, 200);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * With the defaults, this resolves through the boxed overload with back false and
     * addToBack false, so the switch animates but no route is recorded.
     */
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, false, false);
    }

    /**
     * Never records a route; back picks the slide direction, or turns the transitions off when it
     * is null.
     */
    public void switchFragment(Fragment fragment, String tag, Boolean back) {
        switchFragment(fragment, false, tag, back);
    }

    /**
     * The trailing false is boxed into the Boolean-back overload, so this animates as a forward
     * move and records the route when addToBack is true.
     */
    public void switchFragment(Fragment fragment, boolean addToBack) {
        switchFragment(fragment, addToBack, false);
    }

    /**
     * Goes on with animations enabled and with the fragment's simple class name as its tag.
     */
    public void switchFragment(Fragment fragment, boolean addToBack, Boolean back) {
        switchFragment(true, fragment, addToBack, back);
    }

    /**
     * Keeps the caller's tag and enables animations.
     */
    public void switchFragment(Fragment fragment, boolean addToBack, String tag, Boolean back) {
        switchFragment(true, fragment, addToBack, tag, back, true);
    }

    /**
     * back is passed as a primitive false here, so the transitions run as a forward move.
     */
    public void switchFragment(boolean replace, Fragment fragment, boolean addToBack) {
        switchFragment(replace, fragment, addToBack, fragment.getClass().getSimpleName(), false, true);
    }

    /**
     * Lets the caller turn transitions off while keeping a forward, non-null back.
     */
    public void switchFragment(boolean replace, Fragment fragment, boolean addToBack, boolean animateElements) {
        switchFragment(replace, fragment, addToBack, fragment.getClass().getSimpleName(), false, animateElements);
    }

    public void switchFragment(boolean replace, Fragment fragment, boolean addToBack, Boolean back) {
        switchFragment(replace, fragment, addToBack, fragment.getClass().getSimpleName(), back, true);
    }

    /**
     * Builds one transaction: optional transitions, a replace into getContainerResId() under tag,
     * an optional route record, then a back stack entry and a commit that tolerates state loss.
     * Any exception drops the whole switch and only sets stateSaveFragment. That includes a
     * ClassCastException when transitions are built while the container holds a fragment that is
     * not a FragmentBase.
     */
    public void switchFragment(boolean replace, Fragment fragment, boolean addToBack, String tag, Boolean back, boolean animateElements) {

        try {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With reordering off, the replaced fragments go through their lifecycle strictly
                // in commit order.
                transaction.setReorderingAllowed(false);
            }
            // A null back, or animateElements false, commits the replace with no transitions
            // set on either fragment.
            if (back != null) {
                // Going back slides the old screen out to the right, going forward to the left
                int slideDirection = back ? Gravity.RIGHT : Gravity.LEFT;
                // Transitions are set only on API 21 and up, and only when animateElements is
                // true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animateElements) {
                    TransitionSet transitionSet = new TransitionSet();
                    transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
                    // The incoming fragment's shared elements move with the platform move
                    // transition over 500 ms.
                    Transition changeBounds = TransitionInflater.from(this).inflateTransition(android.R.transition.move);
                    transitionSet.addTransition(changeBounds);
                    transitionSet.setDuration(500);
                    fragment.setSharedElementEnterTransition(transitionSet);
                    Slide slideOut = new Slide();
                    slideOut.setInterpolator(new LinearInterpolator());
                    slideOut.setSlideEdge(slideDirection);
                    slideOut.setDuration(500);
                    slideOut.setMode(Visibility.MODE_OUT);
                    if (findViewById(R.id.fragment_container) != null) {
                        FragmentBase previousFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        if (previousFragment != null) {
                            // The old fragment's enter transition and the new fragment's exit
                            // transition are both cleared, so transitions left over from an
                            // earlier switch do not run on the wrong side.
                            previousFragment.setExitTransition(slideOut);
                            previousFragment.setEnterTransition(null);
                        }
                    }
                    Slide slideIn = new Slide();
                    slideIn.setStartDelay(100);
                    slideIn.setInterpolator(new LinearInterpolator());
                    slideIn.setMode(Visibility.MODE_IN);
                    // The incoming edge is the opposite one. Example: back TRUE gives RIGHT, so
                    // the old screen leaves over the right edge and the new one enters from the
                    // left 100 ms later, both over 500 ms; back FALSE mirrors this.
                    slideIn.setSlideEdge(slideDirection == Gravity.RIGHT ? Gravity.LEFT : Gravity.RIGHT);
                    slideIn.setDuration(500);
                    // Limits the incoming slide to the view with id fragment_container.
                    slideIn.addTarget(R.id.fragment_container);
                    fragment.setEnterTransition(slideIn);
                    fragment.setExitTransition(null);
                }
            }
            // The replace is always committed with a back stack entry, whatever addToBack is.
            // addToBack only decides whether the route is recorded in fragmentRouteSpool, which is
            // what onBackPressed reads.
            transaction.replace(getContainerResId(), fragment, tag);
            if (addToBack) {
                Bundle bundle = fragment.getArguments();
                Bundle mbundle = null;
                try {
                    // When getArguments is null, clone throws, the catch keeps mbundle null, and
                    // the route is stored without arguments. Otherwise a cloned Bundle is stored,
                    // so later puts on the fragment's own arguments do not reach the recorded
                    // route.
                    mbundle = (Bundle) bundle.clone();
                } catch (Exception ex) {
                    mbundle = null;
                }
                // The route is keyed by the name from FragmentRouteSpool.getFragmentName, together
                // with the copied arguments.
                fragmentRouteSpool.addToStack(new FragmentRouteSpool.FragmentSpoolItem(FragmentRouteSpool.getFragmentName(fragment), mbundle));
            }
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets a switch run after onSaveInstanceState without
            // throwing, but this change can be lost if the activity is recreated from saved state.
            transaction.commitAllowingStateLoss();

        } catch (Exception ex) {
            // The screen stays as it was; the exception itself is not reported.
            stateSaveFragment = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the screen hides the dialog, but the dismiss is posted to rootView and runs
            // later.
            hidePleaseWaitBlockAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        stateSaveFragment = false;
    }

    public void showSnackBar(int message) {
        showSnackBar(getRootView(), message);
    }

    public void showSnackBar(String message) {
        showSnackBar(getRootView(), message);
    }

    /**
     * Posted to source so it runs on the UI thread after pending layout; the keyboard is hidden
     * first so it does not cover the bar. The int is a string resource id.
     */
    public void showSnackBar(View source, int message) {
        source.post(() -> {
            hideKeyboard();
            Snackbar snackbar = Snackbar.make(source, message, Snackbar.LENGTH_LONG);
            setUpSnackBarView(snackbar.getView(), snackbar);
            snackbar.show();
        });
    }

    public void showSnackBar(View source, String message) {
        source.post(() -> {
            hideKeyboard();
            // The message is parsed as HTML, so tags such as <b> are rendered and literal angle
            // brackets in plain text have to be escaped.
            Snackbar snackbar = Snackbar.make(source, Html.fromHtml(message), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            setUpSnackBarView(sbView, snackbar);
            snackbar.show();
        });
    }

    public void hideKeyboard() {
        // Needs a focused view for its window token; with nothing focused it does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides the normal dispatch done by super, every result is forwarded to the current
        // container fragment when it is a FragmentBase.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null && currentFragment instanceof FragmentBase) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (findViewById(R.id.fragment_container) != null) {
            // Assumes the container holds a FragmentBase; any other fragment type makes this cast
            // throw ClassCastException.
            FragmentBase fragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The text is updated before the checks, so calling again while the dialog shows only changes
     * its message. A finishing activity gets a hide instead of a show, and failures to show are
     * only printed.
     */
    public void showPleaseWaitBlockAll(int message) {
        rootView.post(() -> {
            pleaseWaitDialog.updateText(message);
            if (isFinishing()) {
                hidePleaseWaitBlockAll();
                return;
            }
            if (!pleaseWaitDialog.isShowing()) {
                try {
                    pleaseWaitDialog.showAtLocationNow();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as the resource-id overload, with literal text.
     */
    public void showPleaseWaitBlockAll(String message) {
        rootView.post(() -> {
            pleaseWaitDialog.updateText(message);
            if (isFinishing()) {
                hidePleaseWaitBlockAll();
                return;
            }
            if (!pleaseWaitDialog.isShowing()) {
                try {
                    pleaseWaitDialog.showAtLocationNow();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Posted to the same queue as the show calls, so a hide queued after a show runs after it, and
     * the last call wins.
     */
    public void hidePleaseWaitBlockAll() {
        rootView.post(() -> {
            if (pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Presses are debounced against the static RFApplication.lastCallClick, in milliseconds,
        // and abs keeps a backwards clock change from blocking input. A dropped press does not
        // update the timestamp, so the window counts from the last accepted press.
        long diff = Math.abs(System.currentTimeMillis() - RFApplication.lastCallClick);
        if (diff < RFApplication.CLICK_DELAY) {
            FirebaseCrashlytics.getInstance().log("often click back");
            Log.e("TOOOFTEN", "TOOOFTEN CALL back" + diff);
            return;
        }
        RFApplication.lastCallClick = System.currentTimeMillis();
        try {
            // overrideBack returns false when the current fragment handled the press itself, and
            // then nothing more happens here.
            if (overrideBack()) {
                // The previous route rebuilt as a fragment, or null when none is left.
                Fragment fragment = fragmentRouteSpool.getFromStack();
                if (fragment != null) {
                    FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // When the previous route and the current screen are both FragmentMainTabbed,
                    // the tab is switched in place instead of replacing the fragment. The stored
                    // tabId defaults to the dashboard (home) when there are no arguments. Any tab
                    // other than home, contacts, resources and rewards falls back to a full
                    // switch.
                    if (fragment instanceof FragmentMainTabbed && currentFragment != null && currentFragment instanceof FragmentMainTabbed) {
                        Bundle args = fragment.getArguments();
                        int tabId = FragmentMainTabbed.TAB_DASHBOARD;
                        if (args != null) {
                            tabId = args.getInt(FragmentMainTabbed.TAB_ID, FragmentMainTabbed.TAB_DASHBOARD);
                        }
                        // A fresh View carrying the drawer id that matches tabId is handed to
                        // onTabClickBack.
                        View button = new View(getApplicationContext());
                        if (tabId == FragmentMainTabbed.TAB_DASHBOARD) {
                            button.setId(R.id.drawerHome);
                            ((FragmentMainTabbed) currentFragment).onTabClickBack(button);
                        } else if (tabId == FragmentMainTabbed.TAB_CONTACTS) {
                            button.setId(com.quantum.be.R.id.drawerContacts);
                            ((FragmentMainTabbed) currentFragment).onTabClickBack(button);
                        } else if (tabId == FragmentMainTabbed.TAB_REWARDS) {
                            button.setId(com.quantum.be.R.id.drawerRewards);
                            ((FragmentMainTabbed) currentFragment).onTabClickBack(button);
                        } else if (tabId == FragmentMainTabbed.TAB_RESOURCES) {
                            button.setId(com.quantum.be.R.id.drawerResources);
                            ((FragmentMainTabbed) currentFragment).onTabClickBack(button);
                        } else {
                            // A boxed true as the fourth argument selects the back overload, so
                            // this and the other back navigations animate as going back.
                            switchFragment(true, fragment, true, Boolean.TRUE);
                        }
                    } else {
                        // Like every back switch here, addToBack true records the restored route
                        // in fragmentRouteSpool again.
                        switchFragment(true, fragment, true, Boolean.TRUE);
                    }

                } else {
                    // With no stored route, the main tabbed screen brings up the device home
                    // screen through a launcher intent, which sends the task to the background
                    // without finishing this activity. Any other screen opens the main tabbed
                    // screen as a back move.
                    FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (currentFragment instanceof FragmentMainTabbed) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        switchFragment(true, FragmentMainTabbed.newInstance(), true, Boolean.TRUE);
                    }

                }
            }
        } catch (Exception ex) {
            // Any failure during back handling is only logged, so the press has no effect even
            // though the debounce timestamp was already updated.
            FirebaseCrashlytics.getInstance().log("Base Activity back crash");
        }
    }

    /**
     * This and the next three resource-button methods act only when the container currently shows
     * a FragmentMainTabbed; otherwise they do nothing.
     */
    public void showResourceButton(String screenName, boolean isActive) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) currentFragment).showResourceButton(screenName, isActive);
            }
        }
    }

    public void activeResourceButton(String screenName, boolean isActive) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) currentFragment).activeResourceButton(screenName, isActive);
            }
        }
    }

    public void hideResourceButton() {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) currentFragment).hideResourceButton();
            }
        }
    }

    public void switchResourceButton(String screenName, boolean triggerTooltip) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) currentFragment).switchResourceButton(screenName, triggerTooltip);
            }
        }
    }


    public void handleEventExport() {
        try {
            // The event is built with null and is the same one the toolBrag button posts, so
            // subscribers cannot tell the two sources apart by the event alone; posting errors are
            // ignored.
            EventBus.getDefault().post(new ActionEvent(null));
        } catch (Exception ex) {

        }
    }

    /**
     * Empty hook run by the toolHome button wired in initToolbar, for subclasses to override.
     */
    protected void handleToolHome() {
    }

    public void handleToolSearch() {
        // Like the other tool handlers, this casts the container fragment to FragmentBase and
        // forwards only when it implements the matching interface; an empty container is a no-op.
        FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof IToolSearch) {
            ((IToolSearch) currentFragment).showSearch();
        }
    }

    public void handleToolImport() {
        FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof IToolImport) {
            ((IToolImport) currentFragment).importContact();
        }
    }

    public void hideToolSearch() {
        FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof IToolSearch) {
            ((IToolSearch) currentFragment).hideSearch();
        }
    }

    /**
     * The code is saved before it is parsed. Example: "pt-BR" becomes Locale("pt", "BR") and "fr"
     * becomes Locale("fr"). For "en-", split drops the trailing empty part, loc[1] throws, and the
     * catch falls back to Locale("en-"). Any parts after the second are ignored.
     */
    public void setLang(String code) {
        RFApplication.getInstance().saveLang(code);
        Locale locale;
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        try {
            if (code.contains("-")) {
                String[] loc = code.split("-");
                locale = new Locale(loc[0], loc[1]);
            } else {
                locale = new Locale(code);
            }
            configuration.setLocale(locale);
        } catch (Exception ex) {
            configuration.setLocale(new Locale(code));
        }

        // Changes this activity's Resources in place; text already set on views stays until it is
        // read again, which updateLang does for the toolbar label.
        resources.updateConfiguration(configuration, displayMetrics);
        updateLang();
    }

    /**
     * Overridable refresh after a locale change; failures, such as a layout without tvToolBrag,
     * are ignored.
     */
    protected void updateLang() {
        try {
            TextView tvBrag = findViewById(R.id.tvToolBrag);
            tvBrag.setText(R.string.rewards_brag_button);
        } catch (Exception exc) {

        }
    }

    public void handleToolSave() {
        FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof IToolSave) {
            ((IToolSave) currentFragment).handleSave();
        }
    }

    /**
     * color is a resource id resolved through resourcesHelper. Each non-null compound drawable
     * (left, top, right, bottom) gets an SRC_IN filter, which keeps its shape and replaces its
     * colours.
     */
    public void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(resourcesHelper.getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void updateLastSpoolItem(int tabId, int offset, String query) {
        fragmentRouteSpool.updateLastSpoolItem(tabId, offset, query);
    }

    /**
     * Zendesk is initialised on every call. Logged-in users get an anonymous identity carrying
     * their email and full name, and the help centre opens with chat; other users get
     * accountController's support link opened through an ACTION_VIEW intent.
     */
    public void callZenHelp(boolean isLogged) {
        RFApplication.getInstance().initZendesk();

        if (isLogged) {
            final Identity identity = new AnonymousIdentity.Builder()
                    .withEmailIdentifier(accountController.getEmail())
                    .withNameIdentifier(accountController.getAccount().getFullName())
                    .build();
            Zendesk.INSTANCE.setIdentity(identity);
            final ChatEngine chatEngine = ChatEngine.engine();
            HelpCenterActivity.builder()
                    .withEngines(chatEngine)
                    .show(this);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(accountController.getSupportData().getSupportLink()));
            startActivity(i);
        }
    }

    /**
     * Leaves the toolbar hidden until a screen calls applyToolbar, and binds the toolHome
     * listener, the only one applyToolbar does not rebind.
     */
    private void initToolbar() {
        if (toolbar == null) {
            return;
        }
        getToolbarStyle();
        toolbar.setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolHome).setOnClickListener(view -> handleToolHome());
    }

    /**
     * The listed fragment types decide about default back handling: their onBackPressed result is
     * returned as is, with true meaning continue. The first matching type wins, and any other
     * fragment, or a layout without the container, returns true.
     */
    private boolean overrideBack() {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof FragmentAddContact) {
                return ((FragmentAddContact) currentFragment).onBackPressed();
            } else if (currentFragment instanceof FragmentTrainingVideo) {
                return ((FragmentTrainingVideo) currentFragment).onBackPressed();
            } else if (currentFragment instanceof FragmentContactsTabbedList) {
                return ((FragmentContactsTabbedList) currentFragment).onBackPressed();
            } else if (currentFragment instanceof FragmentMainTabbed) {
                return ((FragmentMainTabbed) currentFragment).onBackPressed();
            } else if (currentFragment instanceof FragmentContactsSwipe) {
                return ((FragmentContactsSwipe) currentFragment).onBackPressed();
            } else if (currentFragment instanceof FragmentDashboard) {
                return ((FragmentDashboard) currentFragment).onBackPressed();
            }
        }
        return true;
    }

    private void handleBragClick() {
        try {
            // Reached from the toolBrag button; errors while posting are ignored.
            EventBus.getDefault().post(new ActionEvent(null));
        } catch (Exception ex) {

        }
    }

    /**
     * toolEdit starts editing on a contact details or contacts swipe screen, and both checks run.
     * toolMenu opens a delete and export popup for an IMenuContact fragment, anchored below the
     * toolEdit view.
     */
    private void onToolItemClick(int id) {
        if (id == com.quantum.be.R.id.toolEdit) {

            if (findViewById(R.id.fragment_container) != null) {
                FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof FragmentContactDetails) {
                    ((FragmentContactDetails) currentFragment).editContact();
                }
                if (currentFragment instanceof FragmentContactsSwipe) {
                    ((FragmentContactsSwipe) currentFragment).editContact();
                }
            }

        } else if (id == R.id.toolMenu) {
            if (findViewById(R.id.fragment_container) != null) {
                FragmentBase currentFragment = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (currentFragment instanceof IMenuContact) {
                    PopupContactMenu popup = PopupContactMenu.newBuilder(this)
                            .setDeleteClick(view -> ((IMenuContact) currentFragment).deleteContact())
                            .setOnExportClick(view -> ((IMenuContact) currentFragment).exportContact())
                            .build();
                    popup.showAsDropDown(toolbar.findViewById(com.quantum.be.R.id.toolEdit));
                }

            }
        }
    }

    /**
     * Both callers pass the snackbar's own view, so the drawable set at the end replaces the black
     * background set first. The text size is applied in pixels, so the dimen is used as resolved;
     * up to ten centred lines are shown, and tapping the bar dismisses it.
     */
    private void setUpSnackBarView(View sbView, Snackbar snackbar) {
        sbView.setOnClickListener(view -> snackbar.dismiss());
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.snack_text));
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(10);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.getView().setBackground(AppCompatResources.getDrawable(this, R.drawable.contianer_snackbar));
    }
}
