package com.dorvetec.model.entries.profile;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's flags as the backend sends them, read with Gson as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    @Test
    public void readsTheBackendKeysIntoTheFlags() {
        String json = "{\"enableEventModules\":1,\"enableYBR\":1,\"allowFreeUser\":0,"
                + "\"forceAppVersionUpdate\":1,\"lockOutToBilling\":1,\"passThrough\":\"abc\","
                + "\"teammatesOnOffFlag\":1,\"personalEventsOnOffFlag\":0,"
                + "\"personalResourcesOnOffFlag\":1,\"enableContactJourney\":1,"
                + "\"enablePromoModules\":0,\"billingSystemEnabled\":\"1\"}";

        AccountDetails details = new Gson().fromJson(json, AccountDetails.class);

        assertEquals(1, details.getEventOnOffFlag());
        assertEquals(1, details.getYBROnOffFlag());
        assertEquals(1, details.getForceAppVersionUpdate());
        assertEquals(1, details.getLockOutToBilling());
        assertEquals("abc", details.getPassThrough());
        assertEquals(1, details.getTeammatesOnOffFlag());
        assertEquals(1, details.getPersonalResourcesOnOffFlag());
        assertEquals(1, details.getEnableContactJourney());
        assertEquals("1", details.getBillingSystemEnabled());
    }

    @Test
    public void missingKeysKeepTheOffDefaults() {
        AccountDetails details = new Gson().fromJson("{}", AccountDetails.class);

        assertEquals(0, details.getLockOutToBilling());
        assertEquals("0", details.getBillingSystemEnabled());
    }
}
