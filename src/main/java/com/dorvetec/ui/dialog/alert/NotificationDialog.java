/*
 * An activity shown as a dialog that edits the notification flags of a ProfileSave passed in
 * through its intent. In onCreate it injects dependencies, binds the views, styles them and fills
 * a RecyclerView adapter with one switchable row per flag. Tapping a row changes only the adapter.
 * Save writes each row's state back into the profile as 1 or 0, copies the notification data into
 * a new ProfileSave and sends it through the user service. While the request runs, a wait popup is
 * shown; the activity then finishes with RESULT_OK on success or shows a snackbar on failure.
 * Request subscriptions are collected and disposed in onDestroy.
 */
package com.dorvetec.ui.dialog.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lokalise.android.sdk.core.LokaliseContextWrapper;

import com.google.android.material.snackbar.Snackbar;
import com.quantum.be.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.analytics.AnalyticsUtil;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.service.iService.IUserLumenService;
import com.dorvetec.data.service.iService.IUserService;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;
import com.dorvetec.model.inner.ModelSettingsNotification;
import com.dorvetec.model.inner.ProfileSave;
import com.dorvetec.ui.adapter.settings.RCANotificationSettList;
import com.dorvetec.ui.dialog.popup.PleaseWaitDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Callers start it with the intent from newInstance. It returns RESULT_OK only after the server
 * accepts the save, and RESULT_CANCELED from the Cancel button.
 */
public class NotificationDialog extends AppCompatActivity {

    @BindView(R.id.btSave) Button btSave;
    @BindView(R.id.btCancel) Button btCancel;
    @BindView(com.dorvetec.R.id.tvNotifLabel) TextView tvNotifLabel;
    @BindView(R.id.rvNotif) RecyclerView rvNotif;
    @BindView(com.dorvetec.R.id.rlRoot) View vRoot;

    /**
     * Read from the intent extra in onCreate. When the extra is missing it stays null: the list
     * stays empty and Save only shows an error snackbar.
     */
    ProfileSave mProfileSave = null;

    /**
     * Built in onCreate before rows are added. The item-click lambda reads this field, so it must
     * be assigned before any row can be tapped.
     */
    RCANotificationSettList mRVANotificationSettList;

    @Inject FontHelper mFontHelper;
    @Inject IDaoContacts daoContacts;
    @Inject IUserService mUserService;
    @Inject IUserLumenService mUserLumenService;
    @Inject ResourcesHelper mResourcesHelper;
    /**
     * Holds the Disposables of pending requests so that onDestroy can dispose them.
     */
    protected List<Disposable> subscriptions = new ArrayList<>();

