package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.account.SignInResponse;
import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Sign-in, sign-out and app-wide account calls. Callbacks run on the main thread.
 */
public interface IAccountService {

    /** The latest app version on the server, "X.Y.Z", or null when it names none. */
    Disposable getLatestAppVersion(Consumer<String> callback, Consumer<Throwable> errorCallback);

    /** Signs in; a wrong e-mail or password ends in errorCallback. */
    Disposable signIn(String email, String password, Consumer<SignInResponse> callback,
                      Consumer<Throwable> errorCallback);

    /** Creates a standard account; a refusal comes back as a false status with the server's text. */
    Disposable signUp(String firstName, String lastName, String email, String phone, String password,
                      Consumer<ResponseStatus> callback, Consumer<Throwable> errorCallback);

    /** Ends the session of token on the server. */
    Disposable signOut(String token, Consumer<BaseResponse<Object>> callback,
                       Consumer<Throwable> errorCallback);
}
