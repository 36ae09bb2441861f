/*
 * Binds FragmentLeads' list, toolbar and toolbar title to their fields by id and clears them again
 * on unbind; each lookup throws if the view is missing or has the wrong type.
 */
package com.dorvetec.ui.fragment.leads;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentLeads_ViewBinding implements Unbinder {
  private FragmentLeads target;

  public FragmentLeads_ViewBinding(FragmentLeads target, View source) {
    this.target = target;

    target.rvLeads = Utils.findRequiredViewAsType(source, R.id.rvLeads, "field 'rvLeads'", RecyclerView.class);
    target.leadsListingToolbar = Utils.findRequiredViewAsType(source, R.id.leadsListingToolbar, "field 'leadsListingToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentLeads target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared, since this binding sets no listeners.
    target.rvLeads = null;
    target.leadsListingToolbar = null;
    target.toolbar_title = null;
  }
}
