package com.dorvetec.analytics

import android.content.Context
import android.util.Log

/**
 * Records which screen the user sees. Screen views go to the app's log; the last one is kept.
 */
object AnalyticsUtil {

    private const val TAG = "Analytics"

    @Volatile
    var lastScreen: AnalyticsScreens? = null
        private set

    fun trackScreen(context: Context, screen: AnalyticsScreens) {
        lastScreen = screen
        Log.i(TAG, "screen_view ${screen.name} (${context.javaClass.simpleName})")
    }
}
