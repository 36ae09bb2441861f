package com.dorvetec;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import co.lokalise.android.sdk.core.LokaliseContextWrapper;

import com.dorvetec.injections.component.AppComponent;
import com.dorvetec.injections.component.DaggerAppComponent;
import com.dorvetec.injections.component.ScopeProvider;

import java.util.Locale;

import zendesk.core.Zendesk;

/**
 * The application: builds the Dagger component and the scopes under it, keeps the chosen
 * language and the click-debounce times shared by the screens, and configures WorkManager.
 */
public class RFApplication extends Application implements androidx.work.Configuration.Provider {

    /** Clicks and screen switches closer together than this (ms) are dropped. */
    public static final long CLICK_DELAY = 500;

    /** Time of the last accepted click (tabs, back, list rows). */
    public static long lastCallClick = 0;

    /** Time of the last accepted switch of the main screen's tab. */
    public static long lastCallFragment = 0;

    private static final String PREFS_NAME = "RFApplication.prefs";
    private static final String KEY_LANG = "LANG";

    private static RFApplication instance;
    private static AppComponent appComponent;
    private static ScopeProvider scopeProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.factory().create(this);
        scopeProvider = new ScopeProvider(appComponent);
    }

    public static RFApplication getInstance() {
        return instance;
    }

    public static AppComponent component() {
        return appComponent;
    }

    public static ScopeProvider provideScope() {
        return scopeProvider;
    }

    /** Whether the device has a connected network now. */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The language chosen ("en", "en-US", ...); the device's language until one is saved. */
    @NonNull
    public String getLang() {
        String lang = prefs().getString(KEY_LANG, null);
        return lang != null ? lang : Locale.getDefault().getLanguage();
    }

    public void saveLang(String lang) {
        prefs().edit().putString(KEY_LANG, lang).apply();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    /** Sets up the help centre; done before each use so it always has its settings. */
    public void initZendesk() {
        Zendesk.INSTANCE.init(this, getString(R.string.zendesk_url), getString(R.string.zendesk_app_id),
                getString(R.string.zendesk_client_id));
    }

    /** A context whose resources are in the chosen language. */
    public Context getWrapContext() {
        Configuration configuration = new Configuration(getResources().getConfiguration());
        String[] parts = getLang().split("-");
        configuration.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        return LokaliseContextWrapper.wrap(createConfigurationContext(configuration));
    }

    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .build();
    }
}
