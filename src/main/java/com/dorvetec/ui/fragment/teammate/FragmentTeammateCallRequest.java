/*
 * Shows a screen where the user answers a teammate's call request with one of four buttons, each
 * passing a different code to the presenter. newInstance stores the arguments in a Bundle.
 * initViewsState reads them back and hands them to the presenter through setData. The presenter
 * then drives the screen through onStartAction, onFinishAction, setText and goBack. Both goBack
 * and the toolbar's home arrow forward to the host's TeammateCallRequestListener, which onAttach
 * picks up, so the hosting activity needs to implement that interface.
 */
package com.dorvetec.ui.fragment.teammate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.presentation.presenter.teammate.PresenterTeammateCallRequest;
import com.dorvetec.presentation.view.teammate.ViewTeammateCallRequest;
import com.dorvetec.ui.fragment.FragmentBase;

import moxy.presenter.InjectPresenter;

public class FragmentTeammateCallRequest extends FragmentBase implements ViewTeammateCallRequest {
    private static final String REQUEST_ID = "FragmentTeammateCallRequest.REQUEST_ID";
    private static final String TEAMMATE_ID = "FragmentTeammateCallRequest.TEAMMATE_ID";
    private static final String LOG_ID = "FragmentTeammateCallRequest.LOG_ID";
    private static final String USER_NAME = "FragmentTeammateCallRequest.USER_NAME";

    private String name = "";
    private String logId = "";
    /**
     * Defaults that hold until initViewsState reads the arguments; -1 marks an id that was not
     * supplied.
     */
    private long reqToUserId = -1;
    private long teammateId = -1;

    @InjectPresenter
    PresenterTeammateCallRequest presenter;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.btNo)
    Button btNo;
    @BindView(R.id.btNow)
    Button btNow;
    @BindView(R.id.bt15)
    Button bt15;
    @BindView(R.id.bt30)
    Button bt30;
    @BindView(R.id.teammateCallReqToolbar)
    Toolbar teammateCallReqToolbar;
    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Host callback. It is null before onAttach, after onDetach, or when the host does not
     * implement the interface.
     */
    private TeammateCallRequestListener teammateCallRequestListener;

    /**
     * Stores the four values under this class's private keys, which initViewsState reads back.
     * reqToUserId goes under REQUEST_ID and traceId under LOG_ID. Example: newInstance(7, 42,
     * name, t) later yields teammateId 7 and reqToUserId 42 in setData.
     */
    public static FragmentTeammateCallRequest newInstance(long teammateId, long reqToUserId, String name, String traceId) {
        FragmentTeammateCallRequest fragment = new FragmentTeammateCallRequest();
        Bundle bundle = new Bundle();
        bundle.putString(USER_NAME, name);
        bundle.putLong(REQUEST_ID, reqToUserId);
        bundle.putLong(TEAMMATE_ID, teammateId);
        bundle.putString(LOG_ID, traceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A route-spool entry back into this screen, with the arguments it was opened with. */
    public static FragmentTeammateCallRequest newInstance(Bundle args) {
        FragmentTeammateCallRequest fragment = new FragmentTeammateCallRequest();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // toolbar's home arrow would not reach this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu,
            MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        // Makes this fragment's own toolbar the activity's action bar. It then swaps the up
        // indicator for a white-tinted back arrow and hides the default title.
        getBaseActivity().setSupportActionBar(teammateCallReqToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable backward = AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward);
            // wrap lets DrawableCompat apply the tint on every API level.
            backward = DrawableCompat.wrap(backward);
            DrawableCompat.setTint(backward, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(backward);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled here and consumed by returning true. Any other item falls
        // through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            teammateCallRequestListener.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // A failure in the presenter's cleanup is printed and swallowed, so super.onDestroyView
        // still runs.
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
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.TeammateCallRequests;
    }

    @Override
    protected void initViewsState() {
        // With no arguments the fields keep their defaults and the presenter gets no data. LOG_ID
        // defaults to null here, not to the field's empty value.
        Bundle bd = getArguments();
        if (bd != null) {
            name = bd.getString(USER_NAME, "");
            reqToUserId = bd.getLong(REQUEST_ID, -1);
            teammateId = bd.getLong(TEAMMATE_ID, -1);
            logId = bd.getString(LOG_ID, null);
            presenter.setData(teammateId, reqToUserId, name, logId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_teammate_call_request;
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvText, btNo, btNow, bt15, bt30);
        // Each button background is cast to GradientDrawable, so the layout must give these
        // buttons shape drawables or the cast throws. All four buttons get the same fill and text
        // colour.
        GradientDrawable background = (GradientDrawable) btNo.getBackground();
        background.setColor(resourcesHelper.getColor(R.color.primary_green));
        btNo.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        background = (GradientDrawable) btNow.getBackground();
        background.setColor(resourcesHelper.getColor(R.color.primary_green));
        btNow.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        background = (GradientDrawable) bt15.getBackground();
        background.setColor(resourcesHelper.getColor(R.color.primary_green));
        bt15.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        background = (GradientDrawable) bt30.getBackground();
        background.setColor(resourcesHelper.getColor(R.color.primary_green));
        bt30.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        teammateCallReqToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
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
        showPleaseWaitBlockAll(R.string.msg_contact_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void setText(String text) {
        // Skips if the views are already unbound. The update is posted to the view's queue so it
        // runs on the UI thread. The null check repeats inside because unbind may clear tvText
        // before the posted runnable runs.
        if (tvText == null) {
            return;
        }
        tvText.post(() -> {
            if (tvText == null) {
                return;
            }
            tvText.setText(text);
        });
    }

    @Override
    public void goBack() {
        teammateCallRequestListener.onBackPressed();
    }

    @OnClick(R.id.btNow)
    public void sendNow() {
        // The four click handlers differ only in the code sent: btNow sends 1, bt15 sends 2, bt30
        // sends 3 and btNo sends 4.
        presenter.sendRequest(1);
    }

    @OnClick(R.id.bt15)
    public void send15() {
        presenter.sendRequest(2);
    }

    @OnClick(R.id.bt30)
    public void send30() {
        presenter.sendRequest(3);
    }

    @OnClick(R.id.btNo)
    public void sendNo() {
        presenter.sendRequest(4);
    }

    @Override
    public void onAttach(Context context) {
        // The host is kept only if it implements the listener. onDetach clears it so the fragment
        // stops referencing the activity.
        if (context instanceof TeammateCallRequestListener) {
            teammateCallRequestListener = (TeammateCallRequestListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        teammateCallRequestListener = null;
        super.onDetach();
    }

    public interface TeammateCallRequestListener {
        void onBackPressed();
    }
}
