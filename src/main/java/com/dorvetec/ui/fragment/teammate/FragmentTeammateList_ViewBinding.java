/*
 * Binds the teammate list layout into a FragmentTeammateList and routes taps on the add button and
 * the incoming-invites view to the fragment. The constructor looks up each required view in
 * source, assigns it to the fragment's field, and keeps the two clickable views so their listeners
 * can be removed later. unbind reverses this: it nulls the fragment's view fields, detaches both
 * listeners, and may run only once per binding. View ids come from both com.dorvetec.R and
 * com.quantum.be.R.
 */
package com.dorvetec.ui.fragment.teammate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;

public class FragmentTeammateList_ViewBinding implements Unbinder {
  private FragmentTeammateList target;

  /**
   * Held only so unbind can remove the add button's click listener.
   */
  private View btAddClickable;

  private View vIncomingClickable;

  public FragmentTeammateList_ViewBinding(final FragmentTeammateList target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type,
    // and the quoted string names the field in that error.
    target.rlTeammate = Utils.findRequiredViewAsType(source, R.id.rlTeammate, "field 'rlTeammate'", RecyclerView.class);
    View view = Utils.findRequiredView(source, com.quantum.be.R.id.btAdd, "field 'btAdd' and method 'addTeammate'");
    target.btAdd = Utils.castView(view, com.quantum.be.R.id.btAdd, "field 'btAdd'", Button.class);
    btAddClickable = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so one burst
    // of taps calls addTeammate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTeammate();
      }
    });
    target.svSearch = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.svSearch, "field 'svSearch'", SearchView.class);
    target.vSearch = Utils.findRequiredView(source, com.quantum.be.R.id.vSearch, "field 'vSearch'");
    target.tvNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvNotAvailable, "field 'tvNotAvailable'", TextView.class);
    target.twInvCount = Utils.findRequiredViewAsType(source, R.id.twInvCount, "field 'twInvCount'", TextView.class);
    target.tvIncomingText = Utils.findRequiredViewAsType(source, R.id.tvIncomingText, "field 'tvIncomingText'", TextView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.teammateListingToolbar = Utils.findRequiredViewAsType(source, R.id.teammateListingToolbar, "field 'teammateListingToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // vIncoming has no field on the fragment, so only its click handler is bound here.
    view = Utils.findRequiredView(source, R.id.vIncoming, "method 'checkTeammatesInvites'");
    vIncomingClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTeammatesInvites();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentTeammateList target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTeammate = null;
    target.btAdd = null;
    target.svSearch = null;
    target.vSearch = null;
    target.tvNotAvailable = null;
    target.twInvCount = null;
    target.tvIncomingText = null;
    target.swRefresh = null;
    target.teammateListingToolbar = null;
    target.toolbar_title = null;

    // Clearing the listeners drops the references the anonymous listeners hold to the fragment.
    btAddClickable.setOnClickListener(null);
    btAddClickable = null;
    vIncomingClickable.setOnClickListener(null);
    vIncomingClickable = null;
  }
}
