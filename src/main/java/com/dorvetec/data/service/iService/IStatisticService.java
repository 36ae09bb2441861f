/*
 * A single read of the statistics; disposing the returned Disposable keeps either callback from
 * running afterward.
 */
package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.statistic.Statistic;
import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The user's statistics. Callbacks run on the main thread.
 */
public interface IStatisticService {

    /**
     * The result comes wrapped in BaseResponse, whose data holds the Statistic.
     */
    Disposable performGetStatistics(Consumer<BaseResponse<Statistic>> callback,
                                    Consumer<Throwable> errorCallback);
}
