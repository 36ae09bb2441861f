/*
 * Binds FragmentAssignCampaign's five annotated view fields from the given root view, and unbind
 * sets them back to null. findRequiredViewAsType throws if an id is missing or the view has
 * another type, so the layout must contain all five views with these types.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentAssignCampaign_ViewBinding implements Unbinder {
  private FragmentAssignCampaign target;

  @UiThread
  public FragmentAssignCampaign_ViewBinding(FragmentAssignCampaign target, View source) {
    this.target = target;

    target.assignCampaignToolbar = Utils.findRequiredViewAsType(source, R.id.assignCampaignToolbar, "field 'assignCampaignToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.rvCampaigns = Utils.findRequiredViewAsType(source, R.id.rvCampaigns, "field 'rvCampaigns'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAssignCampaign target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs after unbind must not use
    // them.
    target.assignCampaignToolbar = null;
    target.toolbar_title = null;
    target.tvContactName = null;
    target.rvCampaigns = null;
    target.tvNoData = null;
  }
}
