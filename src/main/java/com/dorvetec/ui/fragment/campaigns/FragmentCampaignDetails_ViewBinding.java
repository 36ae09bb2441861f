/*
 * Connects the five bound view fields of FragmentCampaignDetails to views found by id in the
 * inflated layout, with each view required and type-checked. unbind clears those fields once, and
 * a second call throws.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quantum.be.R;

public class FragmentCampaignDetails_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null.
   */
  private FragmentCampaignDetails target;

  @UiThread
  public FragmentCampaignDetails_ViewBinding(FragmentCampaignDetails target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the view is missing or of the wrong type.
    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tvCaption, "field 'tvCaption'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.rvCampaigns = Utils.findRequiredViewAsType(source, R.id.rvCampaigns, "field 'rvCampaigns'", RecyclerView.class);
    // The toolbar id comes from com.dorvetec.R and the others from com.quantum.be.R, matching
    // the fragment's annotations.
    target.campaignDetailsToolbar = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.campaignDetailsToolbar, "field 'campaignDetailsToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCampaignDetails target = this.target;
    // A second unbind throws; FragmentBase sets its Unbinder to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops references to the destroyed view tree.
    target.tvCaption = null;
    target.tvDescription = null;
    target.rvCampaigns = null;
    target.campaignDetailsToolbar = null;
    target.toolbar_title = null;
  }
}
