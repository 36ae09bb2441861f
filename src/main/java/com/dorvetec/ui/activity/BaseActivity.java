/*
 * Base activity that localizes its context, injects helper objects, inflates the layout each
 * subclass supplies, binds the toolbar and root view, applies the saved language and sets up the
 * status bar. All switchFragment overloads end in the six-argument version, which replaces the
 * container's fragment and, when asked, records the fragment in fragmentRouteSpool; onBackPressed
 * then navigates from that spool, not the FragmentManager back stack. Toolbar look is chosen by an
 * integer style in applyToolbar and applied after a short delay on the main thread. Toolbar
 * actions, permission results and activity results go to whatever fragment sits in
 * R.id.fragment_container, based on its type or interface. One please-wait dialog per activity is
 * built in onCreate and shown or hidden by posting to the root view.
 */
package com.dorvetec.ui.activity;

import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lokalise.android.sdk.core.LokaliseContextWrapper;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.analytics.AnalyticsUtil;
import com.dorvetec.ca.presentation.view.activity.base.MvpAppCompatActivity;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.injections.utils.ActionEvent;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.injections.utils.helper.SupportVectorHelper;
import com.dorvetec.model.MessageEventEdit;
import com.dorvetec.model.MessageEventNew;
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

/**
 * Subclasses give the layout through getLayoutResId and the fragment host through
 * getContainerResId. Back handling and the forwarding helpers look up R.id.fragment_container
 * directly, so the two ids are expected to match.
 */
public abstract class BaseActivity extends MvpAppCompatActivity implements iBaseActivity {

