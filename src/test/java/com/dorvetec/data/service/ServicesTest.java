/*
 * Signs the seeded user in through Backend, signs out, then checks that an account call made
 * without a session fails with code 401 and leaves no token. setUp starts a fresh server for each
 * test and tearDown stops it.
 */
package com.dorvetec.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvetec.data.common.network.ExThrowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The services against the backend stand-in: a signed-out call is refused. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = new Backend(true);
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    @Test
    public void signedOutCallsAreRefused() {
        backend.account.signOut();
        Backend.Result<String> r = new Backend.Result<>();
        new AccountService(backend.api).getLatestAppVersion(r, r.error);
        // The failure reaches the error callback as an ExThrowable that carries the HTTP status.
        assertEquals(401, ((ExThrowable) r.failure()).getCode());
        assertNull(backend.account.getToken());
    }
}
