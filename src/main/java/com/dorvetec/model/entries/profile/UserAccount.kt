package com.dorvetec.model.entries.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile together with the account flags of AccountDetails.
 */
class UserAccount : AccountDetails() {

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("repId")
    @Expose
    var repId: String? = null

    @SerializedName("repId2")
    @Expose
    var repId2: String? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("companyName")
    @Expose
    var companyName: String? = null

    @SerializedName("tikTokURL")
    @Expose
    var tikTokURL: String? = null

    @SerializedName("whatsAppURL")
    @Expose
    var whatsAppURL: String? = null

    @SerializedName("customBookingLink")
    @Expose
    var customBookingLink: String? = null

    @SerializedName("disclaimerMessage")
    @Expose
    var disclaimerMessage: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("appName")
    @Expose
    var appName: String? = null

    @SerializedName("appIcon")
    @Expose
    var appIcon: String? = null

    @SerializedName("googlePlayURL")
    @Expose
    var googlePlayURL: String? = null

    @SerializedName("appStoreURL")
    @Expose
    var appStoreURL: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("suite")
    @Expose
    var suite: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("countryId")
    @Expose
    var countryId: String? = null

    @SerializedName("stateId")
    @Expose
    var stateId: String? = null

    @SerializedName("zip")
    @Expose
    var zip: String? = null

    @SerializedName("additionalEmailNotification")
    @Expose
    var additionalEmailNotification: String? = null

    @SerializedName("twitterUrl")
    @Expose
    var twitterUrl: String? = null

    @SerializedName("facebookUrl")
    @Expose
    var facebookUrl: String? = null

    @SerializedName("linkedinUrl")
    @Expose
    var linkedinUrl: String? = null

    @SerializedName("instagramUrl")
    @Expose
    var instagramUrl: String? = null

    /** Notification settings: 1 on, 0 off. */
    @SerializedName("rewardNotifications")
    @Expose
    var rewardNotifications: Int = 0

    @SerializedName("emailsFromAdministrators")
    @Expose
    var emailsFromAdministrators: Int = 0

    @SerializedName("myWeeklyStats")
    @Expose
    var myWeeklyStats: Int = 0

    @SerializedName("linkTrackingNotify")
    @Expose
    var linkTrackingNotify: Int = 0

    @SerializedName("eventNotifications")
    @Expose
    var eventNotifications: Int = 0

    /**
     * The plan: "standard" is the unpaid plan, "pro" the paid one.
     */
    @SerializedName("plan")
    @Expose
    var plan: String? = null

    /**
     * 1 when the user's licence is managed by the company rather than bought by the user.
     */
    @SerializedName("ls")
    @Expose
    var ls: Int = 0

    /**
     * 1 when resources outside the plan are shown greyed out.
     */
    @SerializedName("greyOut")
    @Expose
    var greyOut: Int = 0

    @SerializedName("enableBusinessCard")
    @Expose
    var enableBusinessCard: Int = 0

    /**
     * Base of resource links, ending in "/": the link is base + resourceId + "?u=" + userId, then
     * "&c=" + contactId and "&h=" + contact hash when known.
     */
    @SerializedName("resourceBaseUrl")
    @Expose
    var resourceBaseUrl: String? = null

    /**
     * Base of business-card links, ending in "/": the link is base + userId, then "?c=" + contactId
     * for a contact.
     */
    @SerializedName("bizCardBaseUrl")
    @Expose
    var bizCardBaseUrl: String? = null

    @SerializedName("timeZoneId")
    @Expose
    var timeZoneId: Int = 0

    /** Abbreviation of the user's time zone, e.g. "EST". */
    @SerializedName("timeZone")
    @Expose
    var timeZone: String? = null

    @SerializedName("supportData")
    @Expose
    var supportData: SupportData? = null

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()
}
