package com.dorvetec.presentation.presenter.contacts;

import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.contacts.ViewContactsSwipe;

import moxy.InjectViewState;

/**
 * Presenter of the swipe screens. The screen builds its pages from its own arguments, so the
 * presenter holds no data of its own.
 */
@InjectViewState
public class PresenterContactSwipe extends BasePresenter<ViewContactsSwipe> {
}
