/*
 * Holds the signed-in user's session token and account JSON in a private preferences file and
 * answers every account question from them. signIn stores the server's token and account,
 * updateAccount rewrites the account JSON, and signOut removes both. getAccount parses the JSON
 * again only when the stored text has changed. Each of its calls also copies the account's time
 * zone into IAccountController.UserTimeZone, so that static state follows the stored account. The
 * getters read the account on every call, and some of them turn null text into an empty string.
 */
package com.dorvetec.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.service.iService.IAccountService;
import com.dorvetec.model.entries.profile.SupportData;
import com.dorvetec.model.entries.profile.UserAccount;
import com.google.gson.Gson;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The signed-in user: the session token and the account (as the server's JSON) kept in the
 * preferences "&lt;packageName&gt;.pref.account"; every flag and value is read from that account.
 * Without an account the user counts as a standard (unpaid) user with every module off.
 */
public class AccountController implements IAccountController {

    static final String KEY_TOKEN = "token";
    static final String KEY_ACCOUNT = "account";

    /** The plan of a paid user; any other plan is the standard (unpaid) one. */
    static final String PLAN_PAID = "pro";

    private final SharedPreferences prefs;
    private final IAccountService accountService;
    private final Gson gson = new Gson();

    /**
     * The JSON text that was last parsed and the object it produced. getAccount compares the
     * stored text with cachedJson to decide whether to parse again.
     */
    private String cachedJson;
    private UserAccount cachedAccount;

    @Inject
    public AccountController(Context context, IAccountService accountService) {
        this.prefs = prefs(context);
        this.accountService = accountService;
        // Loading here sets UserTimeZone from the stored account as soon as the controller exists.
        getAccount();
    }

    private static SharedPreferences prefs(Context context) {
        // Package "a.b" gives the file "a.b.pref.account". storedToken reads this same file
        // without needing an instance.
        return context.getSharedPreferences(context.getPackageName() + ".pref.account", Context.MODE_PRIVATE);
    }

    /** The session token kept for the app, or null when nobody is signed in. */
    public static String storedToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public boolean isSignedIn() {
        return getToken() != null;
    }

    /**
     * Signs in and keeps the token and account. A refused sign-in ends in errorCallback with the
     * server's text.
     */
    public Disposable signIn(String email, String password, Consumer<UserAccount> callback,
                             Consumer<Throwable> errorCallback) {
        return accountService.signIn(email, password, reply -> {
            // Success needs status true and both a token and an account. Otherwise the server's
            // error text, or "Sign-in failed" when there is none, goes to errorCallback and
            // nothing is stored.
            if (!reply.getStatus() || reply.getToken() == null || reply.getAccount() == null) {
                errorCallback.accept(new ExThrowable(reply.getError() != null ? reply.getError() : "Sign-in failed"));
                return;
            }
            // The token is stored before the account, so the callback below already sees a
            // signed-in user; apply changes the in-memory preferences at once.
            prefs.edit().putString(KEY_TOKEN, reply.getToken()).apply();
            updateAccount(reply.getAccount());
            // The callback gets the account read back from the stored JSON, not the reply's own
            // object.
            callback.accept(getAccount());
        }, errorCallback);
    }

    /**
     * Forgets the token and account at once and ends the session on the server; a failure there
     * changes nothing here.
     */
    public Disposable signOut() {
        String token = getToken();
        // Local state is cleared before the server is called, so the user is signed out here even
        // if that call fails.
        prefs.edit().remove(KEY_TOKEN).remove(KEY_ACCOUNT).apply();
        // The time zone stays reset until a later getAccount call sets it from whatever account is
        // then stored.
        IAccountController.UserTimeZone.id = 0;
        IAccountController.UserTimeZone.abbreviation = null;
        if (token == null) {
            return Disposable.disposed();
        }
        // Uses the token read before clearing; the server's reply and any error are both ignored.
        return accountService.signOut(token, reply -> { }, error -> { });
    }

    /** Keeps account as the signed-in user's account. */
    public void updateAccount(UserAccount account) {
        prefs.edit().putString(KEY_ACCOUNT, gson.toJson(account)).apply();
        // Reading back parses the new JSON at once, so the cache and UserTimeZone match the
        // account just stored.
        getAccount();
    }

    @Override
    public synchronized UserAccount getAccount() {
        String json = prefs.getString(KEY_ACCOUNT, null);
        // Without stored JSON, each call makes a new empty UserAccount, so every flag reads its
        // default and the plan is not "pro".
        if (json == null) {
            cachedJson = null;
            cachedAccount = new UserAccount();
        } else if (!json.equals(cachedJson)) {
            cachedJson = json;
            cachedAccount = gson.fromJson(json, UserAccount.class);
        }
        IAccountController.UserTimeZone.id = cachedAccount.getTimeZoneId();
        IAccountController.UserTimeZone.abbreviation = cachedAccount.getTimeZone();
        return cachedAccount;
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    @Override
    public String getUserId() {
        return orEmpty(getAccount().getUserId());
    }

    @Override
    public String getFirstName() {
        return getAccount().getFirstName();
    }

    @Override
    public String getEmail() {
        return getAccount().getEmail();
    }

    @Override
    public String getPhone() {
        return getAccount().getPhone();
    }

    @Override
    public String getCompanyName() {
        return getAccount().getCompanyName();
    }

    @Override
    public String getTikTokURL() {
        return getAccount().getTikTokURL();
    }

    @Override
    public String getWhatsAppURL() {
        return getAccount().getWhatsAppURL();
    }

    @Override
    public String getCustomBookingLink() {
        return getAccount().getCustomBookingLink();
    }

    @Override
    public String getDisclaimerMessage() {
        return orEmpty(getAccount().getDisclaimerMessage());
    }

    @Override
    public String getLogo() {
        return getAccount().getLogo();
    }

    @Override
    public String getAppName() {
        return orEmpty(getAccount().getAppName());
    }

    @Override
    public String getAppIcon() {
        return orEmpty(getAccount().getAppIcon());
    }

    @Override
    public String getGooglePlayURL() {
        return orEmpty(getAccount().getGooglePlayURL());
    }

    @Override
    public String getAppStoreURL() {
        return orEmpty(getAccount().getAppStoreURL());
    }

    @Override
    public SupportData getSupportData() {
        SupportData data = getAccount().getSupportData();
        return data != null ? data : new SupportData();
    }

    /**
     * resourceBaseUrl + resourceId + "?u=" + userId, then "&amp;c=" + contactId for a contact
     * (above 0) and "&amp;h=" + contactHash when given; null without a base link.
     */
    @Override
    public String getResourceUrl(long contactId, long resourceId, String contactHash) {
        String base = getAccount().getResourceBaseUrl();
        if (base == null || base.isEmpty()) {
            return null;
        }
        // Example: base "B/", resourceId 7, userId "42", contactId 5 and hash "ab" give
        // "B/7?u=42&c=5&h=ab". With no user the u value is empty.
        StringBuilder url = new StringBuilder(base).append(resourceId).append("?u=").append(getUserId());
        // A contact id of 0 or -1 leaves out the c parameter.
        if (contactId > 0) {
            url.append("&c=").append(contactId);
        }
        if (contactHash != null && !contactHash.isEmpty()) {
            url.append("&h=").append(contactHash);
        }
        return url.toString();
    }

    /** bizCardBaseUrl + userId, then "?c=" + contactId for a contact (above 0). */
    @Override
    public String getBizCardUrl(long contactId) {
        // A missing base gives only the user id; for example, base null, userId "42" and contactId
        // 3 give "42?c=3".
        String url = orEmpty(getAccount().getBizCardBaseUrl()) + getUserId();
        return contactId > 0 ? url + "?c=" + contactId : url;
    }

    @Override
    public boolean isStandardUser() {
        // Only the plan "pro" counts as paid, so a null plan makes the user standard.
        return !PLAN_PAID.equals(getAccount().getPlan());
    }

    @Override
    public boolean isLS() {
        // Each numeric flag is on only when its value is exactly 1.
        return getAccount().getLs() == 1;
    }

    @Override
    public boolean isGreyOut() {
        return getAccount().getGreyOut() == 1;
    }

    @Override
    public boolean isBusinessCardEnabled() {
        return getAccount().getEnableBusinessCard() == 1;
    }

    @Override
    public boolean isBillingSystemEnabled() {
        // This flag arrives as text and is on only when it is "1".
        return "1".equals(getAccount().getBillingSystemEnabled());
    }

    @Override
    public boolean isLockoutToBilling() {
        return getAccount().getLockOutToBilling() == 1;
    }

    @Override
    public boolean isForceFullyUpdateApp() {
        return getAccount().getForceAppVersionUpdate() == 1;
    }

    @Override
    public boolean isPersonalResourceOnOffFlag() {
        return getAccount().getPersonalResourcesOnOffFlag() == 1;
    }

    @Override
    public boolean isContactJourneyEnabled() {
        return getAccount().getEnableContactJourney() == 1;
    }

    @Override
    public boolean isTeammatesOnOffFlag() {
        return getAccount().getTeammatesOnOffFlag() == 1;
    }

    @Override
    public boolean isEventOnOffFlag() {
        return getAccount().getEventOnOffFlag() == 1;
    }
}
