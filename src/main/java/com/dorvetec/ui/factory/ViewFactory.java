package com.dorvetec.ui.factory;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvetec.R;
import com.dorvetec.injections.utils.helper.ResourcesHelper;

import io.reactivex.rxjava3.functions.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Unit;

/**
 * Sets up common widgets: the app's colors, debounced clicks.
 */
@Singleton
public class ViewFactory {

    /** Taps on one view closer together than this (ms) count once. */
    static final long DEBOUNCE_MS = 500;

    private final ResourcesHelper resourcesHelper;

    @Inject
    public ViewFactory(ResourcesHelper resourcesHelper) {
        this.resourcesHelper = resourcesHelper;
    }

    /** The pull-to-refresh wheel in the app's colors. */
    public void setColorSchemeSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(
                resourcesHelper.getColor(R.color.primary_green),
                resourcesHelper.getColor(R.color.blue_basic));
    }

    /** Runs onClick for a tap on view, ignoring repeated taps within DEBOUNCE_MS. */
    public void setDebounceClickListener(View view, Consumer<Unit> onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -DEBOUNCE_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < DEBOUNCE_MS)
                    return;
                lastClick = now;
                try {
                    onClick.accept(Unit.INSTANCE);
                } catch (Throwable error) {
                    Log.e("ViewFactory", "click failed", error);
                }
            }
        });
    }
}
