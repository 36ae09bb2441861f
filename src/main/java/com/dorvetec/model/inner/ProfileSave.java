/*
 * Carries the profile values of one save, and can be passed between components as a Parcelable. It
 * starts either empty, with every text null and every setting NOT_SET, or filled from a
 * UserAccount. The Parcel constructor reads fields back in exactly the order writeToParcel writes
 * them: twenty-one strings, then five ints. copyNotificationsData moves only the five settings
 * between two instances, and each update method changes a single setting.
 */
package com.dorvetec.model.inner;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvetec.model.entries.profile.UserAccount;

/**
 * The profile values a save sends. A text left null, and a notification setting left at
 * NOT_SET, keep the value the server holds; a notification setting is 1 for on and 0 for off.
 */
public class ProfileSave implements Parcelable {

    /**
     * -1 lies outside the 1 and 0 used for on and off, so an unset setting is never read as a
     * choice.
     */
    public static final int NOT_SET = -1;

    private String firstName;
    private String lastName;
    private String email;
    private String companyName;
    private String address;
    private String suite;
    private String city;
    private String countryId;
    private String stateId;
    private String zip;
    private String phoneNumber;
    private String additionalEmailNotification;
    private String repId;
    private String repId2;
    private String customBookingLink;
    private String twitterUrl;
    private String facebookUrl;
    private String linkedinUrl;
    private String instagramUrl;
    private String tikTokUrl;
    private String whatsAppUrl;
    /**
     * Each setting starts as NOT_SET and changes only through the account or parcel constructor,
     * copyNotificationsData or an update call.
     */
    private int rewardNotifications = NOT_SET;
    private int emailsFromAdministrators = NOT_SET;
    private int myWeeklyStats = NOT_SET;
    private int linkTrackingNotify = NOT_SET;
    private int eventNotifications = NOT_SET;

    /**
     * Leaves every text null and every setting NOT_SET, so on its own it asks the server to change
     * nothing.
     */
    public ProfileSave() {
    }

    /** The profile as the signed-in account holds it. */
    public ProfileSave(UserAccount account) {
        // Every field is copied, so a save built from the account resends the values the server
        // already holds, apart from what is changed afterwards.
        firstName = account.getFirstName();
        lastName = account.getLastName();
        email = account.getEmail();
        companyName = account.getCompanyName();
        address = account.getAddress();
        suite = account.getSuite();
        city = account.getCity();
        countryId = account.getCountryId();
        stateId = account.getStateId();
        zip = account.getZip();
        // phoneNumber is filled from the account's phone field; the names differ.
        phoneNumber = account.getPhone();
        additionalEmailNotification = account.getAdditionalEmailNotification();
        repId = account.getRepId();
        repId2 = account.getRepId2();
        customBookingLink = account.getCustomBookingLink();
        twitterUrl = account.getTwitterUrl();
        facebookUrl = account.getFacebookUrl();
        linkedinUrl = account.getLinkedinUrl();
        instagramUrl = account.getInstagramUrl();
        tikTokUrl = account.getTikTokURL();
        whatsAppUrl = account.getWhatsAppURL();
        // The account's settings default to 0, not NOT_SET, so after this constructor none of the
        // five is unset unless the account itself held -1.
        rewardNotifications = account.getRewardNotifications();
        emailsFromAdministrators = account.getEmailsFromAdministrators();
        myWeeklyStats = account.getMyWeeklyStats();
        linkTrackingNotify = account.getLinkTrackingNotify();
        eventNotifications = account.getEventNotifications();
    }

