/*
 * Answers an invitation to become teammates and removes the invitation from the view once the
 * server accepts the answer. setData stores the ids, shows the invitation text and the yes-and-add
 * button label (both built from the inviter's name), and then shows the buttons. Each of the three
 * click methods maps to one answer code and goes through answer, which sends the stored ids with
 * that code.
 */
package com.dorvetec.presentation.presenter.teammate;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.teammate.ViewTeammateInviteRequest;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Answers an invitation to become teammates: accept, accept and add the inviter to the user's
 * teammates too, or decline.
 */
@InjectViewState
public class PresenterTeammateInviteRequest extends BasePresenter<ViewTeammateInviteRequest> {

    /**
     * These codes go to the server unchanged, so changing a value changes the answer the server
     * records.
     */
    private static final int ANSWER_YES = 1;
    private static final int ANSWER_YES_ADD = 2;
    private static final int ANSWER_NO = 3;

    @Inject
    ITeammateService teammateService;

    private long teammateId = -1;
    private long reqToUserId = -1;

    public PresenterTeammateInviteRequest() {
        RFApplication.component().inject(this);
    }

    public void setData(long teammateId, long reqToUserId, String name) {
        this.teammateId = teammateId;
        this.reqToUserId = reqToUserId;
        getViewState().setText(RFApplication.getInstance().getString(R.string.teammate_invite_request_text, name));
        getViewState().showYesAddButton(RFApplication.getInstance().getString(R.string.teammate_invite_yes_add, name));
        getViewState().showButtons();
    }

    public void clickYes() {
        answer(ANSWER_YES);
    }

    public void clickAddYes() {
        answer(ANSWER_YES_ADD);
    }

    public void clickNo() {
        answer(ANSWER_NO);
    }

    /**
     * Progress is ended in both callbacks. On a false status or a failed request the invitation
     * stays and the user can choose again; only a true status calls remove on the view.
     */
    private void answer(int answer) {
        getViewState().onStartAction();
        unSubscribeOnDestroy(teammateService.performAnswerInvite(teammateId, reqToUserId, answer,
                status -> {
                    getViewState().onFinishAction();
                    if (status.getStatus()) {
                        getViewState().remove();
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
