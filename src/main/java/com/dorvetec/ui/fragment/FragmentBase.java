/*
 * Base class for the app's Moxy MVP fragments, which sets up every screen's view in one fixed
 * sequence. onCreateView inflates the layout from getLayoutResId through a Lokalise-wrapped
 * inflater, injects dependencies from the application component and binds views with ButterKnife.
 * onViewCreated then calls initViews(rootView) and initData, which runs the subclass hooks in
 * order: initToolbar, initViews, initViewsState, initViewsBehavior, initViewStyles. Snack bars,
 * wait overlays, screen tracking and logout are passed to the host BaseActivity through
 * getBaseActivity. Bridge saves and restores instance state around the lifecycle and clears it in
 * onDestroy.
 */
package com.dorvetec.ui.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.lokalise.android.sdk.core.LokaliseContextWrapper;

import com.livefront.bridge.Bridge;
import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.injections.utils.helper.SupportVectorHelper;
import com.dorvetec.injections.utils.iUtils.IPrefHelper;
import com.dorvetec.presentation.presenter.PresenterFragmentBase;
import com.dorvetec.presentation.view.ViewFragmentBase;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.activity.BaseActivity;
import com.dorvetec.ui.dialog.popup.ConfirmationDialog;
import com.dorvetec.ui.factory.ViewFactory;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.contacts.FragmentContactsSwipe;
import com.dorvetec.ui.view.wizard.WizardController;

import javax.inject.Inject;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

public abstract class FragmentBase extends MvpAppCompatFragment implements ViewFragmentBase {

    //region Injectors:
    @Inject
    public IPrefHelper prefHelper;

    @Inject
    public ResourcesHelper resourcesHelper;

    @Inject
    protected ViewFactory viewFactory;

    @Inject
    protected IAccountController accountController;

    @Inject
    protected FontHelper fontHelper;

    @Inject
    protected SupportVectorHelper supportVectorHelper;

    //endregion

    //region Fields:
    @InjectPresenter
    PresenterFragmentBase presenterFragment;

    /**
     * Set in onCreateView, passed to initViews(View) and returned by getRootView.
     */
    protected View rootView;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it and sets it to
     * null.
     */
    private Unbinder unbinder;

    /**
     * Cached in onAttach when the context is a BaseActivity; getBaseActivity falls back to it
     * while getActivity returns null.
     */
    private BaseActivity baseActivity;

    /**
     * hideError, and so onDestroy, cancel it only when it is non-null and showing; this class
     * never assigns it.
     */
    protected AlertDialog alertErrorDialog;
    //endregion

    //region Abstract methods:

    protected abstract AnalyticsScreens getScreenName();

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Optional hook that runs first in onViewCreated, before initData; the default does nothing.
     */
    protected void initViews(View rootView) {
    }

    protected abstract void initViews();

    protected abstract void initViewsState();

    protected abstract void initViewsBehavior();

    protected abstract void initViewStyles();

    /**
     * Runs first in initData, ahead of the abstract hooks; the default does nothing.
     */
    protected void initToolbar(){

    }
    //endregion


