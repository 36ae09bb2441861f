/*
 * Binds FragmentCampaignEmail's toolbar, title and WebView from the root view, and sets them to
 * null on unbind. Each lookup throws if its id is missing from the layout or the view has another
 * type.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quantum.be.R;

public class FragmentCampaignEmail_ViewBinding implements Unbinder {
  private FragmentCampaignEmail target;

  @UiThread
  public FragmentCampaignEmail_ViewBinding(FragmentCampaignEmail target, View source) {
    this.target = target;

    // The toolbar id comes from com.dorvetec.R and the others from com.quantum.be.R, matching
    // the fragment's annotations.
    target.campaignEmailToolbar = Utils.findRequiredViewAsType(source, com.dorvetec.R.id.campaignEmailToolbar, "field 'campaignEmailToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCampaignEmail target = this.target;
    // Unbinding twice throws, because target is already null from the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that touches them after unbind must
    // check for that.
    target.campaignEmailToolbar = null;
    target.toolbar_title = null;
    target.webView = null;
  }
}
