/*
 * Binds a course's modules to rows of item_training_module and filters them by text. addAll keeps
 * a copy of the modules in data, and search rebuilds mObjects from that copy. Two more settings
 * shape every row: type decides whether the play mark shows, and currentModuleId decides which
 * row's name is light blue. Each setter redraws all rows, so either may be called before or after
 * the items arrive. The adapter comes from newBuilder, whose inner Builder sets the click listener
 * on the adapter it was made with and returns it.
 */
package com.dorvetec.ui.adapter.training;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.model.response.training.module.ModuleList;
import com.dorvetec.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Rows of a course's modules: name and description, the module the user is on in light blue. In a
 * video course (type TYPE_VIDEO) each row carries a play mark. A tap reports the module.
 */
public class RVATrainingModule extends BaseRecyclerViewAdapter<ModuleList, RecyclerView.ViewHolder> {

    public static final int TYPE_VIDEO = 1;

    @Inject
    protected FontHelper mFontHelper;
    @Inject
    protected ResourcesHelper mResourcesHelper;

    /** Every module of the course; search filters from it into mObjects. */
    private List<ModuleList> data = new ArrayList<>();
    /**
     * This stays -1 until setCurrentModule runs, so no row is marked unless a module's id is -1.
     */
    private long currentModuleId = -1;
    /**
     * This stays -1 until setType runs, so the play mark stays hidden.
     */
    private int type = -1;

    public RVATrainingModule() {
        super();
        RFApplication.component().inject(this);
    }

    public static Builder newBuilder() {
        return new RVATrainingModule().new Builder();
    }

    @Override
    public void addAll(List<ModuleList> collection) {
        super.addAll(collection);
        // A copy of just the latest collection, so search is unaffected by later changes to the
        // caller's list.
        data = new ArrayList<>(collection);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setCurrentModule(long moduleId) {
        this.currentModuleId = moduleId;
        notifyDataSetChanged();
    }

    /** Case-insensitive match on name or description. */
    public void search(String text) {
        // A null query becomes "", which keeps every module with a non-null name or description.
        // Matching lower-cases with the default locale.
        String query = text == null ? "" : text.toLowerCase();
        mObjects.clear();
        for (ModuleList module : data) {
            if ((module.name != null && module.name.toLowerCase().contains(query))
                    || (module.description != null && module.description.toLowerCase().contains(query))) {
                mObjects.add(module);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_module, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ModuleList module = getItem(position);
        holder.tvModuleName.setText(module.name == null ? "" : module.name);
        holder.tvModuleDescription.setText(module.description == null ? "" : module.description);
        // Example: after setType(TYPE_VIDEO), that is 1, every row shows ivModuleVideo, and any
        // other type hides it.
        holder.ivModuleVideo.setVisibility(type == TYPE_VIDEO ? View.VISIBLE : View.GONE);
        // After setCurrentModule(12), the row with id 12 gets light_blue and all others get
        // primary_text. The colour is set both ways because holders are recycled.
        holder.tvModuleName.setTextColor(mResourcesHelper.getColor(module.id == currentModuleId ? R.color.light_blue : R.color.primary_text));
        mFontHelper.applyFonts("fonts/OpenSans-Bold.ttf", holder.tvModuleName);
        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", holder.tvModuleDescription);
    }

    public class Builder {

        public Builder setItemClick(OnItemClickListener<ModuleList> onItemClick) {
            setOnItemClickListener(onItemClick);
            return this;
        }

        public RVATrainingModule build() {
            return RVATrainingModule.this;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvModuleName;
        final TextView tvModuleDescription;
        final ImageView ivModuleVideo;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvModuleName = itemView.findViewById(R.id.tvModuleName);
            tvModuleDescription = itemView.findViewById(R.id.tvModuleDescription);
            ivModuleVideo = itemView.findViewById(R.id.ivModuleVideo);
        }
    }
}
