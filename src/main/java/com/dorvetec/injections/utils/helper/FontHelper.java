/*
 * Sets typefaces loaded from app assets on text views. Every loaded typeface is kept in a map
 * keyed by asset path. Because the class is a singleton, the cache lasts as long as the component
 * does.
 */
package com.dorvetec.injections.utils.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Applies the font files in assets (e.g. "fonts/OpenSans-Regular.ttf") to text views. Each font
 * is loaded once.
 */
@Singleton
public class FontHelper {

    private final Context context;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    @Inject
    public FontHelper(Context context) {
        this.context = context;
    }

    /** Views that are null or not text views are skipped. */
    public void applyFonts(String assetPath, View... views) {
        // If the path fails to load, the views keep their current fonts.
        Typeface typeface = getTypeface(assetPath);
        if (typeface == null || views == null)
            return;
        for (View view : views) {
            if (view instanceof TextView)
                ((TextView) view).setTypeface(typeface);
        }
    }

    private Typeface getTypeface(String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                typefaces.put(assetPath, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
