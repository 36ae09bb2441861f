/*
 * Loads the user's teammates and the invitations waiting for an answer, first when the view
 * attaches and again on each refresh call. The contacts DAO is asked first whether teammates are
 * available for the account; if not, the screen shows the not-available state and no request is
 * made. Otherwise the teammate service returns both lists, and the view receives them together,
 * with any missing list replaced by an empty one.
 */
package com.dorvetec.presentation.presenter.teammate;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.teammate.ViewTeammateList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads the user's teammates and the invitations waiting for an answer, when the account has
 * teammates switched on.
 */
@InjectViewState
public class PresenterTeammateList extends BasePresenter<ViewTeammateList> {

    @Inject
    ITeammateService teammateService;

    @Inject
    IDaoContacts daoContacts;

    public PresenterTeammateList() {
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        refresh();
    }

    public void refresh() {
        // This check comes before any progress is shown, so the not-available case neither starts
        // nor ends a progress indicator.
        if (!daoContacts.isTeammateAvailable()) {
            getViewState().showNotAvailable();
            return;
        }
        getViewState().onStartAction();
        unSubscribeOnDestroy(teammateService.performGetTeammates(
                response -> {
                    getViewState().onFinishAction();
                    // A false status or a reply without data is handled the same way as a failed
                    // request.
                    if (!response.isStatus() || response.getData() == null) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }
                    getViewState().displayData(orEmpty(response.getData().getTeammates()),
                            orEmpty(response.getData().getInvites()));
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }

    /**
     * Gives the view non-null lists: a null list becomes a new empty ArrayList, and any other list
     * is passed on as is.
     */
    private static List<TeammateItem> orEmpty(List<TeammateItem> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public void onDestroyView() {
        super.onDestroy();
    }
}
