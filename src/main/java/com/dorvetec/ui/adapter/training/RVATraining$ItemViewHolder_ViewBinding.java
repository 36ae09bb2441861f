/*
 * Binds the views of a training list row holder to the holder's fields when constructed, and nulls
 * them again on unbind.
 */
package com.dorvetec.ui.adapter.training;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quantum.be.R;

/**
 * Binds the holder's views from the item layout. Ids come from two R classes, com.quantum.be.R and
 * com.dorvetec.R.
 */
public class RVATraining$ItemViewHolder_ViewBinding implements Unbinder {
  private RVATraining.ItemViewHolder target;

  public RVATraining$ItemViewHolder_ViewBinding(RVATraining.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is absent from source; the typed
    // lookups also check that the found view is a TextView or ImageView.
    target.vItem = Utils.findRequiredView(source, R.id.vItem, "field 'vItem'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.tvDetails, "field 'tvDetails'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.ivCourseImage = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.ivCourseImage, "field 'ivCourseImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVATraining.ItemViewHolder target = this.target;
    // Since the first unbind clears target, any second call throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references the row's views.
    target.vItem = null;
    target.tvName = null;
    target.tvDetails = null;
    target.ivLeft = null;
    target.ivCourseImage = null;
  }
}
