package com.dorvetec.ui.activity.iActivity;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * What a concrete shell activity supplies to its base: its layout and the container its screens
 * are switched into.
 */
public interface iBaseActivity {

    @LayoutRes
    int getLayoutResId();

    @IdRes
    int getContainerResId();
}
