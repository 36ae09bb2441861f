/*
 * Fetches the lead sources through ApiRest and passes the BaseResponse, unchanged and not stored,
 * to the caller's success consumer via ApiCalls.run. Failures go to the error consumer, and the
 * Disposable from ApiCalls.run is returned.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.ILeadsService;
import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * ILeadsService over the HTTP API.
 */
public class LeadsService implements ILeadsService {

    private final ApiRest api;

    @Inject
    public LeadsService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetLeadSources(Consumer<BaseResponse<List<LeadSource>>> callback,
                                            Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getLeadSources(), callback, errorCallback);
    }
}
