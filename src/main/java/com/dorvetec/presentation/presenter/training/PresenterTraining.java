/*
 * Loads the training courses when the view calls initViewsState and hands them to the view.
 * Progress is ended first in every case. A false status or missing data shows a retry message, an
 * empty list shows the no-data state, and any other list is applied. A failed request also only
 * shows the retry message.
 */
package com.dorvetec.presentation.presenter.training;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ICoursesService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.training.ViewTraining;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the training courses.
 */
@InjectViewState
public class PresenterTraining extends BasePresenter<ViewTraining> {

    @Inject
    ICoursesService coursesService;

    public PresenterTraining() {
        RFApplication.component().inject(this);
    }

    public void initViewsState() {
        getViewState().onStartAction();
        unSubscribeOnDestroy(coursesService.performGetCourses(
                response -> {
                    getViewState().onFinishAction();
                    // The null check comes before isEmpty, so a null list never reaches that call.
                    if (!response.isStatus() || response.getData() == null) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }
                    if (response.getData().isEmpty()) {
                        getViewState().noData();
                    } else {
                        getViewState().applyData(response.getData());
                    }
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }
}
