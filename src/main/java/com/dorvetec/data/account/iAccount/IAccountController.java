package com.dorvetec.data.account.iAccount;

import com.dorvetec.model.entries.profile.SupportData;
import com.dorvetec.model.entries.profile.UserAccount;

/**
 * The signed-in user's account: profile values, plan and feature flags, and links built from
 * them.
 */
public interface IAccountController {

    /** Server id of the signed-in user, as text. */
    String getUserId();

    UserAccount getAccount();

    String getFirstName();

    String getEmail();

    String getPhone();

    String getCompanyName();

    String getTikTokURL();

    String getWhatsAppURL();

    String getCustomBookingLink();

    String getDisclaimerMessage();

    /** Brand logo address of the account's app. */
    String getLogo();

    String getAppName();

    String getAppIcon();

    String getGooglePlayURL();

    String getAppStoreURL();

    SupportData getSupportData();

    /** Link to the resource for the contact (-1 when none); hash identifies the contact. */
    String getResourceUrl(long contactId, long resourceId, String contactHash);

    /** Link to the user's business card for the contact. */
    String getBizCardUrl(long contactId);

    /** An unpaid user: paid features show upgrade prompts. */
    boolean isStandardUser();

    boolean isLS();

    boolean isGreyOut();

    boolean isBusinessCardEnabled();

    boolean isBillingSystemEnabled();

    boolean isLockoutToBilling();

    boolean isForceFullyUpdateApp();

    boolean isPersonalResourceOnOffFlag();

    boolean isContactJourneyEnabled();

    boolean isTeammatesOnOffFlag();

    boolean isEventOnOffFlag();

    /** Time zone id of the signed-in user. */
    static int getUserTimeZoneId() {
        return UserTimeZone.id;
    }

    /** Time zone abbreviation of the signed-in user. */
    static String getUserTimeZone() {
        return UserTimeZone.abbreviation;
    }

    /** The signed-in user's time zone; the account controller sets it when the account loads. */
    final class UserTimeZone {
        public static volatile int id;
        public static volatile String abbreviation;

        private UserTimeZone() {
        }
    }
}
