/*
 * Requests a short link for a URL and records that a business card was sent to a contact. Both
 * calls go through ApiCalls.run. The short-link call unwraps the reply so that the callback
 * receives only the link text.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IUserLumenService;
import com.dorvetec.model.response.training.BaseResponse;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IUserLumenService over the HTTP API.
 */
public class UserLumenService implements IUserLumenService {

    private final ApiRest api;

    @Inject
    public UserLumenService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable performGetShortUrl(String url, int requestCode, Consumer<String> callback,
                                         Consumer<Throwable> errorCallback) {
        ApiRest.ShortUrlRequest body = new ApiRest.ShortUrlRequest();
        body.url = url;
        // BaseResponse::getData is the pick step that ApiCalls.run applies on the main thread, so
        // the callback gets what getData returns rather than the status wrapper.
        return ApiCalls.run(api.getShortUrl(body), BaseResponse::getData, callback, errorCallback);
    }

    @Override
    public Disposable performBusinessCardSent(String contactId, String type, int requestCode,
                                              Consumer<BaseResponse<Object>> callback,
                                              Consumer<Throwable> errorCallback) {
        ApiRest.BusinessCardSentRequest body = new ApiRest.BusinessCardSentRequest();
        // parseLong throws NumberFormatException on a null or non-numeric id here, in the caller's
        // thread and before any request, not through errorCallback. A negative id is clamped to 0,
        // the "no contact" value; for example "-5" is sent as 0.
        body.contactId = Math.max(0L, Long.parseLong(contactId));
        // type must also be a decimal integer string, or parseInt throws in the same way before
        // the request is built.
        body.type = Integer.parseInt(type);
        return ApiCalls.run(api.businessCardSent(body), callback, errorCallback);
    }
}
