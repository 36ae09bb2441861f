/*
 * Fetches the user's statistics through ApiRest.getStatistics and passes the call to ApiCalls.run,
 * which sends it on an I/O thread and delivers either the reply or an ExThrowable to the given
 * callbacks on the main thread.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IStatisticService;
import com.dorvetec.model.response.statistic.Statistic;
import com.dorvetec.model.response.training.BaseResponse;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IStatisticService over the HTTP API.
 */
public class StatisticService implements IStatisticService {

    private final ApiRest api;

    @Inject
    public StatisticService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetStatistics(Consumer<BaseResponse<Statistic>> callback,
                                           Consumer<Throwable> errorCallback) {
        // Disposing the returned handle ends the subscription, so neither callback runs after
        // that.
        return ApiCalls.run(api.getStatistics(), callback, errorCallback);
    }
}
