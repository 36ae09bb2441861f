/*
 * Binds the teammate search layout into a FragmentTeammateSearch and routes taps on the Invite and
 * Search buttons to onInviteClick and onSearchClick. The constructor assigns each required view to
 * the fragment's field and keeps both buttons so their listeners can be removed later. unbind
 * nulls those fields and detaches both listeners, and may run only once per binding.
 */
package com.dorvetec.ui.fragment.teammate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentTeammateSearch_ViewBinding implements Unbinder {
  private FragmentTeammateSearch target;

  /**
   * Held only so unbind can remove the Invite and Search listeners.
   */
  private View btInviteClickable;

  private View btSearchClickable;

  public FragmentTeammateSearch_ViewBinding(final FragmentTeammateSearch target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // One lookup serves both the field and the click handler; castView fails if the view is not a
    // Button.
    View view = Utils.findRequiredView(source, R.id.btInvite, "field 'btInvite' and method 'onInviteClick'");
    target.btInvite = Utils.castView(view, R.id.btInvite, "field 'btInvite'", Button.class);
    btInviteClickable = view;
    // Debouncing drops repeated taps in quick succession, so a double tap sends one invite
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btSearch, "field 'btSearch' and method 'onSearchClick'");
    target.btSearch = Utils.castView(view, R.id.btSearch, "field 'btSearch'", Button.class);
    btSearchClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.teammateSearchToolbar = Utils.findRequiredViewAsType(source, R.id.teammateSearchToolbar, "field 'teammateSearchToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTeammateSearch target = this.target;
    // A cleared target marks a finished unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvName = null;
    target.tvDescription = null;
    target.etEmail = null;
    target.btInvite = null;
    target.btSearch = null;
    target.teammateSearchToolbar = null;
    target.toolbar_title = null;

    // Removing the listeners drops the buttons' references back to the fragment.
    btInviteClickable.setOnClickListener(null);
    btInviteClickable = null;
    btSearchClickable.setOnClickListener(null);
    btSearchClickable = null;
  }
}
