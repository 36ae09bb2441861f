/*
 * Connects NotificationDialog's annotated fields to views found by id under a source view, and
 * wires its Save and Cancel buttons to their handler methods. unbind clears all of it again.
 */
package com.dorvetec.ui.dialog.alert;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class NotificationDialog_ViewBinding implements Unbinder {
  private NotificationDialog target;

  private View saveButtonView;

  private View cancelButtonView;

  /**
   * Without an explicit source, views are looked up from the whole window's decor view.
   */
  public NotificationDialog_ViewBinding(NotificationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationDialog_ViewBinding(final NotificationDialog target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id throws, and the quoted description names the
    // field in the error.
    target.tvNotifLabel = Utils.findRequiredViewAsType(source, R.id.tvNotifLabel, "field 'tvNotifLabel'", TextView.class);
    saveButtonView = Utils.findRequiredView(source, com.quantum.be.R.id.btSave, "field 'btSave' and method 'handleSaveButton'");
    target.btSave = Utils.castView(saveButtonView, com.quantum.be.R.id.btSave, "field 'btSave'", Button.class);
    // The debouncing listener ignores further clicks until the next frame, so a double tap cannot
    // start two saves.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveButton();
      }
    });
    cancelButtonView = Utils.findRequiredView(source, com.quantum.be.R.id.btCancel, "field 'btCancel' and method 'handleCancelButton'");
    target.btCancel = Utils.castView(cancelButtonView, com.quantum.be.R.id.btCancel, "field 'btCancel'", Button.class);
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelButton();
      }
    });
    target.rvNotif = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.rvNotif, "field 'rvNotif'", RecyclerView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.rlRoot, "field 'vRoot'");
  }

  @Override
  public void unbind() {
    NotificationDialog target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotifLabel = null;
    target.btSave = null;
    target.btCancel = null;
    target.rvNotif = null;
    target.vRoot = null;

    // Removing the listeners stops the button views from holding a reference to the activity after
    // unbinding.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
