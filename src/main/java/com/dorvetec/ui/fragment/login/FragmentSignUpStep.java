package com.dorvetec.ui.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.presentation.view.ViewLogin;
import com.dorvetec.ui.fragment.FragmentBase;

/**
 * A page of the sign-up: its fields are checked on "next", then written to the form of the
 * screen running the steps (the parent fragment or, failing that, the activity).
 */
abstract class FragmentSignUpStep extends FragmentBase implements ViewLogin {

    protected TextView tvStepTitle;
    protected TextView tvStepError;
    protected Button btStepNext;

    /** Checks the fields; returns the message of the first problem, or 0. */
    @StringRes
    protected abstract int validate();

    /** Writes the fields to the form, then moves on. */
    protected abstract void complete(SignUpFlow flow);

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.SignUp;
    }

    @Override
    protected void initViews() {
        tvStepTitle = rootView.findViewById(R.id.tvStepTitle);
        tvStepError = rootView.findViewById(R.id.tvStepError);
        btStepNext = rootView.findViewById(R.id.btStepNext);
    }

    @Override
    protected void initViewsState() {
        tvStepError.setVisibility(View.GONE);
    }

    @Override
    protected void initViewsBehavior() {
        btStepNext.setOnClickListener(view -> {
            int problem = validate();
            if (problem != 0) {
                tvStepError.setText(problem);
                tvStepError.setVisibility(View.VISIBLE);
                return;
            }
            tvStepError.setVisibility(View.GONE);
            SignUpFlow flow = findFlow();
            if (flow != null)
                complete(flow);
        });
    }

    @Override
    protected void initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf", tvStepTitle, btStepNext);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvStepError);
    }

    private SignUpFlow findFlow() {
        Fragment parent = getParentFragment();
        if (parent instanceof SignUpFlow)
            return (SignUpFlow) parent;
        if (getActivity() instanceof SignUpFlow)
            return (SignUpFlow) getActivity();
        return null;
    }

    protected static String textOf(TextView view) {
        return view.getText().toString().trim();
    }
}
