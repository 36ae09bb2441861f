/*
 * Asks for one runtime permission and runs an OnPermissionGrantedAction once it is held. Callers
 * set the permission, request code and two optional message resources on the Builder, then call
 * requestPermission with an activity. On a FragmentActivity a RequestFragment without a view
 * launches the system request through the Activity Result API and hands the answer back to a
 * callback. On any other Activity the request goes straight to the platform, and the answer
 * reaches that activity instead. The description is shown first only when the system advises a
 * rationale, and the denied message follows a refusal.
 */
package com.dorvetec.injections.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorvetec.ui.dialog.popup.ConfirmationDialog;

/**
 * Asks for one runtime permission and runs an action once it is granted. When the system advises
 * it, the reason (description) is shown before asking; a refusal shows the denied message.
 */
public class PermissionManager {

    /**
     * Used in the RequestFragment's tag, and as the code of the plain request for activities that
     * are not a FragmentActivity.
     */
    private final int requestCode;
    private final String permission;
    /**
     * 0 means no rationale dialog: the request is made straight away, even when the system advises
     * one.
     */
    @StringRes
    private final int descriptionResId;
    /**
     * 0 means nothing is shown after a refusal.
     */
    @StringRes
    private final int deniedResId;

    private PermissionManager(Builder builder) {
        requestCode = builder.requestCode;
        permission = builder.permission;
        descriptionResId = builder.descriptionResId;
        deniedResId = builder.deniedResId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Runs action now if the permission is held, else after the user grants it. */
    public void requestPermission(Activity activity, OnPermissionGrantedAction action) {
        // A missing or finishing activity ends the request silently, and the action does not run.
        if (activity == null || activity.isFinishing())
            return;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            action.afterPermissionGrantedAction();
            return;
        }
        // With the dialog, the request is made only from its confirmation, which calls ask.
        if (descriptionResId != 0 && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ConfirmationDialog.newBuilder(activity)
                    .setText(descriptionResId)
                    .setConfirmation(() -> ask(activity, action))
                    .build()
                    .showAtLocationNow();
        } else {
            ask(activity, action);
        }
    }

    private void ask(Activity activity, OnPermissionGrantedAction action) {
        if (!(activity instanceof FragmentActivity)) {
            // Here the answer reaches the activity's onRequestPermissionsResult under requestCode,
            // and this class does not run the action for it.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Committing a transaction after the state is saved throws, so the request is dropped
        // instead.
        if (manager.isStateSaved())
            return;
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        // The callback keeps the activity and the action only in memory, so a recreated fragment
        // has neither.
        fragment.onResult = granted -> {
            if (granted) {
                action.afterPermissionGrantedAction();
            } else if (deniedResId != 0) {
                ConfirmationDialog.newBuilder(activity)
                        .setText(deniedResId)
                        .hideCancel()
                        .build()
                        .showAtLocationNow();
            }
        };
        // The tag is TAG plus the request code, e.g. "PermissionManager.7" for code 7. The commit
        // runs later, and the fragment's onCreate then starts the request.
        manager.beginTransaction().add(fragment, RequestFragment.TAG + requestCode).commit();
    }

    /** A fragment without a view that asks for the permission and removes itself with the answer. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionManager.";
        private static final String ASKED = "PermissionManager.ASKED";

        private String permission;
        private ResultCallback onResult;
        private boolean asked;

        /**
         * Registered as a field initializer because the Activity Result API requires registration
         * before the fragment is created.
         */
        private final ActivityResultLauncher<String> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                    // The callback is read before the removal is queued. commitAllowingStateLoss
                    // lets the removal go through even if the state was saved while the system
                    // dialog was open.
                    ResultCallback callback = onResult;
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    if (callback != null)
                        callback.onResult(granted);
                });

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // asked is restored from onSaveInstanceState, which stops a second system dialog after
            // the fragment is recreated, e.g. on rotation.
            asked = savedInstanceState != null && savedInstanceState.getBoolean(ASKED, false);
            if (permission == null) {
                // Recreated after the process was stopped: the action is gone, nothing to resume.
                if (!asked)
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                // When asked is true, the fragment is kept, so the launcher's pending answer can
                // arrive and remove it; its callback is then null.
                return;
            }
            if (!asked) {
                asked = true;
                launcher.launch(permission);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean(ASKED, asked);
        }

        interface ResultCallback {
            void onResult(boolean granted);
        }
    }

    /**
     * Fields left unset stay 0 or null, and a zero resource id turns the matching message off.
     */
    public static class Builder {
        private int requestCode;
        private String permission;
        private int descriptionResId;
        private int deniedResId;

        private Builder() {
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder setDescriptionResId(@StringRes int descriptionResId) {
            this.descriptionResId = descriptionResId;
            return this;
        }

        public Builder setDeniedResId(@StringRes int deniedResId) {
            this.deniedResId = deniedResId;
            return this;
        }

        public PermissionManager build() {
            return new PermissionManager(this);
        }
    }
}
