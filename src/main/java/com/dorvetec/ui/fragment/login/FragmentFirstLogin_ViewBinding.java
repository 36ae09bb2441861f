/*
 * Looks up the greeting text, both buttons and the logo image in the source view and writes them
 * into a FragmentFirstLogin; unbind nulls the same four fields. A missing view or a wrong type
 * makes the lookup throw, naming the field.
 */
package com.dorvetec.ui.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentFirstLogin_ViewBinding implements Unbinder {
  private FragmentFirstLogin target;

  public FragmentFirstLogin_ViewBinding(FragmentFirstLogin target, View source) {
    this.target = target;

    target.tvTextHello = Utils.findRequiredViewAsType(source, R.id.tvTextHello, "field 'tvTextHello'", TextView.class);
    target.btNewAcc = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.btNewAcc, "field 'btNewAcc'", Button.class);
    target.btLogIn = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.btLogIn, "field 'btLogIn'", Button.class);
    target.logo = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.imageView, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentFirstLogin target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextHello = null;
    target.btNewAcc = null;
    target.btLogIn = null;
    target.logo = null;
  }
}
