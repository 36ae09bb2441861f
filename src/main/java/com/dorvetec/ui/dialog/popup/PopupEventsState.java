package com.dorvetec.ui.dialog.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.data.entity.StateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the state of the events filter; the chosen one is highlighted.
 */
public class PopupEventsState extends PopupBase {

    public interface OnStateClick {
        void onClick(StateEntity stateEntity);
    }

    private PopupEventsState(Builder builder) {
        super(builder.context, LayoutInflater.from(builder.context).inflate(R.layout.popup_events_places, null));
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tvPlacesTitle)).setText(R.string.events_choose_state);
        LinearLayout list = root.findViewById(R.id.llPlacesList);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_small);
        for (StateEntity state : builder.list) {
            TextView item = new TextView(context);
            item.setText(state.getName());
            item.setPadding(0, padding, 0, padding);
            item.setTextColor(context.getResources().getColor(state.getId() == builder.selected ? R.color.light_blue : R.color.primary_text));
            item.setOnClickListener(view -> {
                dismiss();
                if (builder.onClick != null)
                    builder.onClick.onClick(state);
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
        private List<StateEntity> list = new ArrayList<>();
        private long selected;
        private OnStateClick onClick;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<StateEntity> list) {
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder setSelected(long stateId) {
            this.selected = stateId;
            return this;
        }

        public Builder setOnClick(OnStateClick onClick) {
            this.onClick = onClick;
            return this;
        }

        public PopupEventsState build() {
            return new PopupEventsState(this);
        }
    }
}
