/*
 * Binds the views of a FragmentStatistic layout into its fields, and later releases them. The
 * constructor looks up each view in the inflated source view and writes it straight into the
 * fragment's package-visible fields. unbind reverses this by nulling the same fields. The
 * constructor runs once per inflated view, and unbind may run at most once after it.
 */
package com.dorvetec.ui.fragment.statistic;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.R;
import com.dorvetec.ui.view.StatisticBlock;

public class FragmentStatistic_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private FragmentStatistic target;

  public FragmentStatistic_ViewBinding(FragmentStatistic target, View source) {
    this.target = target;

    // Each typed lookup throws, with the quoted field description, if the id is missing from
    // source or the view has another type.
    target.sbTotalEng = Utils.findRequiredViewAsType(source, R.id.sbTotalEng, "field 'sbTotalEng'", StatisticBlock.class);
    target.sbResView = Utils.findRequiredViewAsType(source, R.id.sbResView, "field 'sbResView'", StatisticBlock.class);
    target.sbEmailOptIn = Utils.findRequiredViewAsType(source, R.id.sbEmailOptIn, "field 'sbEmailOptIn'", StatisticBlock.class);
    // llMain and rlDialog are fetched as plain Views with no type check. These ids, like
    // tvMessage, btUpgrade and toolbar_title, come from a second resource class, so the layout
    // must carry ids from both.
    target.llMain = Utils.findRequiredView(source, com.quantum.be.R.id.llMain, "field 'llMain'");
    target.rlDialog = Utils.findRequiredView(source, com.quantum.be.R.id.rlDialog, "field 'rlDialog'");
    target.tvMessage = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btUpgrade = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.btUpgrade, "field 'btUpgrade'", Button.class);
    target.statisticsToolbar = Utils.findRequiredViewAsType(source, R.id.statisticsToolbar, "field 'statisticsToolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.quantum.be.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolBrag = Utils.findRequiredViewAsType(source, R.id.toolBrag, "field 'toolBrag'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentStatistic target = this.target;
    // Guards against a double unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbTotalEng = null;
    target.sbResView = null;
    target.sbEmailOptIn = null;
    target.llMain = null;
    target.rlDialog = null;
    target.tvMessage = null;
    target.btUpgrade = null;
    target.statisticsToolbar = null;
    target.toolbar_title = null;
    target.toolBrag = null;
  }
}
