package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.model.response.teammate.TeammatesResp;
import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Teammates, their invitations and call requests. Callbacks run on the main thread.
 */
public interface ITeammateService {

    /** The user's teammates and the invitations to the user not yet answered. */
    Disposable performGetTeammates(Consumer<BaseResponse<TeammatesResp>> callback,
                                   Consumer<Throwable> errorCallback);

    /** The user with that e-mail; data null when there is none. */
    Disposable performSearchTeammate(String email, Consumer<BaseResponse<TeammateItem>> callback,
                                     Consumer<Throwable> errorCallback);

    Disposable performInviteTeammate(long userId, Consumer<ResponseStatus> callback,
                                     Consumer<Throwable> errorCallback);

    /** answer 1 accept, 2 accept and add the inviter too, 3 decline. */
    Disposable performAnswerInvite(long teammateId, long reqToUserId, int answer,
                                   Consumer<ResponseStatus> callback,
                                   Consumer<Throwable> errorCallback);

    /** answer 1 call now, 2 in 15 minutes, 3 in 30 minutes, 4 no; logId may be null. */
    Disposable performAnswerCallRequest(long teammateId, long reqToUserId, String logId, int answer,
                                        Consumer<ResponseStatus> callback,
                                        Consumer<Throwable> errorCallback);
}
