package com.rapidfunnel.geo.impl.wizardTrack;

import android.util.Log;

/**
 * Records what the user did while the onboarding wizard was shown (to the log, tag "WizardTrack").
 */
public final class WizardTrack {

    private static final String TAG = "WizardTrack";
    private static final WizardTrack INSTANCE = new WizardTrack();

    private WizardTrack() {
    }

    public static WizardTrack getInstance() {
        return INSTANCE;
    }

    public void addAction(String action, String detail) {
        Log.i(TAG, action + ": " + detail);
    }
}
