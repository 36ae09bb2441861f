package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.model.response.promos.PromoContestDetail;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Rewards contests. Callbacks run on the main thread.
 */
public interface IPromosContestService {

    /** The contest's details; null when the server has none. */
    Disposable performGetContestDetails(String contestId, Consumer<PromoContestDetail> callback,
                                        Consumer<Throwable> errorCallback);

    /** The contests of the user's account. */
    Disposable performGetContests(Consumer<BaseResponse<List<PromoContest>>> callback,
                                  Consumer<Throwable> errorCallback);
}
