/*
 * Shows a teammate's invite request and lets the user accept, accept and add, or decline, with
 * each click handed to the presenter. newInstance stores the arguments, and initViewsState reads
 * them and passes them to setData. The presenter then reveals text and buttons through
 * showButtons, showYesAddButton and setText. It signals progress through onStartAction and
 * onFinishAction, which drive a swipe-refresh spinner. When the presenter calls remove, the screen
 * either asks an attached FragmentTeammateSwipe to delete the contact or goes back.
 */
package com.dorvetec.ui.fragment.teammate;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.presentation.presenter.teammate.PresenterTeammateInviteRequest;
import com.dorvetec.presentation.view.teammate.ViewTeammateInviteRequest;
import com.dorvetec.ui.fragment.FragmentBase;

import moxy.presenter.InjectPresenter;

public class FragmentTeammateInviteRequest extends FragmentBase implements ViewTeammateInviteRequest {
  /**
   * Argument keys private to this class. A Bundle passed to newInstance(Bundle) must use them, or
   * initViewsState finds nothing.
   */
  private static final String REQUEST_ID = "FragmentInviteRequest.REQUEST_ID";
  private static final String TEAMMATE_ID = "FragmentInviteRequest.TEAMMATE_ID";
  private static final String USER_NAME = "FragmentInviteRequest.USER_NAME";
  @InjectPresenter
  PresenterTeammateInviteRequest presenter;
  @BindView(R.id.tvText)
  TextView tvText;
  @BindView(R.id.btYes)
  Button btYes;
  @BindView(R.id.btYesAndAdd)
  Button btYesAndAdd;
  @BindView(R.id.btNo)
  Button btNo;
  @BindView(com.quantum.be.R.id.swRefresh)
  SwipeRefreshLayout swRefresh;
  private String name = "";
  private long reqToUserId = -1;
  private long teammateId = -1;
  /**
   * Set only through setBase, never through the arguments, so it is null whenever the fragment is
   * built from a Bundle alone; remove then falls back to goBack.
   */
  private FragmentTeammateSwipe base;

  /** A route-spool entry back into this screen, with the arguments it was opened with. */
  public static FragmentTeammateInviteRequest newInstance(Bundle args) {
    FragmentTeammateInviteRequest fragment = new FragmentTeammateInviteRequest();
    fragment.setArguments(args);
    return fragment;
  }

  public static FragmentTeammateInviteRequest newInstance(long teammateId, long reqToUserId, String name) {
    FragmentTeammateInviteRequest fragment = new FragmentTeammateInviteRequest();
    Bundle bundle = new Bundle();
    bundle.putString(USER_NAME, name);
    bundle.putLong(REQUEST_ID, reqToUserId);
    bundle.putLong(TEAMMATE_ID, teammateId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds the same arguments as the three-value factory, then attaches base for remove.
   */
  public static FragmentTeammateInviteRequest newInstance(long teammateId, long reqToUserId, String name, FragmentTeammateSwipe base) {
    FragmentTeammateInviteRequest fragment = newInstance(teammateId, reqToUserId, name);
    fragment.setBase(base);
    return fragment;
  }

  public void setBase(FragmentTeammateSwipe base) {
    this.base = base;
  }

  @Override
  public void onDestroyView() {
    try {
      if (presenter != null) {
        presenter.onDestroyView();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  @Override
  protected void initViewsState() {
    // Missing arguments leave the -1 and empty-name defaults and skip setData entirely.
    Bundle bd = getArguments();
    if (bd != null) {
      name = bd.getString(USER_NAME, "");
      reqToUserId = bd.getLong(REQUEST_ID, -1);
      teammateId = bd.getLong(TEAMMATE_ID, -1);
      presenter.setData(teammateId, reqToUserId, name);
    }
  }

  @Override
  protected AnalyticsScreens getScreenName() {
    return AnalyticsScreens.TeammateInviteRequests;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_teammate_invite_request;
  }

  @Override
  protected void initViews() {
    // The swipe layout serves only as a progress spinner. Pulling is disabled, and onStartAction
    // and onFinishAction toggle its refreshing state.
    viewFactory.setColorSchemeSwipeRefreshLayout(swRefresh);
    swRefresh.setEnabled(false);
    fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvText, btYes, btYesAndAdd, btNo);
    // The casts require shape-drawable backgrounds on these buttons. All three buttons get the
    // same fill and text colour.
    GradientDrawable background = (GradientDrawable) btYes.getBackground();
    background.setColor(resourcesHelper.getColor(R.color.primary_green));
    btYes.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
    background = (GradientDrawable) btYesAndAdd.getBackground();
    background.setColor(resourcesHelper.getColor(R.color.primary_green));
    btYesAndAdd.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
    background = (GradientDrawable) btNo.getBackground();
    background.setColor(resourcesHelper.getColor(R.color.primary_green));
    btNo.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
  }

  @Override
  protected void initViewStyles() {
    getBaseActivity().applyToolbar(0, R.string.drawer_teammate);
  }

  @Override
  protected void initViewsBehavior() {

  }

  @Override
  public void onStartAction() {
    try {
      swRefresh.setRefreshing(true);
    } catch (Exception e) {

    }
  }

  @Override
  public void onFinishAction() {
    try {
      swRefresh.setRefreshing(false);
    } catch (Exception e) {

    }
  }

  @Override
  public void setText(String text) {
    if (tvText == null) {
      return;
    }
    // Posted so it runs on the UI thread. tvText is checked again inside because it may be unbound
    // before the runnable runs. Unlike showButtons, this reveals only the text.
    tvText.post(() -> {
      if (tvText == null) {
        return;
      }
      tvText.setVisibility(View.VISIBLE);
      tvText.setText(text);
    });
  }

  @Override
  public void goBack() {
    // Clears any please-wait overlay before leaving, then uses the activity's own back handling
    // rather than a listener.
    hidePleaseWaitBlockAll();
    getBaseActivity().onBackPressed();
  }

  @Override
  public void showYesAddButton(String text) {
    // Sets the label and shows the add button; it is the only method here that reveals
    // btYesAndAdd.
    btYesAndAdd.setText(text);
    btYesAndAdd.setVisibility(View.VISIBLE);
  }

  @Override
  public void showButtons() {
    // Reveals the text and the yes and no buttons. btYesAndAdd is left as it is.
    tvText.setVisibility(View.VISIBLE);
    btNo.setVisibility(View.VISIBLE);
    btYes.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.btYes)
  public void yesClick() {
    presenter.clickYes();
  }

  @OnClick(R.id.btYesAndAdd)
  public void yesAddClick() {
    presenter.clickAddYes();
  }

  @OnClick(R.id.btNo)
  public void noClick() {
    presenter.clickNo();
  }

  @Override
  public void remove() {
    // If base was attached through the four-argument factory or setBase, the contact is deleted
    // there. Otherwise the screen just goes back.
    if (base != null) {
      base.deleteContact();
    } else {
      goBack();
    }
  }
}
