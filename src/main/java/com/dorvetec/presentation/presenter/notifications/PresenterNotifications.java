/*
 * Loads the notification list once the first view attaches, drops entries that carry a non-zero
 * contact id with no matching local contact, and hands the rest to the view. A separate call marks
 * one notification as read and refreshes its row. Both requests show the same retry message when
 * the result is null or an error arrives. Dependencies are injected in the constructor, so they
 * are in place before onFirstViewAttach runs init.
 */
package com.dorvetec.presentation.presenter.notifications;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.service.iService.INotificationsService;
import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.notifications.ViewNotifications;

import javax.inject.Inject;

public class PresenterNotifications extends BasePresenter<ViewNotifications> {

    @Inject
    INotificationsService notifService;

    @Inject
    IDaoContacts mDaoContacts;

    @Inject
    IAccountController accountController;

    public PresenterNotifications(){
        // Injection has to happen here, before onFirstViewAttach calls init, because init uses
        // notifService and mDaoContacts at once.
        RFApplication.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        init();
    }

    private void init() {
        // The subscription returned by the service is passed to unSubscribeOnDestroy, and the two
        // lambdas handle the success and error cases.
        unSubscribeOnDestroy(notifService.performGetNotifications(
                data -> {
                    if (data == null) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }

                    // Removing an item shifts later items down, so i is stepped back to check the
                    // same index again. Example: with contact ids [0, 7, 9] and no local contact
                    // for 7, index 1 is removed, i returns to 1 and 9 is checked next. An id of 0
                    // is always kept. The list is filtered in place, and that same list is
                    // displayed.
                    for (int i=0; i<data.size(); i++) {
                        Notification notification = data.get(i);
                        // drop notifications whose contact is not stored locally
                        if (notification.getContactId() != 0
                                && mDaoContacts.getContactServerId(notification.getContactId()) == null) {
                            data.remove(i);
                            i--;
                        }
                    }

                    getViewState().displayData(data);
                },
                error -> getViewState().showSnackError(R.string.please_try_again)
        ));
    }

    public void updateNotificationRead(Notification notification, int position){
        // Only a non-null reply flags the local object with setIsView(1) and refreshes the row at
        // position, so a failed call leaves the item shown as unread.
        unSubscribeOnDestroy(notifService.performNotificationRead(String.valueOf(notification.getId()),
                                                                 data -> {
                                                                     if (data == null) {
                                                                         getViewState().showSnackError(R.string.please_try_again);
                                                                         return;
                                                                     }

                                                                     notification.setIsView(1);
                                                                     getViewState().updateNotification(notification, position);
                                                                 },
                                                                 error -> getViewState().showSnackError(R.string.please_try_again)));
    }

    public String getResourceLink(Long resId){
        // The first and third arguments are fixed at -1L and null, so the returned link varies
        // only with resId.
        return accountController.getResourceUrl(-1L, resId, null);
    }
}