    /**
     * Reads in the exact order writeToParcel writes. A field added, removed or moved in one must
     * change the same way in the other, or every later value lands in the wrong field.
     */
    protected ProfileSave(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        companyName = in.readString();
        address = in.readString();
        suite = in.readString();
        city = in.readString();
        countryId = in.readString();
        stateId = in.readString();
        zip = in.readString();
        phoneNumber = in.readString();
        additionalEmailNotification = in.readString();
        repId = in.readString();
        repId2 = in.readString();
        customBookingLink = in.readString();
        twitterUrl = in.readString();
        facebookUrl = in.readString();
        linkedinUrl = in.readString();
        instagramUrl = in.readString();
        tikTokUrl = in.readString();
        whatsAppUrl = in.readString();
        // The ints follow all twenty-one strings, and a written -1 reads back as NOT_SET, so unset
        // settings stay unset.
        rewardNotifications = in.readInt();
        emailsFromAdministrators = in.readInt();
        myWeeklyStats = in.readInt();
        linkTrackingNotify = in.readInt();
        eventNotifications = in.readInt();
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, so it
     * must keep that name.
     */
    public static final Creator<ProfileSave> CREATOR = new Creator<ProfileSave>() {
        @Override
        public ProfileSave createFromParcel(Parcel in) {
            return new ProfileSave(in);
        }

        @Override
        public ProfileSave[] newArray(int size) {
            return new ProfileSave[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps null, so a text left null reads back as null and still keeps the
        // server's value.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(companyName);
        dest.writeString(address);
        dest.writeString(suite);
        dest.writeString(city);
        dest.writeString(countryId);
        dest.writeString(stateId);
        dest.writeString(zip);
        dest.writeString(phoneNumber);
        dest.writeString(additionalEmailNotification);
        dest.writeString(repId);
        dest.writeString(repId2);
        dest.writeString(customBookingLink);
        dest.writeString(twitterUrl);
        dest.writeString(facebookUrl);
        dest.writeString(linkedinUrl);
        dest.writeString(instagramUrl);
        dest.writeString(tikTokUrl);
        dest.writeString(whatsAppUrl);
        dest.writeInt(rewardNotifications);
        dest.writeInt(emailsFromAdministrators);
        dest.writeInt(myWeeklyStats);
        dest.writeInt(linkTrackingNotify);
        dest.writeInt(eventNotifications);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /** Takes the five notification settings of other. */
    public void copyNotificationsData(ProfileSave other) {
        // NOT_SET values are copied too, so a setting unset in other becomes unset here. The texts
        // are left as they are.
        rewardNotifications = other.rewardNotifications;
        emailsFromAdministrators = other.emailsFromAdministrators;
        myWeeklyStats = other.myWeeklyStats;
        linkTrackingNotify = other.linkTrackingNotify;
        eventNotifications = other.eventNotifications;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Address, links and ids have getters only; their values come from the account or parcel
     * constructors.
     */
    public String getAddress() {
        return address;
    }

    public String getSuite() {
        return suite;
    }

    public String getCity() {
        return city;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getZip() {
        return zip;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAdditionalEmailNotification() {
        return additionalEmailNotification;
    }

    public String getRepId() {
        return repId;
    }

    public String getRepId2() {
        return repId2;
    }

    public String getCustomBookingLink() {
        return customBookingLink;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getTikTokUrl() {
        return tikTokUrl;
    }

    public String getWhatsAppUrl() {
        return whatsAppUrl;
    }

    public int getRewardNotifications() {
        return rewardNotifications;
    }

    /**
     * Stores the value as given, with no range check, so anything other than 1, 0 or NOT_SET is
     * kept as is.
     */
    public void updateRewardNotifications(int rewardNotifications) {
        this.rewardNotifications = rewardNotifications;
    }

    public int getEmailsFromAdministrators() {
        return emailsFromAdministrators;
    }

    public void updateEmailsFromAdministrators(int emailsFromAdministrators) {
        this.emailsFromAdministrators = emailsFromAdministrators;
    }

    public int getMyWeeklyStats() {
        return myWeeklyStats;
    }

    public void updateMyWeeklyStats(int myWeeklyStats) {
        this.myWeeklyStats = myWeeklyStats;
    }

    public int getLinkTrackingNotify() {
        return linkTrackingNotify;
    }

    public void updateLinkTrackingNotify(int linkTrackingNotify) {
        this.linkTrackingNotify = linkTrackingNotify;
    }

    public int getEventNotifications() {
        return eventNotifications;
    }

    public void updateEventNotifications(int eventNotifications) {
        this.eventNotifications = eventNotifications;
    }
}
