/*
 * Binds the views of one FragmentCalendarTabNew. The constructor fills the fragment's fields from
 * the inflated source view, and unbind later clears them again. unbind works once per binding.
 */
package com.dorvetec.ui.fragment.events;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;
import com.dorvetec.ui.view.GridResized;

/**
 * Binds FragmentCalendarTabNew's refresh layout, weekday headers and day grid, all as required
 * lookups. swRefresh's id comes from the com.quantum.be R class, as the field declares it.
 */
public class FragmentCalendarTabNew_ViewBinding implements Unbinder {
  private FragmentCalendarTabNew target;

  public FragmentCalendarTabNew_ViewBinding(FragmentCalendarTabNew target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's Utils throws if the id is missing from source or the
    // view has another class, and the quoted field name goes into the message.
    target.swRefresh = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.vGridLayout = Utils.findRequiredViewAsType(source, R.id.vGridLayout, "field 'vGridLayout'", GridResized.class);
  }

  @Override
  public void unbind() {
    FragmentCalendarTabNew target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without still
    // referencing it.
    target.swRefresh = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.vGridLayout = null;
  }
}
