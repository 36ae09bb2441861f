/*
 * Binds a FragmentEventsTab's views to its fields through ButterKnife and later undoes that
 * binding. The constructor looks up each view by id in the source view and writes it into the
 * target fragment. It also wires the country, state and filter views so that a click on any of
 * them calls the same onFilter method. Those three views are kept in fields of the binding,
 * because unbind must remove their listeners after it has cleared the fragment's fields. A binding
 * can be unbound once; a second call fails.
 */
package com.dorvetec.ui.fragment.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quantum.be.R;

public class FragmentEventsTab_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private FragmentEventsTab target;

  /**
   * Kept only so unbind can detach the click listener from this view after the fragment's field is
   * cleared.
   */
  private View tvCountryClickView;

  private View tvStateClickView;

  private View vFilterClickView;

  public FragmentEventsTab_ViewBinding(final FragmentEventsTab target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.svSearch, "field 'svSearch'", SearchView.class);
    target.vSearch = Utils.findRequiredView(source, R.id.vSearch, "field 'vSearch'");
    target.vPager = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.vpTabbed, "field 'vPager'", ViewPager.class);
    target.tvList = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.tvList, "field 'tvList'", TextView.class);
    target.tvCalendar = Utils.findRequiredViewAsType(source, R.id.tvCalendar, "field 'tvCalendar'", TextView.class);
    // The view is fetched once, then cast into the field and given a listener, so the field and
    // the click target are the same view.
    View view = Utils.findRequiredView(source, R.id.tvCountry, "field 'tvCountry' and method 'onFilter'");
    target.tvCountry = Utils.castView(view, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    tvCountryClickView = view;
    // The debouncing listener drops further clicks that arrive before it resets, so a quick double
    // tap on a filter view triggers onFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvState, "field 'tvState' and method 'onFilter'");
    target.tvState = Utils.castView(view, R.id.tvState, "field 'tvState'", TextView.class);
    tvStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.vFilter, "field 'vFilter' and method 'onFilter'");
    target.vFilter = view;
    vFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilter();
      }
    });
    target.vTabView = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.llTabViewM, "field 'vTabView'", RelativeLayout.class);
    target.eventToolbar = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.eventToolbar, "field 'eventToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolSearch = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.toolSearch, "field 'toolSearch'", ImageView.class);
    target.toolAddEvent = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.toolAddEvent, "field 'toolAddEvent'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentEventsTab target = this.target;
    // Target is cleared just below, so a second call finds null here and throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svSearch = null;
    target.vSearch = null;
    target.vPager = null;
    target.tvList = null;
    target.tvCalendar = null;
    target.tvCountry = null;
    target.tvState = null;
    target.vFilter = null;
    target.vTabView = null;
    target.eventToolbar = null;
    target.toolbar_title = null;
    target.toolSearch = null;
    target.toolAddEvent = null;

    // Listeners are removed so the retained views no longer call back into the fragment.
    tvCountryClickView.setOnClickListener(null);
    tvCountryClickView = null;
    tvStateClickView.setOnClickListener(null);
    tvStateClickView = null;
    vFilterClickView.setOnClickListener(null);
    vFilterClickView = null;
  }
}
