/*
 * Binds teammates to rows of item_teammate and filters them by text. addAll hands the items to the
 * base adapter and keeps its own copy in data, and search then rebuilds mObjects from that copy.
 * Until addAll has run, data is empty, so a search then leaves no rows.
 */
package com.dorvetec.ui.adapter.teammate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Rows of the user's teammates: name and e-mail. search filters by either.
 */
public class RVATeammates extends BaseRecyclerViewAdapter<TeammateItem, RecyclerView.ViewHolder> {

    @Inject
    protected FontHelper mFontHelper;

    /** Every teammate; search filters from it into mObjects. */
    private List<TeammateItem> data = new ArrayList<>();

    public RVATeammates() {
        super();
        RFApplication.component().inject(this);
    }

    @Override
    public void addAll(List<TeammateItem> collection) {
        super.addAll(collection);
        // A copy, so later changes to the caller's list don't change what search filters. It holds
        // only the latest collection passed in.
        data = new ArrayList<>(collection);
    }

    /** Case-insensitive match on name or e-mail. */
    public void search(String text) {
        // Lower-casing uses the default locale. A null query becomes "", which every non-null name
        // or e-mail contains, so it brings back all teammates that have either.
        String query = text == null ? "" : text.toLowerCase();
        mObjects.clear();
        for (TeammateItem item : data) {
            // Example: the query "ann" keeps a teammate named "Joanna". A teammate whose name and
            // e-mail are both null never matches, not even on an empty query.
            if ((item.getName() != null && item.getName().toLowerCase().contains(query))
                    || (item.getEmail() != null && item.getEmail().toLowerCase().contains(query))) {
                mObjects.add(item);
            }
        }
        // The whole list is redrawn, since any number of rows may have come or gone.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teammate, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        TeammateItem item = getItem(position);
        holder.tvTeammateName.setText(item.getName());
        holder.tvTeammateEmail.setText(item.getEmail());
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvTeammateName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvTeammateEmail);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTeammateName;
        final TextView tvTeammateEmail;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvTeammateName = itemView.findViewById(R.id.tvTeammateName);
            tvTeammateEmail = itemView.findViewById(R.id.tvTeammateEmail);
        }
    }
}
