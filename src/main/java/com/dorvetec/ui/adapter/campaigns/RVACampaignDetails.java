/*
 * Holds campaign e-mail responses in its own list and draws one row per e-mail from the
 * item_campaign_email layout. It is made through Builder, which fixes the click callback once,
 * because the adapter itself has no setter for it. Callers fill it with addAll and empty it with
 * clear, and each call redraws every row. Each bind writes the subject and day and sets a click
 * listener that hands the holder and the bound e-mail to the callback.
 */
package com.dorvetec.ui.adapter.campaigns;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-mails of a campaign, in send order: each row shows the subject and the day it is sent;
 * a tap goes to the item click.
 */
public class RVACampaignDetails extends RecyclerView.Adapter<RVACampaignDetails.ItemViewHolder> {

    public interface OnItemClick {
        void onClick(ItemViewHolder holder, CampaignEmailsResponse item);
    }

    private final List<CampaignEmailsResponse> items = new ArrayList<>();
    private OnItemClick itemClick;

    public static Builder newBuilder() {
        return new Builder();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends and does not replace. To show another campaign, call clear first, or the rows
     * of both lists show one after the other.
     */
    public void addAll(List<CampaignEmailsResponse> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_email, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CampaignEmailsResponse item = items.get(position);
        holder.tvSubject.setText(item.getSubject());
        // The day number fills the placeholder of the campaign_email_day string, which is read
        // through the row's own context.
        holder.tvDay.setText(holder.itemView.getContext().getString(R.string.campaign_email_day, item.getDay()));
        // A new listener is set on every bind, so a recycled row reports the e-mail it shows now,
        // not one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) itemClick.onClick(holder, item);
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubject;
        final TextView tvDay;

        ItemViewHolder(View view) {
            super(view);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvDay = view.findViewById(R.id.tvDay);
        }
    }

    public static class Builder {
        private OnItemClick itemClick;

        public Builder setItemClick(OnItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public RVACampaignDetails build() {
            RVACampaignDetails adapter = new RVACampaignDetails();
            adapter.itemClick = itemClick;
            return adapter;
        }
    }
}
