/*
 * Keeps the user's campaigns in its own list and draws one row per campaign from the item_campaign
 * layout. Builder creates the adapter and sets its one click callback, and setItems replaces the
 * whole content. Each bind writes the name and description and collapses the description when it
 * has no text. It also sets a click listener that passes the campaign to the callback, or does
 * nothing when no callback was given.
 */
package com.dorvetec.ui.adapter.campaigns;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.model.response.campaigns.CampaignResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's campaigns: each row shows the name and description; a tap goes to the item click.
 */
public class RVACampaigns extends RecyclerView.Adapter<RVACampaigns.ItemViewHolder> {

    public interface OnItemClick {
        void onClick(CampaignResponse item);
    }

    private final List<CampaignResponse> items = new ArrayList<>();
    private OnItemClick itemClick;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The list is cleared before copying, so each call shows exactly the given list and an empty
     * list leaves no rows. The caller's list object itself is not kept.
     */
    public void setItems(List<CampaignResponse> list) {
        items.clear();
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CampaignResponse item = items.get(position);
        holder.tvCampaignName.setText(item.getName());
        holder.tvCampaignDescription.setText(item.getDescription());
        // TextUtils.isEmpty treats null and an empty string alike. GONE frees the space the line
        // would take. Both branches are needed because a recycled row may still be hidden from an
        // earlier campaign.
        holder.tvCampaignDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) itemClick.onClick(item);
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCampaignName;
        final TextView tvCampaignDescription;

        ItemViewHolder(View view) {
            super(view);
            tvCampaignName = view.findViewById(R.id.tvCampaignName);
            tvCampaignDescription = view.findViewById(R.id.tvCampaignDescription);
        }
    }

    public static class Builder {
        private OnItemClick itemClick;

        public Builder setItemClick(OnItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public RVACampaigns build() {
            RVACampaigns adapter = new RVACampaigns();
            adapter.itemClick = itemClick;
            return adapter;
        }
    }
}
