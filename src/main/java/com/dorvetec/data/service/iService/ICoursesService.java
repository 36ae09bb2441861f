package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.training.BaseResponse;
import com.dorvetec.model.response.training.Content;
import com.dorvetec.model.response.training.module.ModulesResp;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Training courses. Callbacks run on the main thread.
 */
public interface ICoursesService {

    Disposable performGetCourses(Consumer<BaseResponse<List<Content>>> callback,
                                 Consumer<Throwable> errorCallback);

    /** The course's modules and the one the user is on. */
    Disposable performGetCourseModules(String courseId, Consumer<BaseResponse<ModulesResp>> callback,
                                       Consumer<Throwable> errorCallback);
}
