package com.dorvetec.presentation.presenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import moxy.MvpPresenter;
import moxy.MvpView;

/**
 * Base of the app's presenters. Requests registered through unSubscribeOnDestroy are disposed
 * when the presenter is destroyed, so no callback reaches a view that is gone.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void unSubscribeOnDestroy(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }
}
