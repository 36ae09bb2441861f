/*
 * Connects a FragmentTeammateInviteRequest to its inflated layout. The constructor fills the
 * fragment's view fields and wires the three answer buttons to yesClick, yesAddClick and noClick.
 * unbind later clears those fields and listeners. Each binding instance can be unbound once.
 */
package com.dorvetec.ui.fragment.teammate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;

/**
 * Binds the invite-request fields and routes the three answer buttons to the fragment's click
 * methods.
 */
public class FragmentTeammateInviteRequest_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FragmentTeammateInviteRequest target;

  /**
   * The clicked views are kept in these fields so unbind can take their listeners off.
   */
  private View btYesClickable;

  private View btYesAndAddClickable;

  private View btNoClickable;

  public FragmentTeammateInviteRequest_ViewBinding(final FragmentTeammateInviteRequest target,
      View source) {
    this.target = target;

    // findRequiredView and its typed form throw IllegalStateException, naming the field, if the
    // layout lacks the id or the view has the wrong type.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btYes, "field 'btYes' and method 'yesClick'");
    target.btYes = Utils.castView(view, R.id.btYes, "field 'btYes'", Button.class);
    btYesClickable = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap sends one answer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btYesAndAdd, "field 'btYesAndAdd' and method 'yesAddClick'");
    target.btYesAndAdd = Utils.castView(view, R.id.btYesAndAdd, "field 'btYesAndAdd'", Button.class);
    btYesAndAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btNo, "field 'btNo' and method 'noClick'");
    target.btNo = Utils.castView(view, R.id.btNo, "field 'btNo'", Button.class);
    btNoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noClick();
      }
    });
    // swRefresh is looked up by an id from the com.quantum.be resource class.
    target.swRefresh = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentTeammateInviteRequest target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step throws.
    this.target = null;

    target.tvText = null;
    target.btYes = null;
    target.btYesAndAdd = null;
    target.btNo = null;
    target.swRefresh = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    btYesClickable.setOnClickListener(null);
    btYesClickable = null;
    btYesAndAddClickable.setOnClickListener(null);
    btYesAndAddClickable = null;
    btNoClickable.setOnClickListener(null);
    btNoClickable = null;
  }
}
