/*
 * Binds the dialog's vMain view on construction and clears it before the base binding releases its
 * own fields.
 */
package com.dorvetec.ui.dialog.alert;

import android.view.View;

import butterknife.internal.Utils;

import com.quantum.be.R;
import com.dorvetec.ui.activity.BaseActivity_ViewBinding;

public final class AddNoteDialog_ViewBinding extends BaseActivity_ViewBinding {
  private AddNoteDialog target;

  public AddNoteDialog_ViewBinding(AddNoteDialog target) {
    // Without an explicit root, lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddNoteDialog_ViewBinding(AddNoteDialog target, View source) {
    super(target, source);

    this.target = target;

    target.vMain = Utils.findRequiredView(source, R.id.vMain, "field 'vMain'");
  }

  @Override
  public void unbind() {
    AddNoteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMain = null;

    // The dialog's own field is cleared first, then the base class unbinds what it bound.
    super.unbind();
  }
}
