/*
 * Binds a list of contests to rows of the item_contest layout, with one holder per row keeping its
 * three text views. The adapter is made through newBuilder. Its inner Builder works on the adapter
 * it was created with, so setItemClick and build both act on and return that one instance.
 * Injection runs in the constructor, so the font helper is ready before any row binds.
 */
package com.dorvetec.ui.adapter.rewards;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import javax.inject.Inject;

/**
 * Rows of contests: name, award and end date. A tap reports the contest.
 */
public class RVAContests extends BaseRecyclerViewAdapter<PromoContest, RecyclerView.ViewHolder> {

    @Inject
    protected FontHelper mFontHelper;

    public RVAContests() {
        super();
        // Fills mFontHelper from the app's component, so RFApplication.component() must already be
        // set up when the adapter is built.
        RFApplication.component().inject(this);
    }

    public static Builder newBuilder() {
        // The inner Builder is bound to this fresh adapter, which build later returns.
        return new RVAContests().new Builder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contest, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        PromoContest item = getItem(position);
        holder.tvContestName.setText(item.getName());
        holder.tvContestAward.setText(item.getAward());
        // TextUtils.isEmpty treats null and "" alike, so a contest with no end date shows a blank
        // line. An end date X becomes the contest_ends text with X as its argument.
        holder.tvContestEnd.setText(TextUtils.isEmpty(item.getEndDate()) ? ""
                : holder.itemView.getContext().getString(R.string.contest_ends, item.getEndDate()));
        // Fonts are set on every bind, so a recycled holder gets them whatever row it showed
        // before.
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvContestName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvContestAward, holder.tvContestEnd);
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<PromoContest> onItemClick) {
            setOnItemClickListener(onItemClick);
            return this;
        }

        public RVAContests build() {
            return RVAContests.this;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvContestName;
        final TextView tvContestAward;
        final TextView tvContestEnd;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvContestName = itemView.findViewById(R.id.tvContestName);
            tvContestAward = itemView.findViewById(R.id.tvContestAward);
            tvContestEnd = itemView.findViewById(R.id.tvContestEnd);
        }
    }
}
