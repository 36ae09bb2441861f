package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.user.timezone.TimeZoneResp;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Server calls about the signed-in user. Callbacks run on the main thread; each call returns its
 * subscription.
 */
public interface IUserService {

    /** Reads the time zones the user can pick, and stores them for the time zone repository. */
    Disposable performGetTimeZones(int requestCode, Consumer<TimeZoneResp> callback,
                                   Consumer<Throwable> errorCallback);
}
