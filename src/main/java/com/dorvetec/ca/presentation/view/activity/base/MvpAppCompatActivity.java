/*
 * Links the Moxy delegate to the activity's lifecycle. The delegate is made lazily and restored in
 * onCreate, then attached on start and resume and detached on save and stop. Every onDestroy
 * destroys its view, and the presenters themselves are destroyed only when the activity is
 * finishing.
 */
package com.dorvetec.ca.presentation.view.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import moxy.MvpDelegate;
import moxy.MvpDelegateHolder;

/**
 * AppCompatActivity that holds the Moxy delegate, so @InjectPresenter fields of an activity get
 * their presenters and the presenters' view state follows the activity's life.
 */
public abstract class MvpAppCompatActivity extends AppCompatActivity implements MvpDelegateHolder {

    private MvpDelegate<? extends MvpAppCompatActivity> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        // Detaching right after the state is saved means no view commands reach this activity's
        // views after their state has been written.
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        // A configuration change destroys the activity without finishing it, so the presenters
        // live on for the recreated activity; only a finishing activity ends them.
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
    }

    @Override
    public MvpDelegate getMvpDelegate() {
        // Created on first use, so a subclass calling getMvpDelegate before super.onCreate still
        // gets the same delegate that onCreate later uses.
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }
}
