/*
 * Sends the account requests (latest app version, sign-in, sign-up and sign-out) through ApiRest.
 * Each method hands the call to ApiCalls.run with the caller's success and error consumers and
 * returns the Disposable that ApiCalls.run gives back. Sign-in and sign-up first copy their
 * arguments into a fresh request body.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IAccountService;
import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.account.SignInResponse;
import com.dorvetec.model.response.training.BaseResponse;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IAccountService over the HTTP API.
 */
public class AccountService implements IAccountService {

    private final ApiRest api;

    @Inject
    public AccountService(ApiRest api) {
        this.api = api;
    }

    @Override
    public Disposable getLatestAppVersion(Consumer<String> callback, Consumer<Throwable> errorCallback) {
        // BaseResponse::getData unwraps the reply, so the callback receives only the version
        // string and not the envelope.
        return ApiCalls.run(api.getLatestAppVersion(), BaseResponse::getData, callback, errorCallback);
    }

    @Override
    public Disposable signIn(String email, String password, Consumer<SignInResponse> callback,
                             Consumer<Throwable> errorCallback) {
        ApiRest.SignInRequest body = new ApiRest.SignInRequest();
        body.email = email;
        body.password = password;
        return ApiCalls.run(api.signIn(body), callback, errorCallback);
    }

    @Override
    public Disposable signUp(String firstName, String lastName, String email, String phone, String password,
                             Consumer<ResponseStatus> callback, Consumer<Throwable> errorCallback) {
        ApiRest.SignUpRequest body = new ApiRest.SignUpRequest();
        body.firstName = firstName;
        body.lastName = lastName;
        body.email = email;
        body.phone = phone;
        body.password = password;
        return ApiCalls.run(api.signUp(body), callback, errorCallback);
    }

    @Override
    public Disposable signOut(String token, Consumer<BaseResponse<Object>> callback,
                              Consumer<Throwable> errorCallback) {
        // The prefix is added here, so a token "abc" goes out as "Bearer abc". A token that
        // already carries the prefix would be sent with it twice.
        return ApiCalls.run(api.signOut("Bearer " + token), callback, errorCallback);
    }
}
