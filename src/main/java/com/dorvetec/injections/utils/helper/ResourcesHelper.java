package com.dorvetec.injections.utils.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads colors, drawables and dimensions from the app's resources.
 */
@Singleton
public class ResourcesHelper {

    private final Context context;

    @Inject
    public ResourcesHelper(Context context) {
        this.context = context;
    }

    /** Color of the resource, resolved against the app theme. */
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Color of the resource as declared, without the theme. */
    @SuppressWarnings("deprecation")
    public int getColorOrigin(@ColorRes int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** The dimension in whole pixels. */
    public int getDimenPx(@DimenRes int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
