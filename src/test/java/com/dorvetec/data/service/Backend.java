package com.dorvetec.data.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dorvetec.backend.BackendStandIn;
import com.dorvetec.data.common.network.NetworkLocalDataHelper;
import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.data.service.api.ApiRest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.functions.Consumer;

/** The backend stand-in with the app's server setting pointed at it, and the seeded user signed in. */
public final class Backend {

    public static final String EMAIL = "sam.tester@example.com";
    public static final String PASSWORD = "Password1";

    public final BackendStandIn server = BackendStandIn.start();
    public final Context context = RuntimeEnvironment.getApplication();
    public final ApiRest api;
    public final AccountController account;

    public Backend(boolean signIn) {
        context.getSharedPreferences(ApiFactory.prefsName(context), Context.MODE_PRIVATE).edit()
                .putString(ApiFactory.KEY_SERVER_URL, server.url()).commit();
        api = ApiFactory.create(context);
        runWorkAtOnce();
        // Read times live as long as the process, which outlives each test's database.
        NetworkLocalDataHelper.INSTANCE.resetAll();
        account = new AccountController(context, new AccountService(api));
        if (signIn) {
            Result<com.dorvetec.model.entries.profile.UserAccount> r = new Result<>();
            account.signIn(EMAIL, PASSWORD, r, r.error);
            r.get();
        }
    }

    /**
     * WorkManager keeps one instance per JVM, bound to the first test's application: each test gets its own,
     * which runs queued work as soon as its constraints hold, on a validated network as a device online has.
     */
    private void runWorkAtOnce() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Trackers.setInstance(null);
        Configuration conf = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, conf, new WorkManagerTaskExecutor(conf.getTaskExecutor()), true));
    }

    /** Catches what a call hands to its callbacks on the main thread. */
    public static final class Result<T> implements Consumer<T> {
        final AtomicReference<Object> value = new AtomicReference<>();
        public final Consumer<Throwable> error = e -> value.set(new Failure(e));

        @Override
        public void accept(T t) {
            value.set(t == null ? Result.class : t);
        }

        /** Runs the main looper until the call answers; fails on an error. */
        @SuppressWarnings("unchecked")
        public T get() {
            Object v = await();
            assertTrue("call failed: " + v, !(v instanceof Failure));
            return v == Result.class ? null : (T) v;
        }

        public Throwable failure() {
            Object v = await();
            assertTrue("call succeeded: " + v, v instanceof Failure);
            return ((Failure) v).error;
        }

        private Object await() {
            long end = System.currentTimeMillis() + 10_000;
            while (value.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            assertTrue("no answer", value.get() != null);
            return value.get();
        }
    }

    private static final class Failure {
        final Throwable error;

        Failure(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return String.valueOf(error);
        }
    }
}
