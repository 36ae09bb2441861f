/*
 * Builds a centred confirmation popup from a Builder, whose setters only record values. The
 * private constructor copies the recorded text, gravity, button labels and callbacks onto the
 * inflated layout. Nothing appears until build is called and then a show method. Each button
 * dismisses the popup before running its callback; with no callback set, a tap only closes it.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;

/**
 * Asks the user to confirm a message. OK runs the confirmation, Cancel the cancel action; both
 * close the popup.
 */
public class ConfirmationDialog extends PopupBase {

    public interface ConfirmInterface {
        void confirm();
    }

    public interface CancelInterface {
        void cancel();
    }

    private ConfirmationDialog(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_confirmation, null));
        View root = getContentView();
        TextView tvText = root.findViewById(R.id.tvConfirmText);
        // A resource id wins over plain text; 0 means no id. setText(CharSequence) resets textRes
        // to 0, so whichever setter was called last decides.
        if (builder.textRes != 0)
            tvText.setText(builder.textRes);
        else
            tvText.setText(builder.text);
        // Null means keep the gravity the layout already has.
        if (builder.textGravity != null)
            tvText.setGravity(builder.textGravity);

        Button btOk = root.findViewById(R.id.btConfirmOk);
        Button btCancel = root.findViewById(R.id.btConfirmCancel);
        // A label of 0 keeps the layout's own button text.
        if (builder.okText != 0)
            btOk.setText(builder.okText);
        if (builder.cancelText != 0)
            btCancel.setText(builder.cancelText);
        btCancel.setVisibility(builder.hideCancel ? View.GONE : View.VISIBLE);

        // The popup is closed before the callback starts, so anything the callback opens comes up
        // after it.
        btOk.setOnClickListener(view -> {
            dismiss();
            if (builder.confirmation != null)
                builder.confirmation.confirm();
        });
        btCancel.setOnClickListener(view -> {
            dismiss();
            if (builder.cancel != null)
                builder.cancel.cancel();
        });
    }

    /** Shows the popup centred over the window that holds view (e.g. a full-screen dialog's). */
    public void showAtLocationNow(View view) {
        // Unlike PopupBase's form without arguments, this neither searches for the activity nor
        // waits for a window token, so view must already be attached.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * 0 means no resource chosen; text is then used.
         */
        private int textRes;
        private CharSequence text;
        private Integer textGravity;
        private int okText;
        private int cancelText;
        private boolean hideCancel;
        private ConfirmInterface confirmation;
        private CancelInterface cancel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setText(@StringRes int text) {
            this.textRes = text;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.textRes = 0;
            this.text = text;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setOkText(@StringRes int okText) {
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(@StringRes int cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder hideCancel() {
            this.hideCancel = true;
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
            return new ConfirmationDialog(this);
        }
    }
}
