package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The user's notifications. Callbacks run on the main thread.
 */
public interface INotificationsService {

    /** The notifications, newest first, as a list the caller may change; null when none came. */
    Disposable performGetNotifications(Consumer<List<Notification>> callback,
                                       Consumer<Throwable> errorCallback);

    /** Marks the notification read on the server. */
    Disposable performNotificationRead(String notificationId,
                                       Consumer<BaseResponse<Object>> callback,
                                       Consumer<Throwable> errorCallback);
}
