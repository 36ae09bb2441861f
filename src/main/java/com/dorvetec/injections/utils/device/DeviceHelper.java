package com.dorvetec.injections.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Questions about what the device can do.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** Whether some installed app handles the intent action (false without a context). */
    public static boolean isIntentAvailable(Context context, String action) {
        if (context == null)
            return false;
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }
}
