/*
 * Runs the first-run guide as one shared instance: each step key shows a dimmed, clickable overlay
 * with a hint over the activity's content view, once per install. showWizard checks and records
 * the key in private shared preferences, removes any overlay already up, then builds the new one.
 * The hint is centred, or placed just above an anchor view that has been laid out. A tap removes
 * the overlay and then runs the optional action, and removeView clears the overlay and current key
 * that the query methods read. exitWizard marks the five known keys as shown and closes the
 * current step.
 */
package com.dorvetec.ui.view.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvetec.R;

/**
 * The first-run guide: each step (a type key) lays a dimmed overlay with a hint over the screen,
 * next to the view it explains, once per install. A tap closes the step.
 */
public class WizardController {

    /**
     * Step keys; each doubles as the preference name recording that the step was shown and picks
     * its hint text in hintFor.
     */
    public static final String DASHBOARD_CONTACT = "WizardController.DASHBOARD_CONTACT";
    public static final String CONTACT_CHOSE = "WizardController.CONTACT_CHOSE";
    public static final String CONTACT_SEND_RES = "WizardController.CONTACT_SEND_RES";
    public static final String CONTACT_COMPLETE = "WizardController.CONTACT_COMPLETE";
    public static final String RESOURCE_CHOSE = "WizardController.RESOURCE_CHOSE";

    private static final String PREFS = "WizardController.prefs";
    /** Steps whose key ends with this are video steps, restarted instead of left on back. */
    private static final String VIDEO_SUFFIX = "_VIDEO";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static WizardController instance;

    /**
     * Set only by showWizard, so until its first call isTypeRegistered returns false and
     * exitWizard writes nothing.
     */
    private SharedPreferences prefs;
    private View overlay;
    private String currentType;

    private WizardController() {
    }

    public static synchronized WizardController getInstance() {
        if (instance == null)
            instance = new WizardController();
        return instance;
    }

    public void showWizard(Activity activity, String type, View anchor) {
        showWizard(activity, type, anchor, null);
    }

    /** Nothing happens when the step was shown before or there is no activity. */
    public void showWizard(Activity activity, String type, View anchor, IWizardAction action) {
        // A null type is ignored as well.
        if (activity == null || type == null)
            return;
        // The application context ties the preferences to the app rather than to this activity.
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A recorded step is skipped unless it is the one on screen now, which is then rebuilt in
        // place.
        if (isTypeRegistered(type) && !type.equals(currentType))
            return;
        // Any overlay already up is removed first, so at most one is attached.
        removeView();
        // Recorded before the content view is looked up, so the step counts as shown even when the
        // return below follows.
        prefs.edit().putBoolean(type, true).apply();
        currentType = type;

        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null)
            return;
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // Clickable so taps stop at the overlay instead of reaching the views beneath.
        layer.setClickable(true);

        TextView hint = new TextView(activity);
        hint.setText(hintFor(type));
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.space);
        hint.setPadding(padding, padding, padding, padding);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Without an anchor, or one not yet laid out (zero height), the hint stays centred.
        if (anchor != null && anchor.getHeight() > 0) {
            // The hint sits just above the view it explains.
            int[] location = new int[2];
            int[] contentLocation = new int[2];
            anchor.getLocationInWindow(location);
            content.getLocationInWindow(contentLocation);
            params.gravity = Gravity.BOTTOM;
            // Margin is the content height minus the anchor's top within it: content 1800 tall at
            // y 100 with the anchor top at y 1300 gives 1800 - 1200 = 600; anchors below the
            // content give 0.
            params.bottomMargin = Math.max(0, content.getHeight() - (location[1] - contentLocation[1]));
        }
        layer.addView(hint, params);
        // The overlay is removed before the action runs, so the action may show the next step.
        layer.setOnClickListener(view -> {
            removeView();
            if (action != null)
                action.onAction();
        });
        content.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
    }

    /**
     * Unknown keys get the default hint.
     */
    private int hintFor(String type) {
        switch (type) {
            case DASHBOARD_CONTACT:
                return R.string.wizard_dashboard_contact;
            case CONTACT_CHOSE:
                return R.string.wizard_contact_chose;
            case CONTACT_SEND_RES:
                return R.string.wizard_contact_send_res;
            case CONTACT_COMPLETE:
                return R.string.wizard_contact_complete;
            case RESOURCE_CHOSE:
                return R.string.wizard_resource_chose;
            default:
                return R.string.wizard_default;
        }
    }

    /** Whether the step was shown before. */
    public boolean isTypeRegistered(String type) {
        return prefs != null && prefs.getBoolean(type, false);
    }

    /** A step is on screen now. */
    public boolean isWizardShown() {
        return isWizardDisplayed();
    }

    public boolean isWizardDisplayed() {
        // True only while the overlay is still attached to a parent.
        return overlay != null && overlay.getParent() != null;
    }

    public boolean isVideo() {
        // Always false for the five keys declared here, none of which ends with the suffix.
        return currentType != null && currentType.endsWith(VIDEO_SUFFIX);
    }

    /** Closes the step on screen. */
    public void removeView() {
        // Clearing currentType too means the next showWizard for this step finds it recorded and
        // skips it.
        if (overlay != null && overlay.getParent() instanceof ViewGroup)
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        currentType = null;
    }

    /** Leaves the guide: no step shows again. */
    public void exitWizard() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Only these five keys are marked; any other step key stays unrecorded.
            for (String type : new String[]{DASHBOARD_CONTACT, CONTACT_CHOSE, CONTACT_SEND_RES, CONTACT_COMPLETE, RESOURCE_CHOSE})
                editor.putBoolean(type, true);
            editor.apply();
        }
        removeView();
    }
}
