package com.dorvetec.injections.utils.helper;

import androidx.appcompat.app.AppCompatDelegate;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Lets views load vector drawables from resources on every API level. Creating it turns that
 * support on for the app.
 */
@Singleton
public class SupportVectorHelper {

    @Inject
    public SupportVectorHelper() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
