/*
 * Binds the views of FragmentMainTabbed's layout into its fields and routes their clicks to its
 * handler methods, all in the constructor, and unbind undoes all of it. Eight views are both
 * fields and click targets, three more (contacts, resources, more) are click targets held only
 * here, and frTabs, vTabs, ivNotificationCount and tabList are set without listeners. Each view
 * with a listener is also kept in a private field so unbind can remove that listener. The
 * constructor needs the inflated layout, and unbind may run only once.
 */
package com.dorvetec.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.R;
import com.dorvetec.ui.view.ButtonDrawerIcon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds FragmentMainTabbed's tab bar, floating buttons and share menu, all as required lookups,
 * and wires their clicks. btResources' id comes from the com.quantum.be R class.
 */
public class FragmentMainTabbed_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to refuse a second call.
   */
  private FragmentMainTabbed target;

  private View btNewContactView;

  private View btSendResourceView;

  private View fbEmailView;

  private View fbSmsView;

  private View fbCloseView;

  private View fbSocialView;

  private View btCoachingView;

  private View btContestView;

  private View btContactsView;

  private View btResourcesView;

  private View btMoreView;

  public FragmentMainTabbed_ViewBinding(final FragmentMainTabbed target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // absent, so a layout without the button fails at bind time instead of later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.btNewContact, "field 'fbNewContact' and method 'onTabClick'");
    // castView likewise throws if the view found is not a FloatingActionButton.
    target.fbNewContact = Utils.castView(view, R.id.btNewContact, "field 'fbNewContact'", FloatingActionButton.class);
    btNewContactView = view;
    // DebouncingOnClickListener drops clicks on any such listener until a re-enable, posted after
    // the first click, has run, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is the only argument, and it is all onTabClick gets to tell which of the
        // six buttons wired to it was pressed.
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSendResource, "field 'fbSendResource' and method 'handleSendResource'");
    target.fbSendResource = Utils.castView(view, R.id.btSendResource, "field 'fbSendResource'", FloatingActionButton.class);
    btSendResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendResource();
      }
    });
    target.frTabs = Utils.findRequiredViewAsType(source, R.id.frTabs, "field 'frTabs'", FrameLayout.class);
    // vTabs is a plain View bound from the linearLayout id, so no cast check applies to it.
    target.vTabs = Utils.findRequiredView(source, R.id.linearLayout, "field 'vTabs'");
    view = Utils.findRequiredView(source, R.id.fbEmail, "field 'fbEmail' and method 'handleEmailClick'");
    target.fbEmail = Utils.castView(view, R.id.fbEmail, "field 'fbEmail'", FloatingActionButton.class);
    fbEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbSms, "field 'fbSms' and method 'handleSmsClick'");
    target.fbSms = Utils.castView(view, R.id.fbSms, "field 'fbSms'", FloatingActionButton.class);
    fbSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSmsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbClose, "field 'fbClose' and method 'handleResCloseButton'");
    target.fbClose = Utils.castView(view, R.id.fbClose, "field 'fbClose'", FloatingActionButton.class);
    fbCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleResCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbSocial, "field 'fbSocial' and method 'handleSocialClick'");
    target.fbSocial = Utils.castView(view, R.id.fbSocial, "field 'fbSocial'", FloatingActionButton.class);
    fbSocialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSocialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btCoaching, "field 'btCoaching' and method 'onTabClick'");
    target.btCoaching = Utils.castView(view, R.id.btCoaching, "field 'btCoaching'", ButtonDrawerIcon.class);
    btCoachingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btContest, "field 'btContest' and method 'onTabClick'");
    target.btContest = Utils.castView(view, R.id.btContest, "field 'btContest'", ButtonDrawerIcon.class);
    btContestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    target.ivNotificationCount = Utils.findRequiredViewAsType(source, R.id.ivNotificationCount, "field 'ivNotificationCount'", AppCompatTextView.class);
    // btContacts gets no field of its own; its view is kept here only to clear the listener, and
    // reaches the fragment through tabList.
    view = Utils.findRequiredView(source, R.id.btContacts, "method 'onTabClick'");
    btContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The resources button's id is taken from another package's R class; the tabList lookup below
    // uses the same id, and the two must stay alike.
    view = Utils.findRequiredView(source, com.quantum.be.R.id.btResources, "method 'onTabClick'");
    btResourcesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btMore, "method 'onTabClick'");
    btMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The same six views are looked up again to fill tabList in this order: contacts, resources,
    // coaching, contest, more, new contact. Each lookup throws when its view is missing, so
    // listFilteringNull never removes an entry and the list always holds six.
    target.tabList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.btContacts, "field 'tabList'"),
        Utils.findRequiredView(source, com.quantum.be.R.id.btResources, "field 'tabList'"),
        Utils.findRequiredView(source, R.id.btCoaching, "field 'tabList'"),
        Utils.findRequiredView(source, R.id.btContest, "field 'tabList'"),
        Utils.findRequiredView(source, R.id.btMore, "field 'tabList'"),
        Utils.findRequiredView(source, R.id.btNewContact, "field 'tabList'"));
  }

  @Override
  public void unbind() {
    FragmentMainTabbed target = this.target;
    // A second unbind throws instead of quietly doing nothing; target is cleared first, so the
    // check holds even if a later line fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment stops holding views of a destroyed layout.
    target.fbNewContact = null;
    target.fbSendResource = null;
    target.frTabs = null;
    target.vTabs = null;
    target.fbEmail = null;
    target.fbSms = null;
    target.fbClose = null;
    target.fbSocial = null;
    target.btCoaching = null;
    target.btContest = null;
    target.ivNotificationCount = null;
    target.tabList = null;

    // Listeners are removed as well, because each anonymous listener holds the fragment and would
    // keep it reachable from the views.
    btNewContactView.setOnClickListener(null);
    btNewContactView = null;
    btSendResourceView.setOnClickListener(null);
    btSendResourceView = null;
    fbEmailView.setOnClickListener(null);
    fbEmailView = null;
    fbSmsView.setOnClickListener(null);
    fbSmsView = null;
    fbCloseView.setOnClickListener(null);
    fbCloseView = null;
    fbSocialView.setOnClickListener(null);
    fbSocialView = null;
    btCoachingView.setOnClickListener(null);
    btCoachingView = null;
    btContestView.setOnClickListener(null);
    btContestView = null;
    btContactsView.setOnClickListener(null);
    btContactsView = null;
    btResourcesView.setOnClickListener(null);
    btResourcesView = null;
    btMoreView.setOnClickListener(null);
    btMoreView = null;
  }
}
