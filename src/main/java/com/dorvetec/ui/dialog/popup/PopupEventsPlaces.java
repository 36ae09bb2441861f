/*
 * Builds a titled list popup of places of any type T. Each place's name and id are read through
 * functions handed to the Builder. The constructor adds one TextView per place, colours the one
 * whose id equals the selected id, and makes a tap dismiss and report that place.
 * PopupEventsCountries and PopupEventsState create builders with a title and the two functions.
 * The caller then sets the list, selected id and callback, builds, and shows with showAtCenter.
 */
package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dorvetec.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToLongFunction;

/**
 * Lets the user pick a place (a country or a state) of the events filter; the chosen one is
 * highlighted.
 */
public class PopupEventsPlaces<T> extends PopupBase {

    public interface OnPlaceClick<T> {
        void onClick(T place);
    }

    private PopupEventsPlaces(Builder<T> builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_events_places, null));
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tvPlacesTitle)).setText(builder.title);
        LinearLayout list = root.findViewById(R.id.llPlacesList);
        // Converted once from the dimension to pixels and used above and below every row.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_small);
        for (T place : builder.list) {
            TextView item = new TextView(context);
            item.setText(builder.name.apply(place));
            item.setPadding(0, padding, 0, padding);
            // selected starts at 0, so without setSelected only a place with id 0 is highlighted.
            // setSelected(5) colours the place with id 5, and every place sharing that id.
            item.setTextColor(context.getResources().getColor(builder.id.applyAsLong(place) == builder.selected ? R.color.light_blue : R.color.primary_text));
            // Each row's listener captures its own loop item, so a tap reports that place.
            item.setOnClickListener(view -> {
                dismiss();
                if (builder.onClick != null)
                    builder.onClick.onClick(place);
            });
            list.addView(item);
        }
        // A tap outside the card closes the popup without a choice.
        root.setOnClickListener(view -> dismiss());
    }

    /**
     * Centres over the activity's window, waiting until it is attached if needed.
     */
    public void showAtCenter() {
        showAtLocationNow();
    }

    public static class Builder<T> {
        private final Context context;
        private final @StringRes int title;
        private final Function<T, String> name;
        private final ToLongFunction<T> id;
        private List<T> list = new ArrayList<>();
        private long selected;
        private OnPlaceClick<T> onClick;

        /**
         * Package-private, so builders come only from factories in this package.
         */
        Builder(Context context, @StringRes int title, Function<T, String> name, ToLongFunction<T> id) {
            this.context = context;
            this.title = title;
            this.name = name;
            this.id = id;
        }

        public Builder<T> setList(List<T> list) {
            // Null becomes an empty list, which gives a popup with a title and no rows. A given
            // list is kept as passed.
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder<T> setSelected(long placeId) {
            this.selected = placeId;
            return this;
        }

        public Builder<T> setOnClick(OnPlaceClick<T> onClick) {
            this.onClick = onClick;
            return this;
        }

        public PopupEventsPlaces<T> build() {
            return new PopupEventsPlaces<>(this);
        }
    }
}
