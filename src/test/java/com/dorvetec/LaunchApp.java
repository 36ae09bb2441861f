package com.dorvetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvetec.backend.BackendStandIn;
import com.dorvetec.data.service.api.ApiFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the backend stand-in on a free loopback port, the app's server
 * setting pointed at it, then RFApplication and the manifest's launcher activity under
 * Robolectric, following the activities the start opens (the splash goes on to the welcome or the
 * main screen). Writes target/app.png. Not run by plain `mvn test` (the name does not end in Test);
 * run it with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The server address is a setting; it must be in place before the app builds its
            // network client (on first use, after this).
            app.getSharedPreferences(ApiFactory.prefsName(app), Context.MODE_PRIVATE).edit()
                    .putString(ApiFactory.KEY_SERVER_URL, backend.url()).commit();

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(intent);
            for (int hop = 0; hop < 3; hop++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null)
                    break;
                activity = start(next);
            }
            File png = Screens.save(activity, "target/app.png");
            System.out.println("Started " + app.getClass().getName() + " + " + activity.getClass().getName()
                    + " (backend " + backend.url() + "); screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
