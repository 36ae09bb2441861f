/*
 * Draws stored events held by the base adapter, one row each from item_event. The constructor
 * injects FontHelper from the application component. newBuilder pairs a new adapter with an inner
 * Builder whose setItemClick writes that adapter's own listener field. Each bind formats the start
 * and end with one shared pattern and applies the bold and regular fonts to the row's two texts.
 */
package com.dorvetec.ui.adapter.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

/**
 * Rows of stored events: the name, and the start (and end, when it has one) as date and time. A
 * tap reports the event.
 */
public class RVAEvents extends BaseRecyclerViewAdapter<EventItemEntity, RecyclerView.ViewHolder> {

    @Inject
    protected FontHelper mFontHelper;

    private OnItemClickListener<EventItemEntity> onItemClick;

    /**
     * A single formatter, using a fixed pattern of weekday, month, day, year and 12-hour time with
     * the locale from DateFormatter, is reused by every bind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d yyyy h:mm a", DateFormatter.getLocale());

    public RVAEvents() {
        super();
        // Injection has to happen here, before any bind, because onBindItemViewHolder calls
        // mFontHelper.
        RFApplication.component().inject(this);
    }

    public static Builder newBuilder() {
        // Builder is an inner class and needs an outer adapter, so the adapter is created first,
        // and build hands back that same adapter.
        return new RVAEvents().new Builder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        EventItemEntity item = getItem(position);
        holder.tvEventName.setText(item.getEventName());
        String time = item.getEventLocalTime() == null ? "" : dateFormat.format(item.getEventLocalTime());
        if (item.getEventEndLocalTime() != null) {
            // The end is appended even when there is no start, so an event with only an end shows
            // " - " followed by the end.
            time = time + " - " + dateFormat.format(item.getEventEndLocalTime());
        }
        holder.tvEventTime.setText(time);
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvEventName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvEventTime);
        holder.itemView.setOnClickListener(v -> {
            // Reports the position captured at bind time together with the bound event.
            if (onItemClick != null) onItemClick.onItemClicked(position, item);
        });
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<EventItemEntity> onItemClick) {
            RVAEvents.this.onItemClick = onItemClick;
            return this;
        }

        public RVAEvents build() {
            return RVAEvents.this;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEventName;
        final TextView tvEventTime;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvEventName = itemView.findViewById(R.id.tvEventName);
            tvEventTime = itemView.findViewById(R.id.tvEventTime);
        }
    }
}
