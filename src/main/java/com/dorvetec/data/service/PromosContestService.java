/*
 * Loads the promo contests and one contest's details through ApiRest via ApiCalls.run and returns
 * its Disposable. Neither reply is stored.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IPromosContestService;
import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.model.response.promos.PromoContestDetail;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IPromosContestService over the HTTP API.
 */
public class PromosContestService implements IPromosContestService {

    private final ApiRest api;

    @Inject
    public PromosContestService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetContestDetails(String contestId, Consumer<PromoContestDetail> callback,
                                               Consumer<Throwable> errorCallback) {
        // BaseResponse::getData unwraps the reply, so this callback gets the PromoContestDetail
        // itself. The contest list call instead hands over the whole BaseResponse.
        return ApiCalls.run(api.getContestDetails(contestId), BaseResponse::getData, callback, errorCallback);
    }

    @Override
    public Disposable performGetContests(Consumer<BaseResponse<List<PromoContest>>> callback,
                                         Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getContests(), callback, errorCallback);
    }
}
