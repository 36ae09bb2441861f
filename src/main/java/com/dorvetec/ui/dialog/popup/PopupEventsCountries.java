package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.data.entity.CountryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the country of the events filter; the chosen one is highlighted.
 */
public class PopupEventsCountries extends PopupBase {

    public interface OnCountryClick {
        void onClick(CountryEntity countryEntity);
    }

    private PopupEventsCountries(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_events_places, null));
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tvPlacesTitle)).setText(R.string.events_choose_country);
        LinearLayout list = root.findViewById(R.id.llPlacesList);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_small);
        for (CountryEntity country : builder.list) {
            TextView item = new TextView(context);
            item.setText(country.getName());
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(context.getResources().getColor(country.getId() == builder.selected ? R.color.light_blue : R.color.primary_text));
            item.setOnClickListener(view -> {
                dismiss();
                if (builder.onClick != null)
                    builder.onClick.onClick(country);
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
        private List<CountryEntity> list = new ArrayList<>();
        private long selected;
        private OnCountryClick onClick;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<CountryEntity> list) {
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder setSelected(long countryId) {
            this.selected = countryId;
            return this;
        }

        public Builder setOnClick(OnCountryClick onClick) {
            this.onClick = onClick;
            return this;
        }

        public PopupEventsCountries build() {
            return new PopupEventsCountries(this);
        }
    }
}
