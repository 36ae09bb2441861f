/*
 * Copies plain text to the system clipboard, labelled with a resource string.
 */
package com.dorvetec.injections.utils.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.StringRes;

import com.dorvetec.RFApplication;

/**
 * Puts text on the system clipboard, labelled with a string resource.
 */
public class ClipboardHelper {

    public void copyToClipboard(@StringRes int label, String text) {
        // Uses the application instance rather than an injected context, so the helper can be made
        // with plain new. If getSystemService returns null, the copy is skipped silently.
        Context context = RFApplication.getInstance();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(label), text));
        }
    }
}