    static {
        // Runs once when the class loads, so vector drawables referenced from resources work in
        // AppCompat views for every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * App-level navigation history. switchFragment appends to it when addToBackStack is true,
     * onBackPressed pops from it, and updateLastSpoolItem edits its newest entry.
     */
    public FragmentRouteSpool fragmentRouteSpool = new FragmentRouteSpool();

    /**
     * Created once in onCreate. The show and hide methods post to rootView, so they need onCreate
     * to have bound views first.
     */
    private PleaseWaitDialog pleaseWaitDialog = null;

    @Inject
    protected ResourcesHelper resourcesHelper;
    @Inject
    protected FontHelper fontHelper;
    @Inject
    protected SupportVectorHelper supportVectorHelper;

    /**
     * Read by callZenHelp for the email and full name of the signed-in account.
     */
    @Inject
    public IAccountController accountController;

    /**
     * A subclass can set this to false before super.onCreate to skip requesting the action bar
     * window feature.
     */
    protected boolean setFlags = true;

    /**
     * Set to true when a fragment switch throws and back to false in onPostResume.
     */
    private boolean stateSaveFragment = false;

    @Override
    protected void onDestroy() {
        // Clearing the listener first means this dismissal does not trigger it. The dismiss itself
        // is posted to rootView and runs later on the main thread.
        super.onDestroy();
        if (pleaseWaitDialog != null) {
            pleaseWaitDialog.setOnDismissListener(null);
            hidePleaseWaitBlockAll();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity's context goes through the Lokalise wrapper,
        // which supplies the strings.
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is forced on for every API level except 21.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP)
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    );

        if (pleaseWaitDialog == null)
            pleaseWaitDialog = PleaseWaitDialog.newBuilder(this)
                    .build();

        // Injection must come before the status bar colour below and before any applyToolbar call,
        // because both use resourcesHelper and fontHelper.
        RFApplication.component().inject(this);

        if (setFlags) {
            // requestFeature has to run before setContentView; calling it later makes the
            // framework throw an AndroidRuntimeException.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        }
        setContentView(getLayoutResId());

        // Runs after setContentView so that updateLang can find tvToolBrag in the inflated layout.
        setLang(RFApplication.getInstance().getLang());

        // Fills toolbar and rootView. Before this line rootView is null, so the snackbar and
        // please-wait methods would fail if called earlier.
        ButterKnife.bind(this);

        // Cached once for hideKeyboard, which assumes onCreate has already run.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds, which is what this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(resourcesHelper.getColor(R.color.primary_green));

        // Last step, so the toolbar binding exists when it is hidden and its home listener is
        // attached.
        initToolbar();
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The window's content frame. It anchors snackbars, and every please-wait show or hide is
     * posted to it so they run in order on the main thread.
     */
    @BindView(android.R.id.content)
    View rootView;

    private InputMethodManager inputMethodManager;


    /**
     * Hook whose value initToolbar requests but does not use.
     */
    protected int getToolbarStyle() {
        return 0;
    }

    /**
     * Style 0 reaches the default branch, which hides the toolbar. Resource id 0 makes getString
     * throw, so the title falls back to an empty string.
     */
    public void hideToolbar() {
        applyToolbar(0, 0);
    }

    public void applyToolbar(int id, int title) {
        // Any failure to resolve the title resource, including an id of 0, falls through to the
        // empty title instead of propagating.
        try {
            applyToolbar(id, getBaseContext().getString(title));
        } catch (Exception e) {
            applyToolbar(id, "");
        }
    }

    /**
     * Every change is posted with a 200 ms delay on the main looper, so the toolbar does not
     * change when this returns. Calls made in a row apply in order, and the last one wins. The
     * brag label is reset to its localized text each time.
     */
    public void applyToolbar(int id, String title) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // Quietly does nothing for a layout without a bound toolbar.
            if (toolbar == null)
                return;
            ((TextView) findViewById(R.id.tvToolBrag)).setText(getBaseContext().getResources().getString(R.string.rewards_brag_button));

            // One colour tints both labels and, below, every toolbar icon.
            int color = resourcesHelper.getColor(R.color.primary_offset);
            ((TextView) findViewById(R.id.toolText)).setTextColor(color);
            ((TextView) findViewById(R.id.tvToolBrag)).setTextColor(color);

            fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar.findViewById(R.id.toolText),
                    findViewById(R.id.tvToolBrag));

            // Baseline for every style: all action icons are hidden and home is shown. toolEmpty
            // is INVISIBLE rather than GONE so it still takes up layout space. The switch below
            // turns on only what each style needs.
            toolbar.findViewById(R.id.toolMenu).setVisibility(View.GONE);
            toolbar.findViewById(com.quantum.be.R.id.toolEdit).setVisibility(View.GONE);
            toolbar.findViewById(R.id.toolEmpty).setVisibility(View.INVISIBLE);
            toolbar.findViewById(R.id.toolSearch).setVisibility(View.GONE);
            toolbar.findViewById(R.id.toolBrag).setVisibility(View.GONE);
            toolbar.findViewById(R.id.toolBack).setVisibility(View.GONE);
            toolbar.findViewById(R.id.toolHome).setVisibility(View.VISIBLE);

            ((ImageView) toolbar.findViewById(R.id.toolMenu)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(com.quantum.be.R.id.toolEdit)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(R.id.toolEmpty)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(R.id.ivToolBrag)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(R.id.toolSearch)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(R.id.toolBack)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.findViewById(R.id.toolHome)).setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // setOnClickListener replaces the previous listener, so repeated calls do not stack
            // handlers.
            toolbar.findViewById(R.id.toolSearch).setOnClickListener(view -> handleToolSearch());
            toolbar.findViewById(R.id.toolBack).setOnClickListener(view -> onBackPressed());
            toolbar.findViewById(R.id.toolMenu).setOnClickListener(view -> onToolItemClick(view.getId()));
            toolbar.findViewById(R.id.toolBrag).setOnClickListener(view -> handleBragClick());
            // Each case makes the toolbar visible and green and sets the title. 13 also shows
            // search and removes the spacer, 3 shows the brag button, and 12 also changes the
            // keyboard mode. Any id without a case, 0 included, hides the toolbar.
            switch (id) {
                case 8:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    break;
                case 13:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    toolbar.findViewById(R.id.toolSearch).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.toolEmpty).setVisibility(View.GONE);
                    break;
                case 14:
                    toolbar.findViewById(R.id.toolBrag).setVisibility(View.GONE);
                    toolbar.findViewById(R.id.toolEmpty).setVisibility(View.INVISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    break;
                case 27:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    toolbar.findViewById(R.id.toolBack).setVisibility(View.GONE);
                    toolbar.findViewById(R.id.toolHome).setVisibility(View.VISIBLE);

                    // Style 27 ends with the back arrow visible and home hidden.
                    toolbar.findViewById(R.id.toolBack).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.toolHome).setVisibility(View.GONE);
                    break;
                case 3:
                    toolbar.findViewById(R.id.toolBrag).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.toolEmpty).setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    break;
                case 12:
                    // The window keeps this resize mode after later toolbar changes, since no
                    // other branch resets it.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
                    ((TextView) toolbar.findViewById(R.id.toolText)).setText(title);
                    break;
                default:
                    toolbar.setVisibility(View.GONE);
                    break;
            }

            // The edit icon goes through the same onToolItemClick routing as the menu icon, keyed
            // by the view id.
            toolbar.findViewById(com.quantum.be.R.id.toolEdit).setOnClickListener(view -> onToolItemClick(view.getId()));

            // Applied again to toolText after the switch has set the title.
            fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar.findViewById(R.id.toolText));
        }, 200);
    }

    /**
     * The toolbar starts hidden until a subclass calls applyToolbar. The home listener is attached
     * only here, once, and not in applyToolbar.
     */
    private void initToolbar() {
        if (toolbar == null)
            return;
        getToolbarStyle();
        toolbar.setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolHome).setOnClickListener(view -> handleToolHome());
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * With every default filled in, this ends as clearAll true, addToBackStack false, the class
     * simple name as tag, back FALSE and animate true. So it slides in from the right, is not
     * recorded in the spool and gets no FragmentManager back-stack entry.
     */
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, false, false);
    }

    /**
     * Always clears and never records in the spool. Only the tag and direction come from the
     * caller.
     */
    public void switchFragment(Fragment fragment, String tag, Boolean back) {
        switchFragment(fragment, false, tag, back);
    }

    public void switchFragment(Fragment fragment, boolean addToBack) {
        switchFragment(fragment, addToBack, false);
    }

    public void switchFragment(Fragment fragment, boolean addToBack, Boolean back) {
        switchFragment(true, fragment, addToBack, back);
    }

    public void switchFragment(Fragment frgToLoad, boolean addToBack, String tag, Boolean back) {
        switchFragment(true, frgToLoad, addToBack, tag, back, true);
    }

    /**
     * back is FALSE rather than null here, so the slide-from-right animation still plays.
     */
    public void switchFragment(boolean clearAll, Fragment frgToLoad, boolean addToBack) {
        switchFragment(clearAll, frgToLoad, addToBack, frgToLoad.getClass().getSimpleName(), false, true);
    }

    /**
     * Passing animate false skips the transition setup entirely, whatever the direction.
     */
    public void switchFragment(boolean clearAll, Fragment frgToLoad, boolean addToBack, boolean animate) {
        switchFragment(clearAll, frgToLoad, addToBack, frgToLoad.getClass().getSimpleName(), false, animate);
    }

    public void switchFragment(boolean clearAll, Fragment frgToLoad, boolean addToBack, Boolean back) {
        switchFragment(clearAll, frgToLoad, addToBack, frgToLoad.getClass().getSimpleName(), back, true);
    }


    /**
     * All overloads end here. Any exception inside is swallowed: the switch is dropped,
     * stateSaveFragment is set, and onFragmentSwitchedDone is not called.
     */
    public void switchFragment(boolean clearAll, Fragment fragmentToLoad, boolean addToBackStack,
                               String tag, Boolean back, boolean animate) {
        try {
            FragmentTransaction fmTransaction = getSupportFragmentManager().beginTransaction();
            // On API 26 and later the transaction keeps strict ordering instead of letting the
            // manager reorder or merge operations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                fmTransaction.setReorderingAllowed(false);
            // Animation needs a non-null back and animate true. back TRUE, the value used when
            // navigating back, slides the new fragment in from the left; FALSE slides it from the
            // right.
            if (back != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animate) {
                Fade fadeExit = new Fade();
                Slide slideExit = new Slide(back ? Gravity.LEFT : Gravity.RIGHT);
                TransitionSet exitSet = new TransitionSet();
                exitSet.addTransition(slideExit);
                exitSet.addTransition(fadeExit);

                // The outgoing fragment's transitions are cleared so only the incoming fragment
                // animates. If the container holds a fragment that does not extend FragmentBase,
                // the cast throws and the catch below drops the whole switch.
                if (findViewById(R.id.fragment_container) != null) {
                    FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fg != null) {
                        fg.setExitTransition(null);
                        fg.setEnterTransition(null);
                    }
                }

                Fade fade = new Fade();
                Slide slide = new Slide(back ? Gravity.LEFT : Gravity.RIGHT);
                TransitionSet enterSet = new TransitionSet();
                enterSet.addTransition(slide);
                enterSet.addTransition(fade);

                // The enter transition combines a slide and a fade, and the incoming fragment gets
                // no exit transition.
                fragmentToLoad.setEnterTransition(enterSet);
                fragmentToLoad.setExitTransition(null);
            }
            fmTransaction.replace(getContainerResId(), fragmentToLoad, tag);
            if (addToBackStack) {
                // The arguments are cloned so later edits to the fragment's bundle do not change
                // the spool entry. A fragment without arguments makes getArguments return null;
                // that exception is caught and the entry is stored with a null bundle.
                Bundle bundle = null;
                try {
                    bundle = (Bundle) fragmentToLoad.getArguments().clone();
                } catch (Exception e) {
                }
                fragmentRouteSpool.addToStack(new FragmentRouteSpool.FragmentSpoolItem(
                        FragmentRouteSpool.getFragmentName(fragmentToLoad), bundle));
            }
            // The FragmentManager back stack gets this transaction only without clearAll, so with
            // clearAll the replaced fragment is released. addToBackStack only decides whether the
            // app's own fragmentRouteSpool records it, and onBackPressed navigates from that spool.
            if (!clearAll)
                fmTransaction.addToBackStack(null);
            // Committing allowing state loss means a switch after onSaveInstanceState does not
            // throw, but it may not survive a restore.
            fmTransaction.commitAllowingStateLoss();
            // The commit runs asynchronously, so the fragment may not be attached yet when this
            // hook fires.
            onFragmentSwitchedDone(fragmentToLoad);
        } catch (Exception e) {
            stateSaveFragment = true;
        }
    }

    /**
     * No-op hook that subclasses override to react after each successful commit.
     */
    public void onFragmentSwitchedDone(Fragment fragment) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Leaving the screen always hides the wait dialog. Failures are printed, not rethrown,
            // so onPause always completes.
            hidePleaseWaitBlockAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        stateSaveFragment = false;
    }

    public void showSnackBar(@StringRes int stringId) {
        showSnackBar(getRootView(), stringId);
    }

    public void showSnackBar(String text) {
        showSnackBar(getRootView(), text);
    }

    /**
     * Posted to the view, so it runs on the main thread after pending work. The keyboard is hidden
     * before the snackbar is built.
     */
    public void showSnackBar(View view, @StringRes int stringId) {
        view.post(() -> {
            hideKeyboard();
            Snackbar snackbar = Snackbar.make(view, stringId, Snackbar.LENGTH_LONG);
            setUpSnackBarView(snackbar.getView(), snackbar);
            snackbar.show();
        });
    }

    public void showSnackBar(View view, String text) {
        view.post(() -> {
            hideKeyboard();
            // The text is parsed as HTML, so tags such as <b> are rendered and a literal "<" has
            // to be escaped by the caller.
            Snackbar snackbar = Snackbar.make(view, Html.fromHtml(text), Snackbar.LENGTH_LONG);
            setUpSnackBarView(snackbar.getView(), snackbar);
            snackbar.show();
        });
    }
    /**
     * Tapping anywhere on the snackbar dismisses it. Text is centred, white, in the app font and
     * limited to 10 lines.
     */
    private void setUpSnackBarView(View snackBarView, final Snackbar snackbar) {
        snackBarView.setOnClickListener(view -> snackbar.dismiss());

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf",
                textView);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.snack_text));
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(10);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        snackbar.getView().setBackground(AppCompatResources.getDrawable(this, R.drawable.contianer_snackbar));
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only when the container fragment extends FragmentBase.
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (frg != null && frg instanceof FragmentBase)
            frg.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The container check keeps layouts without a fragment container from reaching the cast.
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg != null)
                fg.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * The text is updated before the finishing check, so a finishing activity queues a hide
     * instead of a show. If the dialog is already visible, a repeated call only changes its text.
     */
    public void showPleaseWaitBlockAll(@StringRes int res) {
        rootView.post(() -> {
            pleaseWaitDialog.updateText(res);
            if (isFinishing()) {
                hidePleaseWaitBlockAll();
                return;
            }
            if (!pleaseWaitDialog.isShowing()) {
                try {
                    pleaseWaitDialog.showAtLocationNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showPleaseWaitBlockAll(String res) {
        rootView.post(() -> {
            pleaseWaitDialog.updateText(res);
            if (isFinishing()) {
                hidePleaseWaitBlockAll();
                return;
            }
            if (!pleaseWaitDialog.isShowing()) {
                try {
                    pleaseWaitDialog.showAtLocationNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameter shadows the field. The work is posted on the activity's own rootView, while
     * the parameter is the anchor the dialog is centred on.
     */
    public void showPleaseWaitBlockAll(@StringRes int res, View rootView) {
        this.rootView.post(() -> {
            pleaseWaitDialog.updateText(res);
            if (isFinishing()) {
                hidePleaseWaitBlockAll();
                return;
            }
            if (!pleaseWaitDialog.isShowing()) {
                try {
                    pleaseWaitDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hidePleaseWaitBlockAll() {
        // Posted like the show calls, so a show followed by a hide from the main thread run in
        // that order and the dialog ends hidden.
        rootView.post(() -> {
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                pleaseWaitDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Debounce shared through RFApplication.lastCallClick. A press within CLICK_DELAY ms of
        // the recorded time is dropped and does not refresh the timestamp. abs treats a clock that
        // moved backwards like a forward gap.
        long time = Math.abs(System.currentTimeMillis() - RFApplication.lastCallClick);
        if (time < RFApplication.CLICK_DELAY) {
            FirebaseCrashlytics.getInstance().log("often click back");
            Log.e("TOOOFTEN", "TOOOFTEN CALL back" + time);
            return;
        } else {
            RFApplication.lastCallClick = System.currentTimeMillis();
        }
        // The login screen keeps the platform's default back behaviour and skips the spool.
        if (this instanceof ActivityLogin) {
            super.onBackPressed();
            return;
        }
        try {
            // A false result means the current fragment consumed the press, so no navigation
            // happens.
            if (overrideBack()) {
                Fragment fromStack = fragmentRouteSpool.getFromStack();
                if (fromStack != null) {
                    FragmentBase fg =
                            (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // When both the spool entry and the shown fragment are FragmentMainTabbed, the
                    // tab is switched in place instead of replacing the fragment. The tab id comes
                    // from the entry's arguments and defaults to the dashboard (home). Any tab
                    // other than home, contacts, resources and rewards falls through to a full
                    // replace.
                    if (fromStack instanceof FragmentMainTabbed && fg != null
                            && fg instanceof FragmentMainTabbed) {
                        Bundle bundle = fromStack.getArguments();
                        // An entry without arguments, or without TAB_ID, falls back to the
                        // dashboard tab.
                        int id = bundle != null ? bundle.getInt(FragmentMainTabbed.TAB_ID, FragmentMainTabbed.TAB_DASHBOARD) : FragmentMainTabbed.TAB_DASHBOARD;
                        // A throwaway View only carries the drawer id that tells onTabClickBack
                        // which tab to show.
                        View view = new View(getApplicationContext());
                        if (id == FragmentMainTabbed.TAB_DASHBOARD) {
                            view.setId(R.id.drawerHome);
                            ((FragmentMainTabbed) fg).onTabClickBack(view);
                        } else if (id == FragmentMainTabbed.TAB_CONTACTS) {
                            view.setId(com.quantum.be.R.id.drawerContacts);
                            ((FragmentMainTabbed) fg).onTabClickBack(view);
                        } else if (id == FragmentMainTabbed.TAB_REWARDS) {
                            view.setId(com.quantum.be.R.id.drawerRewards);
                            ((FragmentMainTabbed) fg).onTabClickBack(view);
                        } else if (id == FragmentMainTabbed.TAB_RESOURCES) {
                            view.setId(com.quantum.be.R.id.drawerResources);
                            ((FragmentMainTabbed) fg).onTabClickBack(view);
                        } else
                            switchFragment(true, fromStack, true, Boolean.TRUE);
                    } else
                        switchFragment(true, fromStack, true, Boolean.TRUE);
                } else {
                    // The spool is empty here.
                    FragmentBase f =
                            (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // On the main tabbed screen, an empty history sends the user to the launcher
                    // home screen. The activity is not finished.
                    if (f instanceof FragmentMainTabbed) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // From any other screen, an empty history loads a fresh main tabbed
                        // fragment and records it in the spool.
                        switchFragment(true, FragmentMainTabbed.newInstance(), true, Boolean.TRUE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during back navigation is logged and the app falls back to the home
            // drawer item.
            FirebaseCrashlytics.getInstance().log("Base Activity back crash");
            ((ActivityMain) this).handleDrawerClick(R.id.drawerHome);
        }
    }

    /**
     * This and the four helpers below only reach FragmentMainTabbed. For any other fragment, or
     * with no container, they do nothing.
     */
    public void showResourceButton(String screenName, boolean isActive) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) fg).showResourceButton(screenName, isActive);
            }
        }
    }

    public void showResSharing(boolean isShow) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) fg).showResSharing(isShow);
            }
        }
    }

    public void activeResourceButton(String screenName, boolean isActive) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) fg).activeResourceButton(screenName, isActive);
            }
        }
    }

    public void hideResourceButton() {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) fg).hideResourceButton();
            }
        }
    }

    public void switchResourceButton(String screenName, boolean triggerTooltip) {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof FragmentMainTabbed) {
                ((FragmentMainTabbed) fg).switchResourceButton(screenName, triggerTooltip);
            }
        }
    }

    /**
     * Posts the same ActionEvent(null) as the brag button, so subscribers cannot tell the two
     * sources apart. Failures while posting are ignored.
     */
    public void handleEventExport() {
        try {
            EventBus.getDefault().post(new ActionEvent(null));
        } catch (Exception ignored) {
        }
    }

    /**
     * Edit requests reach subscribers through EventBus rather than a direct fragment call.
     */
    public void handleEditEvent() {
        try {
            EventBus.getDefault().post(new MessageEventEdit());
        } catch (Exception ignored) {
        }
    }

    /**
     * Default no-op for the home icon, which initToolbar wires to this method. Subclasses override
     * it.
     */
    public void handleToolHome() {
    }

    public void handleToolSearch() {
        // Forwarded only when the current fragment implements IToolSearch; otherwise nothing
        // happens.
        FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fg instanceof IToolSearch) {
            ((IToolSearch) fg).showSearch();
        }
    }

    public void handleToolImport() {
        FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fg instanceof IToolImport) {
            ((IToolImport) fg).importContact();
        }
    }

    public void hideToolSearch() {
        FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fg instanceof IToolSearch) {
            ((IToolSearch) fg).hideSearch();
        }
    }

    public void handleToolSave() {
        FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fg instanceof IToolSave) {
            ((IToolSave) fg).handleSave();
        }
    }

    /**
     * Returns true when the activity should navigate from the spool, and false when the fragment
     * has consumed the press. The first matching type decides, and any other fragment type, or no
     * container, gives true.
     */
    private boolean overrideBack() {
        if (findViewById(R.id.fragment_container) != null) {
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

            if (fg instanceof FragmentAddContact)
                return ((FragmentAddContact) fg).onBackPressed();

            if (fg instanceof FragmentTrainingVideo)
                return ((FragmentTrainingVideo) fg).onBackPressed();

            if (fg instanceof FragmentContactsTabbedList)
                return ((FragmentContactsTabbedList) fg).onBackPressed();

            if (fg instanceof FragmentMainTabbed) {
                return ((FragmentMainTabbed) fg).onBackPressed();
            }
            if (fg instanceof FragmentContactsSwipe) {
                return ((FragmentContactsSwipe) fg).onBackPressed();
            }
            if (fg instanceof FragmentDashboard) {
                return ((FragmentDashboard) fg).onBackPressed();

            }


        }
        return true;
    }

    public void setTextViewDrawableColor(TextView textView, int color) {
        // Covers all four compound drawables (start, top, end, bottom) and skips empty slots.
        // color is a resource id resolved through resourcesHelper.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(resourcesHelper.getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void handleBragClick() {
        try {
            EventBus.getDefault().post(new ActionEvent(null));
        } catch (Exception ignored) {
        }
    }

    /**
     * Package-private, so only classes in this package can ask subscribers to create a new item.
     */
    void handleAddEvent() {
        try {
            EventBus.getDefault().post(new MessageEventNew());
        } catch (Exception ignored) {
        }
    }

    private void onToolItemClick(int id) {

        // The two type checks run independently, so a fragment matching both would get editContact
        // twice.
        if (id == com.quantum.be.R.id.toolEdit) {
            if (findViewById(R.id.fragment_container) != null) {
                FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fg instanceof FragmentContactDetails) {
                    ((FragmentContactDetails) fg).editContact();
                }
                if (fg instanceof FragmentContactsSwipe) {
                    ((FragmentContactsSwipe) fg).editContact();
                }
            }
        } else if (id == R.id.toolMenu) {
            // The popup is shown only when the current fragment implements IMenuContact. Its
            // delete and export actions call that fragment.
            if (findViewById(R.id.fragment_container) == null)
                return;
            FragmentBase fg = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fg instanceof IMenuContact) {
                // The dropdown is anchored at the edit icon, even when it was opened from the menu
                // icon.
                PopupContactMenu.newBuilder(this)
                        .setDeleteClick(view -> ((IMenuContact) fg).deleteContact())
                        .setOnExportClick(view -> ((IMenuContact) fg).exportContact())
                        .build()
                        .showAsDropDown(toolbar.findViewById(com.quantum.be.R.id.toolEdit));
            }
        }
    }

    public void updateImageViewColor(ImageView imageView, int color) {
        // MULTIPLY multiplies the icon's pixels by the colour instead of replacing them as SRC_IN
        // does. Transparent areas stay transparent, and dark pixels stay dark.
        imageView.setColorFilter(resourcesHelper.getColor(color), PorterDuff.Mode.MULTIPLY);
    }

    public void updateLastSpoolItem(int tabId, int offset, String query) {
        // Updates the newest spool entry with the given tab id, offset and query.
        fragmentRouteSpool.updateLastSpoolItem(tabId, offset, query);
    }

    public void callZenHelp(boolean isToken) {
        // Zendesk is initialized again on every call.
        RFApplication.getInstance().initZendesk();
        // With isToken true, help opens in-app: the identity is built from the account's email and
        // full name, and getAccount must not return null. Otherwise an external help page opens in
        // a browser.
        if (isToken) {
            Identity identity = new AnonymousIdentity.Builder()
                    .withEmailIdentifier(accountController.getEmail())
                    .withNameIdentifier(accountController.getAccount().getFullName())
                    .build();
            Zendesk.INSTANCE.setIdentity(identity);
            ChatEngine chatEngine = ChatEngine.engine();
            HelpCenterActivity.builder()
                    .withEngines(chatEngine)
                    .show(this);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example"));
            startActivity(browserIntent);
        }
    }

    public void setLang(String lang) {
        // The language is saved before it is applied, so the stored value changes even when
        // applying it fails.
        RFApplication.getInstance().saveLang(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        try {
            // "pt-BR" splits into language "pt" and country "BR", while "de" becomes Locale("de").
            // "en-" splits to just ["en"], so split[1] throws and the catch falls back to
            // Locale("en-").
            if (lang.contains("-")) {
                String[] split = lang.split("-");
                conf.setLocale(new Locale(split[0], split[1]));
            } else
                conf.setLocale(new Locale(lang));
        } catch (Exception e) {
            conf.setLocale(new Locale(lang));
        }
        // Changes the configuration of this activity's Resources. Views that are already inflated
        // keep their old text, which is why updateLang refreshes the brag label.
        res.updateConfiguration(conf, dm);
        updateLang();
    }

    /**
     * Hook that subclasses extend to re-set texts after a language change. It is skipped quietly
     * when the layout has no tvToolBrag.
     */
    protected void updateLang() {
        try {
            ((TextView) findViewById(R.id.tvToolBrag)).setText(R.string.rewards_brag_button);
        } catch (Exception ignored) {
        }
    }

    public void trackScreen(AnalyticsScreens screen) {
        // Screen tracking is delegated to AnalyticsUtil, with this activity as the context.
        AnalyticsUtil.INSTANCE.trackScreen(this, screen);
    }
}
