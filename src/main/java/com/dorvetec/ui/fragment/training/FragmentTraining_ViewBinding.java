/*
 * Fills FragmentTraining's view fields from source when constructed and sets them back to null in
 * unbind. The binding keeps the fragment as its target between the two calls, so unbind is meant
 * to run once; a second call throws because the target is already cleared.
 */
package com.dorvetec.ui.fragment.training;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;

/**
 * Looks up the six views FragmentTraining uses. Each lookup throws if the id is absent from the
 * layout or the view has another type.
 */
public class FragmentTraining_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; unbind reads this to refuse a second call.
     */
    private FragmentTraining target;

    public FragmentTraining_ViewBinding(FragmentTraining target, View source) {
        this.target = target;

        target.rvTraining = Utils.findRequiredViewAsType(source, R.id.rvTraining, "field 'rvTraining'", RecyclerView.class);
        target.svSearch = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.svSearch, "field 'svSearch'", SearchView.class);
        // vSearch is checked only for presence, not type, so any view under that id is accepted.
        target.vSearch = Utils.findRequiredView(source, com.quantum.be.R.id.vSearch, "field 'vSearch'");
        target.tvNoData = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.trainingToolbar = Utils.findRequiredViewAsType(source, R.id.trainingToolbar, "field 'trainingToolbar'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);

    }

    @Override
    public void unbind() {
        FragmentTraining target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind stops at the
        // check above.
        this.target = null;

        target.rvTraining = null;
        target.svSearch = null;
        target.vSearch = null;
        target.tvNoData = null;
        target.trainingToolbar = null;
        target.toolbar_title = null;

    }

}
