/*
 * Connects ProfileDialog's fields to views found by id under a source view. It binds three
 * required buttons and a group of optional inputs and labels. Save, Cancel and Reset Default each
 * get a debouncing click listener that calls the matching handler on the dialog, and each button
 * view is kept so unbind can detach its listener. The other fields may stay null when the layout
 * lacks their id. unbind clears every field and listener and can run only once.
 */
package com.dorvetec.ui.dialog.alert;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.quantum.be.R;

public final class ProfileDialog_ViewBinding implements Unbinder {
  private ProfileDialog target;

  private View saveButtonView;

  private View cancelButtonView;

  private View resetDefaultButtonView;

  /**
   * With no explicit source, views are looked up from the dialog window's decor view.
   */
  public ProfileDialog_ViewBinding(ProfileDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileDialog_ViewBinding(final ProfileDialog target, View source) {
    this.target = target;

    View view;
    // The three buttons are required: a missing id throws, and the quoted text names the handler
    // in the error.
    view = Utils.findRequiredView(source, R.id.btSave, "method 'handleSaveButton'");
    target.btSave = Utils.castView(view, R.id.btSave, "field 'btSave'", Button.class);
    saveButtonView = view;
    // The debouncing listener ignores further clicks until the next frame, so one tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btCancel, "method 'handleCancelButton'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelButton();
      }
    });
    // Reset Default follows the same pattern as Save and Cancel, with its view kept in
    // resetDefaultButtonView for unbind.
    view = Utils.findRequiredView(source, com.dorvetec.R.id.btResetDefault, "method 'handleResetDefaultClick'");
    target.btResetDefault = Utils.castView(view, com.dorvetec.R.id.btResetDefault, "field 'btResetDefault'", Button.class);
    resetDefaultButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleResetDefaultClick();
      }
    });
    // Optional lookups return null when the layout has no view with that id, so code in
    // ProfileDialog that uses these fields must allow for null.
    target.etFirstName = Utils.findOptionalViewAsType(source, R.id.etFirstName, "field 'etFirstName'", AppCompatEditText.class);
    target.etLastName = Utils.findOptionalViewAsType(source, R.id.etLastName, "field 'etLastName'", AppCompatEditText.class);
    target.etEmail = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.etEmail, "field 'etEmail'", AppCompatEditText.class);
    target.etPhone = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.etPhone, "field 'etPhone'", AppCompatEditText.class);
    target.etCompanyName = Utils.findOptionalViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", AppCompatEditText.class);
    // This is a plain findViewById with no type check and no error, so vRoot is null when the
    // layout lacks that id.
    target.vRoot = source.findViewById(com.dorvetec.R.id.rlRoot);
    target.spTimeZone = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.spTimeZone, "field 'spTimeZone'", Spinner.class);
    target.tvF = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.tvF, "field 'tvF'", TextView.class);
    target.tvL = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.tvL, "field 'tvL'", TextView.class);
    target.tvE = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.tvE, "field 'tvE'", TextView.class);
    target.tvP = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.tvP, "field 'tvP'", TextView.class);
    target.tvCompanyName = Utils.findOptionalViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.tvZ = Utils.findOptionalViewAsType(source, com.dorvetec.R.id.tvZ, "field 'tvZ'", TextView.class);
    target.etCC = Utils.findOptionalViewAsType(source, R.id.etCC, "field 'etCC'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    ProfileDialog target = this.target;
    // A second call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSave = null;
    target.btCancel = null;
    target.btResetDefault = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etCompanyName = null;
    target.vRoot = null;
    target.spTimeZone = null;
    target.tvF = null;
    target.tvL = null;
    target.tvE = null;
    target.tvP = null;
    target.tvCompanyName = null;
    target.tvZ = null;
    target.etCC = null;

    // Only the three button views had listeners, so they are the only ones that need detaching
    // here.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    resetDefaultButtonView.setOnClickListener(null);
    resetDefaultButtonView = null;
  }
}
