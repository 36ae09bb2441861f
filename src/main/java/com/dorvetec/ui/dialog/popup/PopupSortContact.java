/*
 * A PopupWindow listing eight fixed sort orders, with the current contact sort, read from the
 * injected settings, colored green. A tap stores that row's sort code, dismisses the window and
 * reports the row's position and SortChooser to the callback. Injection runs right after the super
 * constructor because the row loop reads the setting.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.model.inner.SortChooser;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The orders the contact list can be sorted in, the current one marked. Picking one stores it as
 * the contact sort setting, then tells the callback.
 */
public class PopupSortContact extends PopupWindow {

    public interface ItemClickCallback {
        void onClick(int position, SortChooser sortChooser);
    }

    /**
     * The first argument is the code stored by setContactSort and compared with getContactSort.
     * List order is row order, so each row's code is its position plus one; row 0 carries code 1.
     */
    private static final List<SortChooser> SORTS = Arrays.asList(
            new SortChooser(1, R.string.sort_newest),
            new SortChooser(2, R.string.sort_oldest),
            new SortChooser(3, R.string.sort_next_reminder),
            new SortChooser(4, R.string.sort_campaign),
            new SortChooser(5, R.string.sort_name),
            new SortChooser(6, R.string.sort_stars),
            new SortChooser(7, R.string.sort_points),
            new SortChooser(8, R.string.sort_last_updated));

    @Inject
    ISettingsController settings;

    private PopupSortContact(Builder builder) {
        // The content wraps its size, and the last argument makes the window focusable.
        super(LayoutInflater.from(builder.context).inflate(R.layout.popup_sort_contact, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RFApplication.component().inject(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout list = getContentView().findViewById(R.id.llSortList);
        int current = settings.getContactSort();
        for (int i = 0; i < SORTS.size(); i++) {
            final int position = i;
            final SortChooser sort = SORTS.get(i);
            // Rows are inflated with the list as parent but not attached, so they get LinearLayout
            // params; addView below attaches them in order.
            TextView item = (TextView) LayoutInflater.from(builder.context).inflate(R.layout.item_popup_sort, list, false);
            item.setText(sort.getTitleResId());
            item.setTextColor(builder.context.getResources().getColor(
                    sort.getSort() == current ? R.color.primary_green : R.color.primary_text));
            item.setOnClickListener(view -> {
                // The new sort is stored before dismissal and before the callback, so the callback
                // already sees it in settings.
                settings.setContactSort(sort.getSort());
                dismiss();
                if (builder.onClick != null)
                    builder.onClick.onClick(position, sort);
            });
            list.addView(item);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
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

        public PopupSortContact build() {
            return new PopupSortContact(this);
        }
    }
}
