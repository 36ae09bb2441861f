package com.dorvetec.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's full-screen dialogs: the dialog window fills the screen once it is shown.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Shows msg in a snackbar over the dialog, which covers the activity's own. */
    public void showSnackError(String msg) {
        View view = getView();
        if (view != null)
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackError(@StringRes int msg) {
        if (getView() != null)
            showSnackError(getString(msg));
    }
}
