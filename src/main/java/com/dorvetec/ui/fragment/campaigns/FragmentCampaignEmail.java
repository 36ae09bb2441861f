/*
 * Shows one campaign email's HTML body in a WebView under the fragment's own toolbar. newInstance
 * stores the email id in the arguments, and initViewsState hands it to the presenter. Results come
 * back through the ViewCampaignDetails methods: onStartAction and onFinishAction show and hide a
 * blocking wait overlay, and setDetails fills the account's values into placeholders and loads the
 * HTML. A tapped link opens in an outside app rather than inside the WebView. The up button is
 * passed on to the host activity through CampaignEmailListener, which is set in onAttach and
 * cleared in onDestroy.
 */
package com.dorvetec.ui.fragment.campaigns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.presentation.presenter.campaigns.PresenterCampaignEmail;
import com.dorvetec.presentation.view.campaigns.ViewCampaignDetails;
import com.dorvetec.ui.adapter.campaigns.RVACampaignDetails;
import com.dorvetec.ui.dialog.popup.ConfirmationDialog;
import com.dorvetec.ui.fragment.FragmentBase;

import java.util.List;

import moxy.presenter.InjectPresenter;

public class FragmentCampaignEmail extends FragmentBase implements ViewCampaignDetails {
    /**
     * Arguments key for the email id, written by newInstance and read by initViewsState, which
     * falls back to 0 when the key is missing.
     */
    private static final String EMAIL_ID = "FragmentCampaignEmail.EMAIL_ID";

    @InjectPresenter
    PresenterCampaignEmail mPresenterCampaignEmail;

    @BindView(R.id.campaignEmailToolbar) Toolbar campaignEmailToolbar;
    @BindView(com.quantum.be.R.id.toolbar_title) TextView toolbar_title;
    @BindView(com.quantum.be.R.id.webView) WebView webView;

    private RVACampaignDetails campaignsAdapter;
    /**
     * Set in onAttach only when the host context implements CampaignEmailListener, and cleared
     * again in onDestroy.
     */
    private CampaignEmailListener campaignEmailListener;

    public interface CampaignEmailListener {
        void onBackPressed();
    }

    /**
     * Putting the id in the arguments bundle rather than a field lets the framework restore it
     * when it recreates the fragment.
     */
    public static FragmentCampaignEmail newInstance(int id) {
        FragmentCampaignEmail fragmentCampaignEmail = new FragmentCampaignEmail();
        Bundle bundle = new Bundle();
        bundle.putInt(EMAIL_ID, id);
        fragmentCampaignEmail.setArguments(bundle);
        return fragmentCampaignEmail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_campaign_email;
    }

    @Override
    protected void initViewStyles() {

    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.campaign_update_message);
    }

    @Override
    protected void initViewsBehavior() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment receives no menu callbacks, so the up-button handling in
        // onOptionsItemSelected would never run.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar must become the support action bar before the getSupportActionBar calls
        // below; the back arrow is wrapped with DrawableCompat so that the white tint also works
        // on older API levels.
        getBaseActivity().setSupportActionBar(campaignEmailToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable buttonImageDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(buttonImageDrawable, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(buttonImageDrawable);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is consumed here and passed to the host; returning true stops the
            // default handling from running as well.
            case android.R.id.home:
                campaignEmailListener.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initViewsState() {
        mPresenterCampaignEmail.initViews(getArguments().getInt(EMAIL_ID, 0));
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    public void setName(String value) {

    }

    @Override
    public void setDetails(String value) {
        // An empty or null body hides the WebView and loads nothing.
        if (TextUtils.isEmpty(value)) {
            webView.setVisibility(View.GONE);
        }
        else {
            // Each [rep-id] and [rep-id2] placeholder takes the account's matching value, or is
            // removed when that value is null. For example, "?r=[rep-id]" with a rep id of "A1"
            // becomes "?r=A1".
            if (accountController.getAccount().getRepId() != null) {
                value = value.replaceAll("\\[rep\\-id\\]", accountController.getAccount().getRepId());
            } else {
                value = value.replaceAll("\\[rep\\-id\\]", "");
            }

            if (accountController.getAccount().getRepId2() != null) {
                value = value.replaceAll("\\[rep\\-id2\\]", accountController.getAccount().getRepId2());
            } else {
                value = value.replaceAll("\\[rep\\-id2\\]", "");
            }

            // [contactId] is always removed, and [user-id] is always replaced with the
            // controller's user id.
            value = value.replaceAll("\\[contactId\\]", "");
            value = value.replaceAll("\\[user\\-id\\]", accountController.getUserId());

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url) && url.compareToIgnoreCase("about:blank") != 0) {
                        PackageManager packageManager = getActivity().getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (i.resolveActivity(packageManager) != null) {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } else {
                        ConfirmationDialog.newBuilder(getActivity())
                                .setText(R.string.opt_in_link_message)
                                .setOkText(R.string.ok)
                                .hideCancel()
                                .build()
                                .showAtLocationNow();
                    }
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            // A transparent background lets the layout behind the WebView show through the email.
            webView.setBackgroundColor(Color.TRANSPARENT);

            WebSettings webSettings = this.webView.getSettings();
            webSettings.setFixedFontFamily("file:///android_asset/OpenSans-Regular.ttf");
            webSettings.setDefaultFontSize(12);
            // The HTML is loaded as a string with no base URL, so the page has no origin of its
            // own.
            webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void setRvData(List<CampaignEmailsResponse> list) {

    }

    @Override
    protected void initViews() {
        // Sets the toolbar caption, its font and its green background for this screen.
        getBaseActivity().applyToolbar(0, R.string.caption_campaign_email);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        campaignEmailToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.CampaignEmail;
    }

    @Override
    public void onAttach(Context context) {
        // The listener is stored only when the host context implements the interface.
        if (context instanceof CampaignEmailListener) {
            this.campaignEmailListener = (CampaignEmailListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Dropping the host reference when the fragment is destroyed keeps the fragment from
        // holding on to the activity.
        this.campaignEmailListener = null;
        super.onDestroy();
    }
}
