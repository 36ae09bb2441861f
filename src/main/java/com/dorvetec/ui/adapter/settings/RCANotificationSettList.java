/*
 * Binds notification settings to rows of item_notification_setting, and the switch's checked state
 * is always taken from the model's state. switchState changes that state on the model itself and
 * asks for the row to be rebound, so the switch follows the model rather than holding its own
 * value. The adapter is made through newBuilder, whose inner Builder sets the click listener on
 * the adapter it was made with and returns that same adapter. Injection in the constructor makes
 * the font helper ready before binding.
 */
package com.dorvetec.ui.adapter.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.model.inner.ModelSettingsNotification;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import javax.inject.Inject;

/**
 * Rows of the notification settings: name, description and an on/off switch showing the row's
 * state. A tap on the row reports it; switchState flips it.
 */
public class RCANotificationSettList extends BaseRecyclerViewAdapter<ModelSettingsNotification, RecyclerView.ViewHolder> {

    @Inject
    protected FontHelper mFontHelper;

    public RCANotificationSettList() {
        super();
        RFApplication.component().inject(this);
    }

    public static Builder newBuilder() {
        return new RCANotificationSettList().new Builder();
    }

    /**
     * Flips the item in place, so a row that was on becomes off. notifyItemChanged rebinds just
     * that row, and setChecked then shows the new state. position must be a valid index of the
     * current items.
     */
    public void switchState(int position) {
        ModelSettingsNotification item = getItem(position);
        item.setState(!item.isState());
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ModelSettingsNotification item = getItem(position);
        holder.tvSettingName.setText(item.getIdName());
        holder.tvSettingDescr.setText(item.getIdDescr());
        // Set on each bind because a recycled holder still shows the previous row's switch.
        holder.swSetting.setChecked(item.isState());
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvSettingName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvSettingDescr);
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<ModelSettingsNotification> onItemClick) {
            setOnItemClickListener(onItemClick);
            return this;
        }

        public RCANotificationSettList build() {
            return RCANotificationSettList.this;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSettingName;
        final TextView tvSettingDescr;
        final SwitchCompat swSetting;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvSettingName = itemView.findViewById(R.id.tvSettingName);
            tvSettingDescr = itemView.findViewById(R.id.tvSettingDescr);
            swSetting = itemView.findViewById(R.id.swSetting);
        }
    }
}
