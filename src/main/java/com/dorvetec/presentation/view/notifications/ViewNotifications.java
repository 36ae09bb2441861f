/*
 * The notifications screen: the latest list is kept for replay, while each read mark is applied
 * once at its position in the list.
 */
package com.dorvetec.presentation.view.notifications;

import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The notifications screen.
 */
public interface ViewNotifications extends ViewFragmentBase {

    @AddToEndSingle
    void displayData(List<Notification> list);

    /** The notification at position was marked read. */
    @OneExecution
    void updateNotification(Notification notification, int position);
}
