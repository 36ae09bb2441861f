package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Links and share reports of the signed-in user. Callbacks run on the main thread.
 */
public interface IUserLumenService {

    /** A short link for url. */
    Disposable performGetShortUrl(String url, int requestCode, Consumer<String> callback,
                                  Consumer<Throwable> errorCallback);

    /** Records that the business card was sent to the contact ("0": none) by type. */
    Disposable performBusinessCardSent(String contactId, String type, int requestCode,
                                       Consumer<BaseResponse<Object>> callback,
                                       Consumer<Throwable> errorCallback);
}
