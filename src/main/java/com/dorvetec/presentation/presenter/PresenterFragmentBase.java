package com.dorvetec.presentation.presenter;

import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.InjectViewState;

/**
 * The presenter every FragmentBase screen holds; screen-specific work lives in each screen's own
 * presenter.
 */
@InjectViewState
public class PresenterFragmentBase extends BasePresenter<ViewFragmentBase> {
}