    /**
     * Created lazily by initProgressDialog on the first call to either showPleaseWaitBlockAll or
     * hidePleaseWaitBlockAll.
     */
    private PleaseWaitDialog mPleaseWaitDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources are resolved through
        // the Lokalise wrapper.
        super.attachBaseContext(LokaliseContextWrapper.wrap(newBase));
    }

    public int getLayoutResId() {
        return com.dorvetec.R.layout.popup_edit_notification;
    }

    /**
     * Despite the name, this only records the Disposable; the actual disposal happens in
     * onDestroy.
     */
    protected void unSubscribeOnDestroy(Disposable returnDisp) {
        subscriptions.add(returnDisp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            // Disposes every recorded request so its callbacks no longer touch views or call
            // finish on a destroyed activity. Null entries are skipped.
            for (Disposable disposable : subscriptions) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
        subscriptions = null;
    }

    /* ACTIVITY *****************************************************************************************************************/

    private static final String PROFILE_PARCEL = "NotificationDialog.PROFILE_PARCEL";

    /**
     * The profile travels as an intent extra and is read back with getParcelableExtra, so
     * ProfileSave must be Parcelable.
     */
    public static Intent newInstance(Activity base, ProfileSave save) {
        Intent intent = new Intent(base, NotificationDialog.class);
        intent.putExtra(PROFILE_PARCEL, save);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Injection runs first, so the @Inject fields are set before super.onCreate and before the
        // styling below reads them.
        RFApplication.component().inject(this);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(getLayoutResId());

        // Binding must follow setContentView so the views exist. It also wires the Save and Cancel
        // click handlers.
        ButterKnife.bind(this);
        mProfileSave = getIntent().getParcelableExtra(PROFILE_PARCEL);

        // The cast requires each button's background to be a GradientDrawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable shape = (GradientDrawable) btCancel.getBackground();
        shape.setColor(mResourcesHelper.getColor(com.dorvetec.R.color.primary_green));
        btCancel.setTextColor(mResourcesHelper.getColor(com.dorvetec.R.color.primary_offset));

        shape = (GradientDrawable) btSave.getBackground();
        shape.setColor(mResourcesHelper.getColor(com.dorvetec.R.color.primary_green));
        btSave.setTextColor(mResourcesHelper.getColor(com.dorvetec.R.color.primary_offset));

        mFontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNotifLabel, btCancel, btSave);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvNotif.setLayoutManager(linearLayoutManager);
        mRVANotificationSettList = buildRVANotificationSettList();
        rvNotif.setAdapter(mRVANotificationSettList);

        // Rows are added only after the adapter is attached, so addAll fills the adapter the
        // RecyclerView already shows.
        addValues();

        // setStatusBarColor exists only from API 21, which is why the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mResourcesHelper.getColor(com.dorvetec.R.color.primary_green));
        }
    }

    /* SETTINGS *********************************************************************************************************************/

    private void addValues() {
        if (mProfileSave == null) {
            return;
        }

        // Each row holds its on/off state plus name and description string ids. A flag counts as
        // on only when it equals 1, so a reward flag of 1 gives a checked second row and 0 or any
        // other value gives an unchecked one.
        List<ModelSettingsNotification> list = new ArrayList<>();
        list.add(new ModelSettingsNotification(mProfileSave.getLinkTrackingNotify() == 1, com.dorvetec.R.string.notification_name_1, com.dorvetec.R.string.notification_descr_1));
        list.add(new ModelSettingsNotification(mProfileSave.getRewardNotifications() == 1, com.dorvetec.R.string.notification_name_2, com.dorvetec.R.string.notification_descr_2));
        list.add(new ModelSettingsNotification(mProfileSave.getEmailsFromAdministrators() == 1, com.dorvetec.R.string.notification_name_3, com.dorvetec.R.string.notification_descr_3));
        // The event row is added only when events are available, so the list has either 3 or 4
        // rows.
        if (daoContacts.isEventsAvailable()) {
            list.add(new ModelSettingsNotification(mProfileSave.getEventNotifications() == 1, com.dorvetec.R.string.notification_name_5, com.dorvetec.R.string.notification_descr_5));
        }
        mRVANotificationSettList.addAll(list);
    }

    private RCANotificationSettList buildRVANotificationSettList() {
        // A tap only flips the row's state inside the adapter; the profile is not changed until
        // Save.
        return RCANotificationSettList.newBuilder().setItemClick((position, item) -> mRVANotificationSettList.switchState(position)).build();
    }

    /* REQUESTS *********************************************************************************************************************/

    @OnClick(R.id.btSave)
    public void handleSaveButton() {
        if (mProfileSave == null) {
            showSnackBar(com.dorvetec.R.string.cannot_save_profile);
            return;
        }

        // Rows are matched to setters by their name string id, not by position, so the optional
        // event row maps correctly whether or not it is present. A true state is written as 1 and
        // false as 0; for example, switching the reward row off calls
        // updateRewardNotifications(0). Rows whose id matches no case are left out.
        for (int i = 0; i < mRVANotificationSettList.getItemCount(); i++) {
            switch (mRVANotificationSettList.getItem(i).getIdName()) {
                case com.dorvetec.R.string.notification_name_1:
                    mProfileSave.updateLinkTrackingNotify(mRVANotificationSettList.getItem(i).isState() ? 1 : 0);
                    break;
                case com.dorvetec.R.string.notification_name_2:
                    mProfileSave.updateRewardNotifications(mRVANotificationSettList.getItem(i).isState() ? 1 : 0);
                    break;
                case com.dorvetec.R.string.notification_name_3:
                    mProfileSave.updateEmailsFromAdministrators(mRVANotificationSettList.getItem(i).isState() ? 1 : 0);
                    break;
                case com.dorvetec.R.string.notification_name_4:
                    mProfileSave.updateMyWeeklyStats(mRVANotificationSettList.getItem(i).isState() ? 1 : 0);
                    break;
                case com.dorvetec.R.string.notification_name_5:
                    mProfileSave.updateEventNotifications(mRVANotificationSettList.getItem(i).isState() ? 1 : 0);
                    break;
            }
        }

        // save reads every field from this new object, which receives only what
        // copyNotificationsData copies from the edited profile.
        ProfileSave profileSave = new ProfileSave();
        profileSave.copyNotificationsData(mProfileSave);
        save(profileSave);
    }

    private void save(ProfileSave profileSave) {
        // The popup is shown before the request; both callbacks hide it again.
        showPleaseWaitBlockAll(com.dorvetec.R.string.msg_contact_save_wait);
        // Every profile field is passed by position, in the order the service method expects,
        // followed by the literal 3123 and the user's time zone id as a string. The returned
        // Disposable is recorded so onDestroy can cancel a request that is still running.
        unSubscribeOnDestroy(mUserService.performSaveProfile(profileSave.getFirstName(), profileSave.getLastName(), profileSave.getEmail(), profileSave.getCompanyName(),
                profileSave.getAddress(), profileSave.getSuite(), profileSave.getCity(), profileSave.getCountryId(), profileSave.getStateId(),
                profileSave.getZip(), profileSave.getPhoneNumber(), profileSave.getAdditionalEmailNotification(), profileSave.getRepId(),
                profileSave.getRepId2(), profileSave.getCustomBookingLink(), profileSave.getTwitterUrl(), profileSave.getFacebookUrl(),
                profileSave.getLinkedinUrl(), profileSave.getInstagramUrl(), profileSave.getTikTokUrl(), profileSave.getWhatsAppUrl(), profileSave.getRewardNotifications(),
                profileSave.getEmailsFromAdministrators(), profileSave.getMyWeeklyStats(), profileSave.getLinkTrackingNotify(),
                profileSave.getEventNotifications(), 3123, String.valueOf(IAccountController.getUserTimeZoneId()), status -> {
                    hidePleaseWaitBlockAll();
                    // There are three outcomes. A failure with an error text shows that text; a
                    // failure without one shows the generic message; success returns RESULT_OK and
                    // closes the dialog.
                    if (!status.getStatus() && !TextUtils.isEmpty(status.getError())) {
                        showSnackBar(status.getError());
                    } else if (!status.getStatus()) {
                        showSnackBar(com.dorvetec.R.string.cannot_save_profile);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, e -> {
                    hidePleaseWaitBlockAll();
                    showSnackBar(com.dorvetec.R.string.cannot_save_profile);
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null to Log.
                    Log.e("PresenterAccount", String.valueOf(e.getMessage()));
                }));
    }

    /* BUTTONS **********************************************************************************************************************/

    @OnClick(R.id.btCancel)
    public void handleCancelButton() {
        // Closes the dialog without any request, leaving the passed profile untouched.
        setResult(RESULT_CANCELED);
        finish();
    }

    /* PROGRESS *********************************************************************************************************************/

    private void initProgressDialog() {
        mPleaseWaitDialog = PleaseWaitDialog.newBuilder(this).build();
    }

    public void showPleaseWaitBlockAll(int messageId) {
        if (mPleaseWaitDialog == null) {
            initProgressDialog();
        }
        // Any popup already showing is dismissed first, so repeated calls only replace the text
        // and never stack popups.
        hidePleaseWaitBlockAll();
        mPleaseWaitDialog.updateText(messageId);
        mPleaseWaitDialog.showAtLocationNow();
    }

    public void hidePleaseWaitBlockAll() {
        // Creating the popup here lets callers hide it before it was ever shown, without a null
        // check.
        if (mPleaseWaitDialog == null) {
            initProgressDialog();
        }
        if (mPleaseWaitDialog.isShowing()) {
            mPleaseWaitDialog.dismiss();
        }
    }

    /* SNACKBARS ********************************************************************************************************************/

    public void showSnackBar(int messageId) {
        // View.post queues the snackbar on the UI thread, so this can be called from any thread.
        vRoot.post(() -> {
            Snackbar snackbar = Snackbar.make(vRoot, messageId, Snackbar.LENGTH_LONG);
            setUpSnackBarView(snackbar.getView(), snackbar);
            snackbar.show();
        });
    }

    /**
     * Same as the id overload, but shows text provided by the server.
     */
    public void showSnackBar(String error) {
        vRoot.post(() -> {
            Snackbar snackbar = Snackbar.make(vRoot, error, Snackbar.LENGTH_LONG);
            setUpSnackBarView(snackbar.getView(), snackbar);
            snackbar.show();
        });
    }

    private void setUpSnackBarView(View view, Snackbar snackbar) {
        // Tapping anywhere on the snackbar dismisses it before its long timeout.
        view.setOnClickListener(v -> snackbar.dismiss());
        view.setBackgroundColor(Color.BLACK);
        TextView textView = view.findViewById(com.dorvetec.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Allowing up to 10 centred lines keeps long server error texts from being cut off.
        textView.setMaxLines(10);
        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        snackbar.getView().setBackground(AppCompatResources.getDrawable(this, com.dorvetec.R.drawable.contianer_snackbar));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is tracked as a new view.
        AnalyticsUtil.INSTANCE.trackScreen(this, AnalyticsScreens.NotificationSettings);
    }
}
