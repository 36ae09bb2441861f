/*
 * Sends the user's answer to a teammate's call request and updates the screen as it goes. The view
 * must call setData first: it stores the two ids and the optional log id, and shows the request
 * text with the caller's name. sendRequest then passes those stored values, together with the
 * chosen answer, to the teammate service. Both callbacks end the progress before doing anything
 * else, and only a reply whose status is true closes the screen.
 */
package com.dorvetec.presentation.presenter.teammate;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.teammate.ViewTeammateCallRequest;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Sends the user's answer to a teammate's call request: 1 now, 2 in 15 minutes, 3 in 30 minutes,
 * 4 no.
 */
@InjectViewState
public class PresenterTeammateCallRequest extends BasePresenter<ViewTeammateCallRequest> {

    @Inject
    ITeammateService teammateService;

    /**
     * Both ids stay -1 until setData runs, so calling sendRequest before it sends -1 ids.
     */
    private long teammateId = -1;
    private long reqToUserId = -1;
    private String logId;

    public PresenterTeammateCallRequest() {
        RFApplication.component().inject(this);
    }

    /** logId may be null. */
    public void setData(long teammateId, long reqToUserId, String name, String logId) {
        this.teammateId = teammateId;
        this.reqToUserId = reqToUserId;
        this.logId = logId;
        getViewState().setText(RFApplication.getInstance().getString(R.string.teammate_call_request_text, name));
    }

    public void sendRequest(int answer) {
        getViewState().onStartAction();
        // A reply with a false status and a failed request both show the same retry message and
        // leave the screen open, so the user can answer again.
        unSubscribeOnDestroy(teammateService.performAnswerCallRequest(teammateId, reqToUserId, logId, answer,
                status -> {
                    getViewState().onFinishAction();
                    if (status.getStatus()) {
                        getViewState().goBack();
                    } else {
                        getViewState().showSnackError(R.string.please_try_again);
                    }
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }

    public void onDestroyView() {
        super.onDestroy();
    }
}
