package com.dorvetec.data.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.service.Backend;
import com.dorvetec.model.entries.profile.UserAccount;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AccountController: sign-in against the backend stand-in, and every answer from the stored account. */
@RunWith(RobolectricTestRunner.class)
public class AccountControllerTest {

    @Test
    public void signInKeepsTheTokenAndTheStandardAccount() {
        Backend backend = new Backend(false);
        try {
            Backend.Result<UserAccount> r = new Backend.Result<>();
            backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r, r.error);
            assertEquals("Sam", r.get().getFirstName());
            assertNotNull(AccountController.storedToken(backend.context));
            // a fresh controller reads the same stored account
            AccountController again = new AccountController(backend.context, null);
            assertEquals("1", again.getUserId());
            assertTrue(again.isStandardUser());
        } finally {
            backend.server.stop();
        }
    }

    @Test
    public void signInIsRefusedOnAWrongPassword() {
        Backend backend = new Backend(false);
        try {
            Backend.Result<UserAccount> r = new Backend.Result<>();
            backend.account.signIn(Backend.EMAIL, "wrong", r, r.error);
            assertEquals("Wrong e-mail or password", r.failure().getMessage());
            assertFalse(backend.account.isSignedIn());
            assertEquals("", backend.account.getUserId());
        } finally {
            backend.server.stop();
        }
    }

    @Test
    public void flagsAndLinksComeFromTheStoredAccount() {
        AccountController controller = new AccountController(
                org.robolectric.RuntimeEnvironment.getApplication(), null);
        assertTrue(controller.isStandardUser()); // nobody signed in: unpaid, modules off
        assertFalse(controller.isEventOnOffFlag());
        assertEquals("", controller.getDisclaimerMessage());
        assertNotNull(controller.getSupportData());

        controller.updateAccount(new Gson().fromJson("{\"userId\":\"7\",\"plan\":\"standard\",\"ls\":1,"
                + "\"greyOut\":1,\"enableBusinessCard\":1,\"billingSystemEnabled\":\"1\",\"lockOutToBilling\":1,"
                + "\"forceAppVersionUpdate\":1,\"personalResourcesOnOffFlag\":1,\"enableContactJourney\":0,"
                + "\"teammatesOnOffFlag\":1,\"enableEventModules\":1,\"timeZoneId\":3,\"timeZone\":\"CST\","
                + "\"resourceBaseUrl\":\"https://share.example/r/\",\"bizCardBaseUrl\":\"https://share.example/card/\","
                + "\"firstName\":\"Kim\",\"lastName\":\"Ode\"}", UserAccount.class));
        assertTrue(controller.isStandardUser() && controller.isLS() && controller.isGreyOut());
        assertTrue(controller.isBusinessCardEnabled() && controller.isBillingSystemEnabled());
        assertTrue(controller.isLockoutToBilling() && controller.isForceFullyUpdateApp());
        assertTrue(controller.isPersonalResourceOnOffFlag() && controller.isTeammatesOnOffFlag());
        assertTrue(controller.isEventOnOffFlag());
        assertFalse(controller.isContactJourneyEnabled());
        assertEquals(3, IAccountController.getUserTimeZoneId());
        assertEquals("CST", IAccountController.getUserTimeZone());
        assertEquals("Kim Ode", controller.getAccount().getFullName());
        assertEquals("https://share.example/r/5?u=7&c=9&h=ab", controller.getResourceUrl(9, 5, "ab"));
        assertEquals("https://share.example/r/5?u=7", controller.getResourceUrl(-1, 5, null));
        assertEquals("https://share.example/card/7?c=9", controller.getBizCardUrl(9));
        assertEquals("", controller.getAppName());

        controller.updateAccount(new Gson().fromJson("{\"plan\":\"pro\",\"billingSystemEnabled\":\"0\"}", UserAccount.class));
        assertFalse(controller.isStandardUser());
        assertFalse(controller.isBillingSystemEnabled());

        controller.signOut();
        assertNull(controller.getToken());
        assertTrue(controller.isStandardUser());
    }
}
