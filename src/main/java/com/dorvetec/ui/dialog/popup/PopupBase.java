package com.dorvetec.ui.dialog.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup laid over the activity the builder was given.
 */
abstract class PopupBase extends PopupWindow {

    protected final Context context;

    PopupBase(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows the popup centred over the activity's window, now or as soon as it is attached. */
    public void showAtLocationNow() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing())
            return;
        View decor = activity.getWindow().getDecorView();
        // Before the window is attached there is no token to show over: show once it is.
        if (decor.getWindowToken() == null)
            decor.post(() -> showAtLocation(decor, Gravity.CENTER, 0, 0));
        else
            showAtLocation(decor, Gravity.CENTER, 0, 0);
    }
}
