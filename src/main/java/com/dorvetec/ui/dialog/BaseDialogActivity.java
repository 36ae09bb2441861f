package com.dorvetec.ui.dialog;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorvetec.ui.activity.BaseActivity;

/**
 * A BaseActivity shown as a dialog (AddNoteDialog): no action bar, the window as wide as the
 * screen and as tall as its content.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    public BaseDialogActivity() {
        setFlags = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
