/*
 * Shows a list of training content items, each row with a name, a description and a thumbnail, and
 * routes row taps to one of two listeners depending on whether the item is free and the account is
 * greyed out. The adapter is set up through newBuilder, which attaches the listeners, then filled
 * through addAll; search filters against the last list given to addAll and redraws. Helpers and
 * the account controller are injected in the constructor, before any bind reads them.
 */
package com.dorvetec.ui.adapter.training;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.model.response.training.Content;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;
import com.dorvetec.ui.factory.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RVATraining extends BaseRecyclerViewAdapter<Content, RecyclerView.ViewHolder> {

    @Inject
    protected ViewFactory mViewFactory;
    @Inject
    protected ResourcesHelper mResourcesHelper;
    @Inject
    protected FontHelper mFontHelper;
    @Inject
    protected IAccountController mAccountController;

    protected OnItemClickListener<Content> onItemClick;
    private OnItemClickListener<Content> onUpgradeClickListener;

    /**
     * Unfiltered source for search; it holds the list passed to the latest addAll.
     */
    List<Content> data = new ArrayList<>();

    public RVATraining() {
        super();
        // Fills the four injected fields that fillView and setUpOnClicksListeners read on every
        // bind.
        RFApplication.component().inject(this);
    }

    @Override
    public void addAll(List<Content> collection) {
        super.addAll(collection);

        // Kept after the base class receives the collection, so later searches filter this same
        // list.
        data = collection;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateItemViewHolder, so the cast to ItemViewHolder holds.
        fillView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_list, parent, false);
        return new ItemViewHolder(view);
    }

    protected void fillView(ItemViewHolder holder, int position) {

        Content content = getItem(position);

        // String concatenation turns a null description or name into the text "null" rather than
        // throwing.
        holder.tvDetails.setText(content.description + "");

        holder.tvName.setText(content.name + "");
        setUpOnClicksListeners(content, holder, position);

        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvDetails);
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvName);

        if (!TextUtils.isEmpty(content.thumbnail)) {

            Glide.with(holder.ivCourseImage.getContext())
                    .load("https://my.app.example/uploads/trainings/" + content.thumbnail)
                    .fitCenter()
                    .error(R.drawable.empty_training)
                    .into(holder.ivCourseImage);

        } else {
            // Clearing the pending load on this recycled image view keeps an earlier request from
            // later replacing the placeholder.
            Glide.with(holder.ivCourseImage.getContext()).clear(holder.ivCourseImage);

            holder.ivCourseImage.setImageResource(R.drawable.empty_training);
        }

        holder.tvDetails.setTextColor(mResourcesHelper.getColor(R.color.light_blue));

        // Paid items take the icon colour only while the account is greyed out; a non-free item
        // with isGreyOut() false keeps the primary text colour.
        if (!content.isFree() && mAccountController.isGreyOut()) {
            holder.tvName.setTextColor(mResourcesHelper.getColorOrigin(R.color.primary_icon));
        } else {
            holder.tvName.setTextColor(mResourcesHelper.getColorOrigin(R.color.primary_text));
        }
    }

    private void setUpOnClicksListeners(Content note, ItemViewHolder holder, int position) {

        // No click listener is attached when the item-click listener was never set, even for items
        // that would go to the upgrade listener.
        if (onItemClick != null) {
            if (!note.isFree() && mAccountController.isGreyOut()) {
                // Position and item are captured per bind, so a click reports the values from this
                // holder's most recent bind.
                mViewFactory.setDebounceClickListener(holder.vItem, unit -> onUpgradeClickListener.onItemClicked(position, note));
            } else {
                mViewFactory.setDebounceClickListener(holder.vItem, unit -> onItemClick.onItemClicked(position, note));
            }
        }
    }

    public static Builder newBuilder() {
        // The Builder is an inner class bound to a fresh adapter, and build() returns that same
        // adapter with its listeners already set.
        return new RVATraining().new Builder();
    }

    /**
     * Case-sensitive substring match on name or description; an empty string matches every item
     * (a missing name or description matches nothing).
     * Rebuilds mObjects from data and redraws the whole list.
     */
    public void search(String text) {
        mObjects.clear();

        // Iterates data rather than mObjects, so each search starts from the full list and a wider
        // query after a narrower one still finds every match.
        for (int i = 0; i < data.size(); i++) {

            if ((data.get(i).getName() != null && data.get(i).getName().contains(text))
                    || (data.get(i).getDescription() != null && data.get(i).getDescription().contains(text))) {
                mObjects.add(data.get(i));
            }
        }

        notifyDataSetChanged();
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<Content> onItemClick) {
            RVATraining.this.onItemClick = onItemClick;
            return this;
        }

        public Builder setOnUpgradeClick(OnItemClickListener<Content> onUpgradeClickListener) {
            RVATraining.this.onUpgradeClickListener = onUpgradeClickListener;
            return this;
        }

        public RVATraining build() {
            return RVATraining.this;
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.quantum.be.R.id.vItem)
        View vItem;
        @BindView(com.quantum.be.R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDetails)
        TextView tvDetails;
        @BindView(com.quantum.be.R.id.ivLeft)
        ImageView ivLeft;
        @BindView(R.id.ivCourseImage)
        ImageView ivCourseImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
