package com.dorvetec.data.service.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvetec.RFApplication;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.common.network.ExThrowable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Runs a request off the main thread and hands its result, or its failure as an ExThrowable whose
 * message is the server's text (or the network error's text) and whose code is the HTTP status, to
 * the callbacks on the main thread. A refusal with 401 while a session token is held means the
 * session expired: ACTION_SESSION_EXPIRED is broadcast after the failure is handed on.
 */
public final class ApiCalls {

    public static final String ACTION_SESSION_EXPIRED = "com.dorvetec.SESSION_EXPIRED";

    private ApiCalls() {
    }

    public static <T> Disposable run(Single<T> request, Consumer<T> callback,
                                     Consumer<Throwable> errorCallback) {
        return run(request, value -> value, callback, errorCallback);
    }

    /** pick chooses what the callback gets from the reply; it may be null. */
    public static <R, T> Disposable run(Single<R> request, Function<R, T> pick, Consumer<T> callback,
                                        Consumer<Throwable> errorCallback) {
        return request
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(e -> Single.error(toExThrowable(e)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> callback.accept(pick.apply(reply)), e -> {
                    errorCallback.accept(e);
                    Context app = RFApplication.getInstance();
                    if (e instanceof ExThrowable && ((ExThrowable) e).getCode() == 401
                            && AccountController.storedToken(app) != null)
                        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION_SESSION_EXPIRED));
                });
    }

    public static ExThrowable toExThrowable(Throwable e) {
        if (e instanceof ExThrowable) {
            return (ExThrowable) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String text = serverText(http);
            return new ExThrowable(http.code(), text != null ? text : http.message());
        }
        return new ExThrowable(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
    }

    /** The "error" (else "message") text of a JSON error body, or null. */
    private static String serverText(HttpException http) {
        try {
            ResponseBody body = http.response() != null ? http.response().errorBody() : null;
            if (body == null) {
                return null;
            }
            JsonElement json = JsonParser.parseString(body.string());
            if (!json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            for (String key : new String[]{"error", "message"}) {
                if (object.has(key) && object.get(key).isJsonPrimitive()) {
                    return object.get(key).getAsString();
                }
            }
        } catch (Exception ignored) {
            // not JSON: the status line's text stands
        }
        return null;
    }
}
