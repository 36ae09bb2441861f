/*
 * Runs the app's start under Robolectric against a local backend that is started before each test
 * and stopped after it. setUp points the server-address setting at that backend before any screen
 * is built. Each test builds its activities itself, following the intent the previous activity
 * recorded, and checks the fragment or error text a user would see. openSignIn and then signIn are
 * the shared steps of the three sign-in cases.
 */
package com.dorvetec;

import static com.dorvetec.Screens.idle;
import static com.dorvetec.Screens.screen;
import static com.dorvetec.Screens.tap;
import static com.dorvetec.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetec.backend.BackendStandIn;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.ui.SplashActivity;
import com.dorvetec.ui.activity.ActivityLogin;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.fragment.login.FragmentFirstLogin;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as a user runs it: launcher → welcome screen when signed out; sign in with the seeded
 * user → the main tabbed screen; a wrong password → its reason shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        // A new server per test, so each test talks to its own instance.
        backend = BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit, not apply, writes the address at once, before any activity makes the network
        // client; prefsName names the preferences file that ApiFactory reads it from.
        app.getSharedPreferences(ApiFactory.prefsName(app), Context.MODE_PRIVATE).edit()
                .putString(ApiFactory.KEY_SERVER_URL, backend.url()).commit();
    }

    @After
    public void tearDown() {
        // @After runs even when the test failed, so the server's port is always released.
        backend.stop();
    }

    @Test
    public void signedOutStartShowsTheWelcomeScreen() {
        // setup() drives create, start and resume; idle() then runs the splash's posted work so
        // that it records its next activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // getNextStartedActivity takes the recorded intent; with no session it names the login
        // activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());

        // Built from that intent, so the login activity gets whatever extras the splash put in it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        idle();
        assertTrue(screen(login) instanceof FragmentFirstLogin);
    }

    private ActivityLogin openSignIn() {
        // Built with no intent; the log-in button on its first screen moves to the form that holds
        // the email and password fields.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        idle();
        tap(login, com.quantum.be.R.id.btLogIn);
        return login;
    }

    /**
     * tap clears the app's double-tap guard first, so a sign-in straight after another tap is not
     * ignored.
     */
    private static void signIn(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etLoginEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etLoginPassword)).setText(password);
        tap(activity.findViewById(R.id.btSignIn));
    }

    @Test
    public void seededUserSignsInToTheMainScreen() {
        ActivityLogin login = openSignIn();
        signIn(login, "sam.tester@example.com", "Password1");
        // The sign-in call answers off the main thread, so the looper is run until a start is
        // recorded; peek leaves the intent for the next line to take.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        idle();
        assertTrue(screen(main) instanceof FragmentMainTabbed);
    }

    @Test
    public void wrongPasswordShowsWhy() {
        ActivityLogin login = openSignIn();
        signIn(login, "sam.tester@example.com", "wrong-password");
        TextView error = login.findViewById(R.id.tvLoginError);
        // The error view only turns visible once the server's refusal has come back.
        until(() -> error.getVisibility() == View.VISIBLE);

        assertEquals("Wrong e-mail or password", error.getText().toString());
        // peek does not consume anything; null means the failed sign-in stayed on the login
        // activity.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsWhyWithoutAServerCall() {
        ActivityLogin login = openSignIn();
        signIn(login, "sam.tester@example.com", "");
        TextView error = login.findViewById(R.id.tvLoginError);
        // Checked straight after the tap with no waiting, so the message must already be set
        // before any server call could have answered.
        assertEquals(login.getString(R.string.login_password_required), error.getText().toString());
    }
}
