/*
 * Builds a caption and one text row per value from the Builder, then shows them as a popup.
 * Tapping a row dismisses the popup and passes the row's position and model to the callback. The
 * Builder defaults to an empty list and an empty caption, so build works without any setter; with
 * an empty list only the caption appears.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;
import com.dorvetec.injections.utils.iUtils.IContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of a list of values (a contact's e-mail addresses or phone numbers, the
 * places to export to) under a caption.
 */
public class PopupSendTo extends PopupBase {

    public interface ItemClickCallback {
        void onClick(int adapterPosition, IContactManager.IModelSendTo item);
    }

    private PopupSendTo(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_send_to, null));
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tvSendToMessage)).setText(builder.message);
        LinearLayout list = root.findViewById(R.id.llSendToList);
        // The spacing is read once and used as top and bottom padding for every row.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_small);
        for (int i = 0; i < builder.list.size(); i++) {
            // Position and model are copied into finals so each row's listener reports its own
            // entry; the third row reports position 2.
            final int position = i;
            final IContactManager.IModelSendTo model = builder.list.get(i);
            TextView item = new TextView(context);
            item.setText(model.getValue());
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(context.getResources().getColor(R.color.primary_text));
            item.setOnClickListener(view -> {
                // The popup is dismissed before the callback runs, so it is already closed when
                // the choice is reported.
                dismiss();
                if (builder.onClick != null)
                    builder.onClick.onClick(position, model);
            });
            list.addView(item);
        }
        // A tap outside the card closes the popup without a choice.
        root.setOnClickListener(view -> dismiss());
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void showAtCenter() {
        showAtLocationNow();
    }

    public static class Builder {
        private final Context context;
        private List<? extends IContactManager.IModelSendTo> list = new ArrayList<>();
        private CharSequence message = "";
        private ItemClickCallback onClick;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<? extends IContactManager.IModelSendTo> list) {
            // A null list becomes an empty one, so the constructor's loop never sees null.
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        /**
         * The resource is resolved here with the builder's context, so the id must be valid for
         * that context.
         */
        public Builder setMessage(@StringRes int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClick(ItemClickCallback onClick) {
            this.onClick = onClick;
            return this;
        }

        public PopupSendTo build() {
            return new PopupSendTo(this);
        }
    }
}
