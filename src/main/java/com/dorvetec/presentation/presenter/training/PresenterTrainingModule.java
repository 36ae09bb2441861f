/*
 * Loads the modules of one course and marks the module the user is on. initViewsState asks the
 * course service for the given course. A false status or missing data shows a retry message, and a
 * null or empty module list shows the no-data state. Otherwise the modules are applied first and
 * then the current module id.
 */
package com.dorvetec.presentation.presenter.training;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ICoursesService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.training.ViewTrainingModule;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the modules of a course and the module the user is on.
 */
@InjectViewState
public class PresenterTrainingModule extends BasePresenter<ViewTrainingModule> {

    @Inject
    ICoursesService coursesService;

    public PresenterTrainingModule() {
        RFApplication.component().inject(this);
    }

    /** courseId is the course whose modules are shown. */
    public void initViewsState(String courseId) {
        getViewState().onStartAction();
        unSubscribeOnDestroy(coursesService.performGetCourseModules(courseId,
                response -> {
                    getViewState().onFinishAction();
                    if (!response.isStatus() || response.getData() == null) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }
                    // A null module list and an empty one are treated alike.
                    if (response.getData().getModules() == null || response.getData().getModules().isEmpty()) {
                        getViewState().noData();
                        return;
                    }
                    // The current module id is sent only after a non-empty list has been applied;
                    // it is never sent when there are no modules.
                    getViewState().applyData(response.getData().getModules());
                    getViewState().applyCurrentModuleId(response.getData().getCurrentModuleId());
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }
}
