/*
 * Builds a wrap-content popup of check boxes, one per ItemTag, and reports the ticked tags when it
 * closes. Ticking writes straight into each tag's selected flag, so the caller's tag objects
 * change while the user ticks. The dismiss listener rebuilds the ticked list from those flags.
 * There is no OK button; closing the popup is what delivers the choice.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorvetec.R;
import com.dorvetec.model.inner.ItemTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels to tick under the filter button; when the popup closes the ticked labels go to the
 * dismiss callback.
 */
public class PopupFilterContact extends PopupWindow {

    public interface OnDismiss {
        void onDismiss(List<ItemTag> selected);
    }

    private PopupFilterContact(Builder builder) {
        super(LayoutInflater.from(builder.context).inflate(R.layout.popup_filter_contact, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout list = getContentView().findViewById(R.id.llFilterList);
        for (ItemTag tag : builder.list) {
            // Inflated with the list as parent but not attached, so it gets LinearLayout
            // parameters; addView attaches it.
            CheckBox item = (CheckBox) LayoutInflater.from(builder.context).inflate(R.layout.item_filter_contact_chooser, list, false);
            item.setText(tag.getName());
            // Starts from the tag's current flag, so reopening with the same tags shows the
            // earlier choices.
            item.setChecked(tag.isSelected());
            // Written at once, so the tags change even if no dismiss callback is set.
            item.setOnCheckedChangeListener((button, checked) -> tag.setSelected(checked));
            list.addView(item);
        }
        // Runs on every dismissal, such as a tap outside. With tags A, B and C where B and C are
        // ticked, it passes [B, C] in list order, and an empty list when nothing is ticked.
        setOnDismissListener(() -> {
            if (builder.onDismiss == null) return;
            List<ItemTag> selected = new ArrayList<>();
            for (ItemTag tag : builder.list) {
                if (tag.isSelected()) selected.add(tag);
            }
            builder.onDismiss.onDismiss(selected);
        });
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private List<ItemTag> list = new ArrayList<>();
        private OnDismiss onDismiss;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<ItemTag> list) {
            // Null becomes an empty list, which gives an empty popup that reports an empty
            // selection.
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder setOnDismiss(OnDismiss onDismiss) {
            this.onDismiss = onDismiss;
            return this;
        }

        public PopupFilterContact build() {
            return new PopupFilterContact(this);
        }
    }
}