    //region Base logic override methods:

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the rootView field rather than the view parameter; these are the same object
        // because onCreateView returns rootView.
        initViews(rootView);
        initData();
    }

    /**
     * Always builds a FragmentContactDetails, typed as FragmentBase, with the Bundle attached as
     * its arguments.
     */
    public static FragmentBase newInstance(Bundle data) {
        FragmentBase fragment = new FragmentContactDetails();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Same as newInstance, but builds a FragmentContactsSwipe.
     */
    public static FragmentBase newInstanceSwipe(Bundle data) {
        FragmentBase fragment = new FragmentContactsSwipe();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logs the concrete subclass at error level each time a view is created.
        Log.e("BaseOnCreateView","onCreateView - " + getClass());
        // Enabled before inflation so drawable resources in the layout can use vector drawables
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The inflater is cloned onto a Lokalise-wrapped context, so resources read during
        // inflation go through Lokalise. attachToRoot is false because the fragment manager
        // attaches the returned view.
        rootView = inflater.cloneInContext(LokaliseContextWrapper.wrap(new ContextWrapper(getActivity()))).inflate(getLayoutResId(), container, false);

        // Injection happens here, after inflation but before any init hook runs.
        RFApplication.component().inject(this);
        // Binding needs the inflated view, so it must follow inflation.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void initData() {
        // A null host or a host that is not a BaseActivity throws here; the exception is printed
        // and the init hooks still run.
        try {
            getBaseActivity().hideResourceButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is fixed: toolbar, views, state, behavior, styles. Subclasses can rely on
        // views being set up before initViewsState runs.
        initToolbar();
        initViews();
        initViewsState();
        initViewsBehavior();
        initViewStyles();
    }

    public View getRootView() {
        return rootView;
    }

    public BaseActivity getBaseActivity() {
        // After detach getActivity is null, so the reference cached in onAttach is returned. That
        // reference is null if onAttach never got a BaseActivity.
        return getActivity() == null ? baseActivity : (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so a dialog that is still showing is cancelled while the
        // fragment is still being destroyed.
        hideError();

        super.onDestroy();

        // Drops the state Bridge holds for this fragment.
        Bridge.clear(this);
    }

    @Override
    public void hideError() {
        if (alertErrorDialog != null && alertErrorDialog.isShowing()) {
            // The cancel listener is removed first, so cancel() does not call back into it.
            alertErrorDialog.setOnCancelListener(null);
            alertErrorDialog.cancel();
        }
    }

    @Override
    public void showSnackError(int msg) {
        // Does nothing when there is neither an attached activity nor a cached one.
        if (getBaseActivity() != null)
            getBaseActivity().showSnackBar(msg);
    }

    @Override
    public void showSnackError(String msg) {
        if (getBaseActivity() != null)
            getBaseActivity().showSnackBar(msg);
    }

    public void hidePleaseWaitBlockAll() {
        if (getBaseActivity() != null)
            getBaseActivity().hidePleaseWaitBlockAll();
    }

    /**
     * bottomMsg is a string resource id that is passed to the activity's blocking overlay.
     */
    public void showPleaseWaitBlockAll(int bottomMsg) {
        if (getBaseActivity() != null)
            getBaseActivity().showPleaseWaitBlockAll(bottomMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields go with the view they belong to; onCreateView binds the next one.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        // The framework receives the Lokalise-wrapped context, but the raw context is the one cast
        // below.
        super.onAttach(LokaliseContextWrapper.wrap(context));

        try {
            // A host that is not a BaseActivity throws ClassCastException. The exception is
            // printed, and baseActivity keeps its earlier value, which is null on first attach.
            baseActivity = (BaseActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Offers the upgrade (the billing flow) for something the user's plan does not include. */
    public void showUpgrade() {
        // The confirmation casts the host to ActivityMain only when it is tapped.
        ConfirmationDialog.newBuilder(getActivity())
                .setText(R.string.msg_upgrade_resource_quantum)
                .setOkText(R.string.msg_upgrade_button)
                .setConfirmation(() -> ((ActivityMain) getBaseActivity()).handleDrawerUpgradeClick()).build().showAtLocationNow();
    }

    public void logOut() {
        try {

            // Shows the expiry message at once, then logs out 1500 ms later on the main looper,
            // giving the snack bar time on screen. Logout runs only when the host is an
            // ActivityMain, and all exceptions are swallowed.
            showSnackError(R.string.token_expired);

            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> {
                                try {
                                    if (getBaseActivity() != null && getBaseActivity() instanceof ActivityMain) {
                                        ((ActivityMain) getBaseActivity()).handleOnLogOut();
                                    }
                                } catch (Exception exc2) {
                                }
                            },
                            1500);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // If super.onCreate or the Bridge restore throws, the catch block sends an
            // ActivityMain host to its home drawer item.
            super.onCreate(savedInstanceState);

            // Restores after super, mirroring onSaveInstanceState, which saves after super.
            Bridge.restoreInstanceState(this, savedInstanceState);
        } catch (Exception e) {
            try {
                if (getActivity() instanceof ActivityMain)
                    ((ActivityMain) getActivity()).handleDrawerClick(R.id.drawerHome);
            } catch (Exception ignored) {
            }
        }
    }

    public void startWizard() {
        // The wizard is anchored on the activity's btNewContact view.
        WizardController.getInstance().showWizard(getActivity(), WizardController.DASHBOARD_CONTACT, getActivity().findViewById(R.id.btNewContact));
    }

    /**
     * Not a pure query. When a wizard is active it restarts a video wizard or asks whether to
     * exit, and returns true in both cases. It returns false only when no wizard is showing.
     */
    public boolean isWizardShown() {
        if (WizardController.getInstance().isWizardShown()) {
            if (WizardController.getInstance().isVideo()) {
                startWizard();
                return true;
            }
            ConfirmationDialog.newBuilder(getBaseActivity())
                    .setCancelText(R.string.wizard_exit_no)
                    .setOkText(R.string.wizard_exit_yes)
                    .setText(R.string.wizard_exit_msg)
                    .setConfirmation(() -> WizardController.getInstance().exitWizard())
                    .build()
                    .showAtLocationNow();
            return true;
        }
        return false;
    }

    public boolean onBackPressed(){
        // Fragments that do not override this always return true.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Bridge saves after super, and the Bundle keeps what super and Bridge put in it.
        Bridge.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracking runs on every resume, so returning from the back stack or from the background
        // logs the screen again.
        trackScreen();
    }

    public void trackScreen(){
        // Any exception, including one from getScreenName, is swallowed.
        try {
            if (getBaseActivity() != null) {
                getBaseActivity().trackScreen(getScreenName());
            }
        }catch (Exception exc){

        }
    }

    public void updateSearchViewTheme(SearchView searchView) {
        // This one color is applied to the background, the text, the hint and five icons.
        int dimmedColor = resourcesHelper.getColor(R.color.primary_offset);

        Drawable background = searchView.getBackground();
        // SRC_ATOP tints the existing background drawable, which is then set back on the view.
        background.setColorFilter(dimmedColor, PorterDuff.Mode.SRC_ATOP);
        searchView.setBackground(background);

        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        TextView title = searchView.findViewById(R.id.search_src_text);
        title.setTextColor(dimmedColor);
        title.setHintTextColor(dimmedColor);

        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) searchView.findViewById(R.id.search_button)).setColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) searchView.findViewById(R.id.search_go_btn)).setColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) searchView.findViewById(R.id.search_voice_btn)).setColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) searchView.findViewById(R.id.search_mag_icon)).setColorFilter(dimmedColor, PorterDuff.Mode.SRC_IN);
    }

    //endregion

    public void copyContentToClipBoard(String content){
        try {
            // A null activity throws here and is swallowed; the snack bar shows only after a
            // successful copy.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", content);
            clipboard.setPrimaryClip(clip);
            showSnackError(R.string.resource_msg_copy);
        } catch (Exception ignored) {
        }
    }
}
