/*
 * Fills the fragment's five view fields from a root view in the constructor and clears them in
 * unbind, which may run only once.
 */
package com.dorvetec.ui.fragment.teammate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quantum.be.R;

/**
 * Copies the layout's views into the fragment's fields. Ids come from both com.quantum.be.R and
 * com.dorvetec.R. Each lookup throws if the id is absent or has another type.
 */
public class FragmentTeammateSwipe_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can clear this fragment's fields; it is null after unbind.
   */
  private FragmentTeammateSwipe target;

  public FragmentTeammateSwipe_ViewBinding(FragmentTeammateSwipe target, View source) {
    this.target = target;

    // Each field's declared type must match its view in the layout; for example, vPagerContacts
    // must be a ViewPager.
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPagerContacts, "field 'vPager'", ViewPager.class);
    target.llDots = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.llDots, "field 'llDots'", LinearLayout.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    target.teammateInviteRequestsToolbar = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.teammateInviteRequestsToolbar, "field 'teammateInviteRequestsToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTeammateSwipe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind fails at the check above.
    this.target = null;

    // After unbind the fragment no longer holds references to these views.
    target.vPager = null;
    target.llDots = null;
    target.tabDots = null;
    target.teammateInviteRequestsToolbar = null;
    target.toolbar_title = null;
  }
}
