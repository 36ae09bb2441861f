/*
 * Checks PrefHelper's stored choices under Robolectric, with an account controller faked from
 * "getUserId" and "7". Phone choices are kept per contact id until clearContactPref wipes them.
 * The SMS default reads -1 and false until updateDefaultChoiceForSMS sets it, and
 * clearUserSettings unsets it again.
 */
package com.dorvetec.injections.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvetec.data.ContactTestData;
import com.dorvetec.data.account.iAccount.IAccountController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own helper.
     */
    private final PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication(),
            ContactTestData.fake(IAccountController.class, "getUserId", "7"));

    @Test
    public void phoneChoiceIsKeptPerContactUntilCleared() {
        prefs.saveContactPhonePreference(42, "555");
        prefs.saveContactPhonePreference(43, "777");
        assertEquals("555", prefs.getContactPhonePreference(42));
        assertEquals("777", prefs.getContactPhonePreference(43));
        // Contact 44 was never saved, so the lookup gives null rather than another contact's
        // number.
        assertNull(prefs.getContactPhonePreference(44));
        prefs.clearContactPref();
        assertNull(prefs.getContactPhonePreference(42));
    }

    @Test
    public void smsDefaultIsUnsetUntilChosen() {
        // -1 is the unset value, and isDefaultChoiceForSMS stays false while it holds.
        assertEquals(-1, prefs.getDefaultChoiceForSMS());
        assertFalse(prefs.isDefaultChoiceForSMS());
        prefs.updateDefaultChoiceForSMS(2);
        assertEquals(2, prefs.getDefaultChoiceForSMS());
        assertTrue(prefs.isDefaultChoiceForSMS());
        prefs.clearUserSettings();
        assertFalse(prefs.isDefaultChoiceForSMS());
    }
}
