package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;

/**
 * Dims the screen, blocks touches and shows a progress wheel with a message while a request runs.
 */
public class PleaseWaitDialog extends PopupBase {

    private final TextView tvText;

    private PleaseWaitDialog(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.popup_please_wait, null));
        tvText = getContentView().findViewById(R.id.tvPleaseWait);
        // Back does not close it: the screen is blocked until the request ends.
        setFocusable(false);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void updateText(@StringRes int text) {
        tvText.setText(text);
    }

    public void updateText(String text) {
        tvText.setText(text);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public PleaseWaitDialog build() {
            return new PleaseWaitDialog(context);
        }
    }
}
