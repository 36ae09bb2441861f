/*
 * Finds a user by e-mail and sends that user a teammate invitation. search clears the held user
 * before asking the service. If a user is found, it stores that user and shows a name (the e-mail
 * when the name is empty) with the e-mail below it; a reply without data asks the view to search
 * again instead. invite works only on the user held from the last successful search and returns
 * without a request when there is none. clearUser drops that user, so invite has no one to send to
 * until a new search succeeds.
 */
package com.dorvetec.presentation.presenter.teammate;

import android.text.TextUtils;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.teammate.ViewTeammateSearch;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Finds a user by e-mail and invites the one found as a teammate.
 */
@InjectViewState
public class PresenterTeammateSearch extends BasePresenter<ViewTeammateSearch> {

    @Inject
    ITeammateService teammateService;

    /** The user the last search found, until the e-mail is edited. */
    private TeammateItem foundUser;

    public PresenterTeammateSearch() {
        RFApplication.component().inject(this);
    }

    public void search(String email) {
        // The user is cleared first, so that while this request runs, or if it fails, invite has
        // no user to send to.
        foundUser = null;
        getViewState().onStartAction();
        unSubscribeOnDestroy(teammateService.performSearchTeammate(email,
                response -> {
                    getViewState().onFinishAction();
                    if (response.getData() == null) {
                        getViewState().searchAgain();
                        return;
                    }
                    foundUser = response.getData();
                    // For a user whose name is null or empty, the e-mail is shown both as the name
                    // and as the details.
                    getViewState().setName(TextUtils.isEmpty(foundUser.getName()) ? foundUser.getEmail() : foundUser.getName());
                    getViewState().setDetails(foundUser.getEmail());
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }

    public void invite() {
        if (foundUser == null) {
            return;
        }
        getViewState().onStartAction();
        unSubscribeOnDestroy(teammateService.performInviteTeammate(foundUser.getId(),
                status -> {
                    getViewState().onFinishAction();
                    if (status.getStatus()) {
                        getViewState().invited();
                    } else if (!TextUtils.isEmpty(status.getError())) {
                        getViewState().showSnackError(status.getError());
                    } else {
                        getViewState().showSnackError(R.string.please_try_again);
                    }
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }

    public void clearUser() {
        foundUser = null;
    }

    public void onDestroyView() {
        super.onDestroy();
    }
}
