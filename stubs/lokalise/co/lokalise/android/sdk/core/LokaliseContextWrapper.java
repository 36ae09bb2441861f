/*
 * Stand-in for the Lokalise SDK (over-the-air translations), which is not served here. Strings
 * come from the app's own resources, so the context is returned unchanged.
 */
package co.lokalise.android.sdk.core;

import android.content.Context;

public final class LokaliseContextWrapper {

    private LokaliseContextWrapper() {
    }

    public static Context wrap(Context context) {
        return context;
    }
}
