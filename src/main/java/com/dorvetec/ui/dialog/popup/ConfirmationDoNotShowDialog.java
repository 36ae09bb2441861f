/*
 * Wraps a ConfirmationDialog.Builder and adds a tick box and an optional learn-more link to the
 * popup it builds. Calls that set text, labels or hide-cancel pass straight to the wrapped
 * builder. The two callbacks are kept here and wrapped in build so that they also receive the
 * box's state. The class is never instantiated, and build returns a plain ConfirmationDialog.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;

/**
 * A confirmation (ConfirmationDialog's popup) with a "do not show again" box; both actions receive
 * whether it was ticked. It can offer a "learn more" link.
 */
public class ConfirmationDoNotShowDialog {

    public interface ConfirmInterface {
        void confirm(boolean isDoNotShow);
    }

    public interface CancelInterface {
        void cancel(boolean isDoNotShow);
    }

    private ConfirmationDoNotShowDialog() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final ConfirmationDialog.Builder dialog;
        /**
         * 0 means no link; any other value is a string id, resolved only when the link is tapped.
         */
        private int learnMoreUrl;
        private ConfirmInterface confirmation;
        private CancelInterface cancel;

        private Builder(Context context) {
            this.context = context;
            this.dialog = ConfirmationDialog.newBuilder(context);
        }

        public Builder setText(@StringRes int text) {
            dialog.setText(text);
            return this;
        }

        public Builder setOkText(@StringRes int okText) {
            dialog.setOkText(okText);
            return this;
        }

        public Builder setCancelText(@StringRes int cancelText) {
            dialog.setCancelText(cancelText);
            return this;
        }

        /** urlRes is the string resource holding the page address. */
        public Builder showLearnMore(@StringRes int urlRes) {
            this.learnMoreUrl = urlRes;
            return this;
        }

        public Builder hideCancel() {
            dialog.hideCancel();
            return this;
        }

        public Builder setConfirmation(ConfirmInterface confirmation) {
            this.confirmation = confirmation;
            return this;
        }

        public Builder setCancel(CancelInterface cancel) {
            this.cancel = cancel;
            return this;
        }

        public ConfirmationDialog build() {
            // One-element array so the lambdas can reach the box, which exists only after build
            // has inflated the layout; they read it only on a tap, when it is already set.
            CheckBox[] doNotShow = new CheckBox[1];
            // Each adapter reads the tick state at tap time and passes it to the caller's
            // callback, if one is set.
            ConfirmationDialog popup = dialog
                    .setConfirmation(() -> {
                        if (confirmation != null)
                            confirmation.confirm(doNotShow[0].isChecked());
                    })
                    .setCancel(() -> {
                        if (cancel != null)
                            cancel.cancel(doNotShow[0].isChecked());
                    })
                    .build();
            View root = popup.getContentView();
            doNotShow[0] = root.findViewById(R.id.cbDoNotShow);
            // Made visible only here; a plain ConfirmationDialog leaves the box as the layout has
            // it.
            doNotShow[0].setVisibility(View.VISIBLE);
            if (learnMoreUrl != 0) {
                TextView tvLearnMore = root.findViewById(R.id.tvLearnMore);
                tvLearnMore.setVisibility(View.VISIBLE);
                // The address is read from resources on each tap and opened through an ACTION_VIEW
                // intent, letting the system choose an app that can show it.
                tvLearnMore.setOnClickListener(view -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(learnMoreUrl)))));
            }
            return popup;
        }
    }
}
