/*
 * Stand-in for livefront Bridge (com.livefront.bridge), which is not served here. It keeps a copy
 * of the state an object saves in memory, keyed by that object, and leaves the saved Bundle as it
 * is; restoring the same object puts the kept values back into the Bundle it is restored from.
 */
package com.livefront.bridge;

import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

public final class Bridge {

    private static final Map<Object, Bundle> STATES = new WeakHashMap<>();

    private Bridge() {
    }

    public static synchronized void saveInstanceState(Object target, Bundle state) {
        if (target == null || state == null)
            return;
        STATES.put(target, new Bundle(state));
    }

    public static synchronized void restoreInstanceState(Object target, Bundle state) {
        if (target == null || state == null)
            return;
        Bundle saved = STATES.get(target);
        if (saved != null)
            state.putAll(saved);
    }

    public static synchronized void clear(Object target) {
        STATES.remove(target);
    }
}
