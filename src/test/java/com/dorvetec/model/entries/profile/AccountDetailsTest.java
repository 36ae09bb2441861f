package com.dorvetec.model.entries.profile;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account the backend sends without the flags, read with Gson as the app reads it: no billing lockout. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    @Test
    public void missingKeysKeepTheOffDefaults() {
        AccountDetails details = new Gson().fromJson("{}", AccountDetails.class);

        assertEquals(0, details.getLockOutToBilling());
        assertEquals("0", details.getBillingSystemEnabled());
    }
}
