/*
 * Wraps the teammate endpoints: listing teammates, looking one up by e-mail, inviting by user id,
 * and answering an invite or a call request. Each method builds its request body where the
 * endpoint needs one. It then hands the Single to ApiCalls.run, which runs it off the main thread
 * and calls back on the main thread. The two answer methods share one body builder and differ only
 * in the endpoint and in whether a log id is sent.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.model.response.teammate.TeammatesResp;
import com.dorvetec.model.response.training.BaseResponse;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * ITeammateService over the HTTP API.
 */
public class TeammateService implements ITeammateService {

    private final ApiRest api;

    @Inject
    public TeammateService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetTeammates(Consumer<BaseResponse<TeammatesResp>> callback,
                                          Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getTeammates(), callback, errorCallback);
    }

    @Override
    public Disposable performSearchTeammate(String email, Consumer<BaseResponse<TeammateItem>> callback,
                                            Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.searchTeammate(email), callback, errorCallback);
    }

    @Override
    public Disposable performInviteTeammate(long userId, Consumer<ResponseStatus> callback,
                                            Consumer<Throwable> errorCallback) {
        // The invite body carries only the invited user's id; the server answers with a bare
        // status and no data.
        ApiRest.InviteRequest body = new ApiRest.InviteRequest();
        body.userId = userId;
        return ApiCalls.run(api.inviteTeammate(body), callback, errorCallback);
    }

    @Override
    public Disposable performAnswerInvite(long teammateId, long reqToUserId, int answer,
                                          Consumer<ResponseStatus> callback,
                                          Consumer<Throwable> errorCallback) {
        // Invite answers have no log entry, so logId is sent as null; per ApiRest, answer 1
        // accepts, 2 accepts and adds the inviter too, 3 declines.
        return ApiCalls.run(api.answerInvite(teammateId, answer(reqToUserId, null, answer)), callback, errorCallback);
    }

    @Override
    public Disposable performAnswerCallRequest(long teammateId, long reqToUserId, String logId, int answer,
                                               Consumer<ResponseStatus> callback,
                                               Consumer<Throwable> errorCallback) {
        // Here answer means 1 call now, 2 in 15 minutes, 3 in 30 minutes, 4 no; logId ties the
        // answer to the request being answered.
        return ApiCalls.run(api.answerCallRequest(teammateId, answer(reqToUserId, logId, answer)), callback, errorCallback);
    }

    /**
     * Copies the values as given, with no range check, so an answer code outside the endpoint's
     * set reaches the server unchanged.
     */
    private static ApiRest.AnswerRequest answer(long reqToUserId, String logId, int answer) {
        ApiRest.AnswerRequest body = new ApiRest.AnswerRequest();
        body.reqToUserId = reqToUserId;
        body.logId = logId;
        body.answer = answer;
        return body;
    }
}
