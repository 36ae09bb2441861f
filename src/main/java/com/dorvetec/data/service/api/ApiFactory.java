/*
 * Builds the Retrofit client for ApiRest. It uses a base URL taken from a preference or a string
 * resource, a Gson instance that reads and writes dates as UTC text, and an OkHttp interceptor
 * that attaches the stored session token. The base URL is read once, when create runs. A changed
 * server preference therefore takes effect only in a client built afterwards. The token, by
 * contrast, is looked up on each request, so sign-in and sign-out apply without rebuilding the
 * client.
 */
package com.dorvetec.data.service.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvetec.R;
import com.dorvetec.data.account.AccountController;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client. The server address is a setting: preference KEY_SERVER_URL in
 * "&lt;packageName&gt;.pref.server", else the string resource server_url. The session token that
 * AccountController keeps goes into each request's Authorization header.
 */
public final class ApiFactory {

    /**
     * The key under which the server address is stored in the preference file named by prefsName.
     */
    public static final String KEY_SERVER_URL = "server_url";

    private ApiFactory() {
    }

    public static String prefsName(Context context) {
        // Derived from the app's package name, so a package "a.b" uses the file "a.b.pref.server".
        return context.getPackageName() + ".pref.server";
    }

    /** The server's base URL, ending in "/". */
    public static String serverUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE);
        // The stored preference wins; the string resource is only the default used when the key is
        // absent.
        String url = prefs.getString(KEY_SERVER_URL, context.getString(R.string.server_url));
        // Retrofit refuses a base URL without a trailing slash, so one is appended; for example
        // "x/api" becomes "x/api/".
        return url.endsWith("/") ? url : url + "/";
    }

    /** Gson with dates as UTC "yyyy-MM-dd HH:mm:ss" text. */
    public static Gson gson() {
        // The adapter applies to every Date field, including those in request bodies such as
        // EventRequest, and nullSafe also maps JSON null to a null Date.
        return new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
            @Override
            public void write(JsonWriter out, Date value) throws IOException {
                out.value(value == null ? null : utc().format(value));
            }

            @Override
            public Date read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String text = in.nextString();
                try {
                    // Text in any other layout, or a date-only value, ends in ParseException.
                    return utc().parse(text);
                } catch (ParseException e) {
                    // Rethrowing as JsonParseException makes the whole reply fail to parse, and
                    // the call fails with it.
                    throw new JsonParseException("Not a UTC date-time: " + text, e);
                }
            }
        }.nullSafe()).create();
    }

    /** The server's date-time text: "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static SimpleDateFormat utc() {
        // A new format is built for each use because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static ApiRest create(Context context) {
        // The application context is used when one exists, so the interceptor does not hold on to
        // an Activity. The given context is the fallback when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read on every request rather than captured at build time, so the header
                    // follows the current session.
                    String token = AccountController.storedToken(app);
                    // a call that names its own token (sign-out) keeps it
                    if (token != null && request.header("Authorization") == null) {
                        // Without a token the request goes out unchanged and unauthenticated.
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The base URL is fixed here, from serverUrl at the time create is called.
        return new Retrofit.Builder()
                .baseUrl(serverUrl(app))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiRest.class);
    }
}
