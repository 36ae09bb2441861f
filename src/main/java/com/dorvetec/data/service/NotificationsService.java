/*
 * Fetches notifications and marks one as read through ApiRest. Each call goes to ApiCalls.run with
 * the caller's consumers, and nothing is stored.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.INotificationsService;
import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * INotificationsService over the HTTP API.
 */
public class NotificationsService implements INotificationsService {

    private final ApiRest api;

    @Inject
    public NotificationsService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetNotifications(Consumer<List<Notification>> callback,
                                              Consumer<Throwable> errorCallback) {
        // The mapper unwraps the envelope and copies the data into a new ArrayList, so the
        // callback gets a list separate from the reply's. When data is null, the mapper returns
        // null.
        return ApiCalls.run(api.getNotifications(),
                reply -> reply.getData() == null ? null : new ArrayList<>(reply.getData()),
                callback, errorCallback);
    }

    @Override
    public Disposable performNotificationRead(String notificationId,
                                              Consumer<BaseResponse<Object>> callback,
                                              Consumer<Throwable> errorCallback) {
        // notificationId is sent as the given string.
        return ApiCalls.run(api.notificationRead(notificationId), callback, errorCallback);
    }
}
