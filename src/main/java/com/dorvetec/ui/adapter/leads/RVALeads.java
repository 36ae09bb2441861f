/*
 * Draws lead sources held by the base adapter, one row each from item_lead, with FontHelper
 * injected in the constructor. No click listener is set in bind. Instead, Builder hands the
 * callback to the base adapter's setOnItemClickListener. Each bind writes the name and
 * description, hides an empty description and applies the bold and regular fonts.
 */
package com.dorvetec.ui.adapter.leads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import javax.inject.Inject;

/**
 * Rows of lead sources: name and description. A tap reports the source.
 */
public class RVALeads extends BaseRecyclerViewAdapter<LeadSource, RecyclerView.ViewHolder> {

    @Inject
    protected FontHelper mFontHelper;

    public RVALeads() {
        super();
        RFApplication.component().inject(this);
    }

    public static Builder newBuilder() {
        // The inner Builder needs an outer adapter, so one is created first, and build returns it.
        return new RVALeads().new Builder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lead, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        LeadSource item = getItem(position);
        holder.tvLeadName.setText(item.getName());
        holder.tvLeadDescription.setText(item.getDescription());
        // Both null and empty text collapse the line. The visibility is set both ways because rows
        // are recycled.
        holder.tvLeadDescription.setVisibility(item.getDescription() == null || item.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvLeadName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvLeadDescription);
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<LeadSource> onItemClick) {
            // This calls the outer adapter's method, because Builder is an inner class bound to
            // it.
            setOnItemClickListener(onItemClick);
            return this;
        }

        public RVALeads build() {
            return RVALeads.this;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLeadName;
        final TextView tvLeadDescription;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvLeadName = itemView.findViewById(R.id.tvLeadName);
            tvLeadDescription = itemView.findViewById(R.id.tvLeadDescription);
        }
    }
}
