/*
 * Builds a small wrap-content popup with delete and export items. The Builder only records the two
 * click handlers; the constructor inflates the menu and binds them. Showing the menu at an anchor
 * is left to the caller.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorvetec.R;

/**
 * The contact screen's menu: export and delete. Each item closes the menu before its action.
 */
public class PopupContactMenu extends PopupWindow {

    private PopupContactMenu(Builder builder) {
        // The final true makes the popup focusable, so it takes input focus while shown.
        super(LayoutInflater.from(builder.context).inflate(R.layout.popup_contact_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = getContentView();
        // The handler gets the tapped item view; with no handler set, the tap only closes the
        // menu.
        root.findViewById(R.id.tvMenuDelete).setOnClickListener(view -> {
            dismiss();
            if (builder.deleteClick != null)
                builder.deleteClick.onClick(view);
        });
        root.findViewById(R.id.tvMenuExport).setOnClickListener(view -> {
            dismiss();
            if (builder.exportClick != null)
                builder.exportClick.onClick(view);
        });
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener deleteClick;
        private View.OnClickListener exportClick;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setDeleteClick(View.OnClickListener deleteClick) {
            this.deleteClick = deleteClick;
            return this;
        }

        /**
         * Stores the handler only; nothing is bound until build.
         */
        public Builder setOnExportClick(View.OnClickListener exportClick) {
            this.exportClick = exportClick;
            return this;
        }

        public PopupContactMenu build() {
            return new PopupContactMenu(this);
        }
    }
}
