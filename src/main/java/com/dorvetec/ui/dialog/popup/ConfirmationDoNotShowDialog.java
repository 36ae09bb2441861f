package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;

/**
 * A confirmation with a "do not show again" box; both actions receive whether it was ticked.
 * It can offer a "learn more" link.
 */
public class ConfirmationDoNotShowDialog extends PopupBase {

    public interface ConfirmInterface {
        void confirm(boolean isDoNotShow);
    }

    public interface CancelInterface {
        void cancel(boolean isDoNotShow);
    }

    private ConfirmationDoNotShowDialog(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_confirmation, null));
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tvConfirmText)).setText(builder.text);
        CheckBox cbDoNotShow = root.findViewById(R.id.cbDoNotShow);
        cbDoNotShow.setVisibility(View.VISIBLE);

        TextView tvLearnMore = root.findViewById(R.id.tvLearnMore);
        if (builder.learnMoreUrl != 0) {
            tvLearnMore.setVisibility(View.VISIBLE);
            tvLearnMore.setOnClickListener(view -> context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(builder.learnMoreUrl)))));
        }

        Button btOk = root.findViewById(R.id.btConfirmOk);
        Button btCancel = root.findViewById(R.id.btConfirmCancel);
        if (builder.okText != 0)
            btOk.setText(builder.okText);
        if (builder.cancelText != 0)
            btCancel.setText(builder.cancelText);
        btCancel.setVisibility(builder.hideCancel ? View.GONE : View.VISIBLE);

        btOk.setOnClickListener(view -> {
            dismiss();
            if (builder.confirmation != null)
                builder.confirmation.confirm(cbDoNotShow.isChecked());
        });
        btCancel.setOnClickListener(view -> {
            dismiss();
            if (builder.cancel != null)
                builder.cancel.cancel(cbDoNotShow.isChecked());
        });
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int text;
        private int okText;
        private int cancelText;
        private int learnMoreUrl;
        private boolean hideCancel;
        private ConfirmInterface confirmation;
        private CancelInterface cancel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setText(@StringRes int text) {
            this.text = text;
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

        /** urlRes is the string resource holding the page address. */
        public Builder showLearnMore(@StringRes int urlRes) {
            this.learnMoreUrl = urlRes;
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

        public ConfirmationDoNotShowDialog build() {
            return new ConfirmationDoNotShowDialog(this);
        }
    }
}
