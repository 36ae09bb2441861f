/*
 * Loads the course list and the modules of one course through ApiRest. Each call goes to
 * ApiCalls.run with the caller's success and error consumers, and its Disposable is returned.
 * Neither reply is stored, so every call goes to the API again.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.ICoursesService;
import com.dorvetec.model.response.training.BaseResponse;
import com.dorvetec.model.response.training.Content;
import com.dorvetec.model.response.training.module.ModulesResp;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * ICoursesService over the HTTP API.
 */
public class CoursesService implements ICoursesService {

    private final ApiRest api;

    @Inject
    public CoursesService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetCourses(Consumer<BaseResponse<List<Content>>> callback,
                                        Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getCourses(), callback, errorCallback);
    }

    @Override
    public Disposable performGetCourseModules(String courseId, Consumer<BaseResponse<ModulesResp>> callback,
                                              Consumer<Throwable> errorCallback) {
        // courseId is passed on as the given string, with no parsing or check.
        return ApiCalls.run(api.getCourseModules(courseId), callback, errorCallback);
    }
}
