package com.dorvetec.data.service.api;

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
 * message is "&lt;HTTP status&gt; &lt;server text&gt;" (or the network error's text), to the
 * callbacks on the main thread.
 */
public final class ApiCalls {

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
                .subscribe(reply -> callback.accept(pick.apply(reply)), errorCallback);
    }

    public static ExThrowable toExThrowable(Throwable e) {
        if (e instanceof ExThrowable) {
            return (ExThrowable) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String text = serverText(http);
            return new ExThrowable(http.code() + " " + (text != null ? text : http.message()));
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
