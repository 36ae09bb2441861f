/*
 * Offers two send buttons in a popup. Each button dismisses the popup and then calls its own
 * callback method with the remember box's state at the moment of the tap. With no callback set,
 * the buttons only close the popup.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.dorvetec.R;

/**
 * Asks whether a text goes through the SMS app or WhatsApp, with a box to remember the choice.
 */
public class PopupSendWith extends PopupBase {

    public interface ItemClickCallback {
        void onClickPhone(boolean isChecked);

        void onClickWhatsApp(boolean isChecked);
    }

    private PopupSendWith(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_send_with, null));
        // Both listeners capture this box and call isChecked at tap time, so they report what the
        // user ticked just before tapping, not the state at build time.
        CheckBox remember = getContentView().findViewById(R.id.cbRemember);
        getContentView().findViewById(R.id.btSendPhone).setOnClickListener(view -> {
            dismiss();
            if (builder.onClick != null)
                builder.onClick.onClickPhone(remember.isChecked());
        });
        getContentView().findViewById(R.id.btSendWhatsApp).setOnClickListener(view -> {
            dismiss();
            if (builder.onClick != null)
                builder.onClick.onClickWhatsApp(remember.isChecked());
        });
        // A tap outside the card closes the popup without sending.
        getContentView().setOnClickListener(view -> dismiss());
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void showAtCenter() {
        showAtLocationNow();
    }

    public static class Builder {
        private final Context context;
        private ItemClickCallback onClick;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setOnClick(ItemClickCallback onClick) {
            this.onClick = onClick;
            return this;
        }

        public PopupSendWith build() {
            return new PopupSendWith(this);
        }
    }
}
