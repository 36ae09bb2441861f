/*
 * Binds FragmentTeammateCallRequest's views and wires its four answer buttons to the fragment's
 * click methods. For each button, the constructor finds the view and casts it into the fragment's
 * field. It also keeps the raw view in its own field and attaches a debouncing click listener that
 * calls the matching fragment method. unbind undoes this: it nulls the fragment's fields, then
 * removes each listener, and it can run only once.
 */
package com.dorvetec.ui.fragment.teammate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentTeammateCallRequest_ViewBinding implements Unbinder {
  private FragmentTeammateCallRequest target;

  /**
   * Raw button views are kept only so unbind can detach their listeners. The fragment's fields are
   * not enough, because unbind nulls those first.
   */
  private View view7f0a0108;

  private View view7f0a00d0;

  private View view7f0a00d1;

  private View view7f0a0105;

  public FragmentTeammateCallRequest_ViewBinding(final FragmentTeammateCallRequest target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    View view;
    // The description names both the field and the method, and appears in the error thrown when
    // the id is missing or the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btNow, "field 'btNow' and method 'sendNow'");
    target.btNow = Utils.castView(view, R.id.btNow, "field 'btNow'", Button.class);
    view7f0a0108 = view;
    // The anonymous listener captures target, so the button keeps the fragment reachable until
    // unbind sets its listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt15, "field 'bt15' and method 'send15'");
    target.bt15 = Utils.castView(view, R.id.bt15, "field 'bt15'", Button.class);
    view7f0a00d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send15();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt30, "field 'bt30' and method 'send30'");
    target.bt30 = Utils.castView(view, R.id.bt30, "field 'bt30'", Button.class);
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send30();
      }
    });
    view = Utils.findRequiredView(source, R.id.btNo, "field 'btNo' and method 'sendNo'");
    target.btNo = Utils.castView(view, R.id.btNo, "field 'btNo'", Button.class);
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendNo();
      }
    });
    target.teammateCallReqToolbar = Utils.findRequiredViewAsType(source, R.id.teammateCallReqToolbar, "field 'teammateCallReqToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTeammateCallRequest target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.btNow = null;
    target.bt15 = null;
    target.bt30 = null;
    target.btNo = null;
    target.teammateCallReqToolbar = null;
    target.toolbar_title = null;

    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
    view7f0a00d0.setOnClickListener(null);
    view7f0a00d0 = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
  }
}
