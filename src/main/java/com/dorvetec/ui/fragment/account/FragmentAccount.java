/*
 * Shows the signed-in account's name, e-mail, phone and company from accountController. It opens
 * the profile editor and the notification settings as activities for result, each started with a
 * ProfileSave built from the current account. When either returns RESULT_OK, the fields are read
 * from the account again and a saved message is shown; other results leave the screen unchanged.
 * initViewsBehavior and initViewStyles are empty.
 */
package com.dorvetec.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.model.entries.profile.UserAccount;
import com.dorvetec.model.inner.ProfileSave;
import com.dorvetec.ui.dialog.alert.NotificationDialog;
import com.dorvetec.ui.dialog.alert.ProfileDialog;
import com.dorvetec.ui.fragment.FragmentBase;

/**
 * The account settings: the user's name, e-mail, phone and company, with the entries that open
 * the profile editor and the notification settings. Both are filled from the signed-in account.
 */
public class FragmentAccount extends FragmentBase {

    /**
     * The two request codes only need to differ from each other, so onActivityResult can tell
     * which screen returned.
     */
    private static final int REQUEST_PROFILE = 7101;
    private static final int REQUEST_NOTIFICATIONS = 7102;

    public static FragmentAccount newInstance() {
        return new FragmentAccount();
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", rootView.findViewById(R.id.tvAccountName));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", rootView.findViewById(R.id.tvAccountEmail),
                rootView.findViewById(R.id.tvAccountPhone), rootView.findViewById(R.id.tvAccountCompany),
                rootView.findViewById(R.id.btEditProfile), rootView.findViewById(R.id.btNotificationSettings));
        // The ProfileSave is built when the button is tapped, so the editor starts from the
        // account as it is at that moment, not when the view was made.
        rootView.findViewById(R.id.btEditProfile).setOnClickListener(view ->
                startActivityForResult(ProfileDialog.Companion.newInstance(getActivity(), new ProfileSave(accountController.getAccount())), REQUEST_PROFILE));
        rootView.findViewById(R.id.btNotificationSettings).setOnClickListener(view ->
                startActivityForResult(NotificationDialog.newInstance(getActivity(), new ProfileSave(accountController.getAccount())), REQUEST_NOTIFICATIONS));
    }

    @Override
    protected void initViewsState() {
        getBaseActivity().applyToolbar(27, R.string.account_settings);
        showAccount();
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }

    /**
     * Reads the account again on every call. A null or empty e-mail, phone or company shows as
     * blank text, while the full name is set exactly as returned.
     */
    private void showAccount() {
        UserAccount account = accountController.getAccount();
        ((TextView) rootView.findViewById(R.id.tvAccountName)).setText(account.getFullName());
        ((TextView) rootView.findViewById(R.id.tvAccountEmail)).setText(orEmpty(account.getEmail()));
        ((TextView) rootView.findViewById(R.id.tvAccountPhone)).setText(orEmpty(account.getPhone()));
        ((TextView) rootView.findViewById(R.id.tvAccountCompany)).setText(orEmpty(account.getCompanyName()));
    }

    /**
     * Turns null into "" and returns any other value unchanged.
     */
    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /** A save updates the signed-in account, so the shown values are read again. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or any other request code, falls through with nothing
        // refreshed.
        if ((requestCode == REQUEST_PROFILE || requestCode == REQUEST_NOTIFICATIONS) && resultCode == Activity.RESULT_OK) {
            showAccount();
            showSnackError(R.string.account_saved);
        }
    }
}
