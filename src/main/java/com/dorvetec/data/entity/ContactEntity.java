/*
 * Holds one row of the contacts table and builds, from its raw columns, the lists the screens use.
 * The four email columns and the three phone columns are read in a fixed order into ItemEmail and
 * ItemPhone lists, or into captioned ModelSendTo choices, and each of these skips null and empty
 * values the same way. isHasEmail and isHasPhone rebuild those lists just to test them, so their
 * answers always follow the current field values.
 */
package com.dorvetec.data.entity;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.model.inner.ItemEmail;
import com.dorvetec.model.inner.ItemPhone;
import com.dorvetec.model.inner.ModelSendTo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A contact of the user. campaignStatus is 0-7 (no status, assigned, opt-in, bounced,
 * unsubscribed, complained, released, completed) and resourceStatus 0-2 (no status, sent,
 * viewed); points of 50 to 1000 put the contact on the hot list.
 */
@Entity(tableName = "contacts")
public class ContactEntity {

    @PrimaryKey
    private long id;
    private String firstName;
    private String lastName;
    private String email;
    private String homeEmail;
    private String workEmail;
    private String otherEmail;
    private String phone;
    private String home;
    private String work;
    private String company;
    private String industry;
    private String contactImage;
    private String address1;
    private String address2;
    private String city;
    private String zip;
    /**
     * A primitive long, so it reads 0 rather than null when unset, and no foreign key ties it to a
     * states row.
     */
    private long stateId;
    /**
     * Same as stateId: it reads 0 when unset, and no foreign key ties it to countries.
     */
    private long countryId;
    /**
     * Only the id is stored; this class does not fill the campaign field below from it.
     */
    private long campaignId;
    /**
     * A boxed Long, so the column can hold null as well as the codes in the class comment;
     * unboxing a null value throws NullPointerException.
     */
    private Long campaignStatus;
    /**
     * Also nullable, so a caller comparing it to 0, 1 or 2 has to check for null first.
     */
    private Long resourceStatus;
    private int stars;
    /**
     * Nothing here keeps points inside the hot-list range; any int can be set.
     */
    private int points;
    /**
     * Both dates are kept through a Date type converter, and null stays null.
     */
    private Date createdAt;
    private Date updatedAt;
    private int optInResend;
    private String contactHash;

    /** The contact's campaign, attached after loading; not stored. */
    @Ignore
    private CampaignEntity campaign;
    /** Time of the next upcoming reminder, set while sorting; not stored. */
    @Ignore
    private long remainderDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getHomeEmail() {
        return homeEmail;
    }

    public void setHomeEmail(String homeEmail) {
        this.homeEmail = homeEmail;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getOtherEmail() {
        return otherEmail;
    }

    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getContactImage() {
        return contactImage;
    }

    public void setContactImage(String contactImage) {
        this.contactImage = contactImage;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public long getStateId() {
        return stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public Long getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(Long campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public Long getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(Long resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getOptInResend() {
        return optInResend;
    }

    public void setOptInResend(int optInResend) {
        this.optInResend = optInResend;
    }

    public String getContactHash() {
        return contactHash;
    }

    public void setContactHash(String contactHash) {
        this.contactHash = contactHash;
    }

    /**
     * Null until setCampaign runs, because the field is not read from the table.
     */
    public CampaignEntity getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignEntity campaign) {
        this.campaign = campaign;
    }

    /**
     * Reads 0 until setRemainderDate runs; as a primitive it cannot be null.
     */
    public long getRemainderDate() {
        return remainderDate;
    }

    public void setRemainderDate(long remainderDate) {
        this.remainderDate = remainderDate;
    }

    /** The non-empty addresses of email, homeEmail, workEmail and otherEmail, in that order. */
    public List<ItemEmail> getEmailsList() {
        // Each call builds a new list, so a caller that changes it leaves the entity as it is.
        List<ItemEmail> list = new ArrayList<>();
        for (String item : new String[]{email, homeEmail, workEmail, otherEmail}) {
            if (!TextUtils.isEmpty(item)) {
                list.add(new ItemEmail(item));
            }
        }
        return list;
    }

    /** The non-empty numbers of phone, home and work, in that order. */
    public List<ItemPhone> getPhonesList() {
        List<ItemPhone> list = new ArrayList<>();
        for (String item : new String[]{phone, home, work}) {
            // Same rule as for emails: with phone "12", home null and work " ", the list holds
            // "12" and " ".
            if (!TextUtils.isEmpty(item)) {
                list.add(new ItemPhone(item));
            }
        }
        return list;
    }

    /**
     * Builds the full email list on every call; true when any of the four email columns is
     * non-null and non-empty.
     */
    public boolean isHasEmail() {
        return !getEmailsList().isEmpty();
    }

    /**
     * Same check, over the three phone columns.
     */
    public boolean isHasPhone() {
        return !getPhonesList().isEmpty();
    }

    /** The e-mail addresses as choices, captioned by kind. */
    public List<IContactManager.IModelSendTo> getSendToEmailList() {
        // The order and the skip rule match getEmailsList, so the nth choice and the nth ItemEmail
        // carry the same address.
        List<IContactManager.IModelSendTo> list = new ArrayList<>();
        addChoice(list, "Email", email);
        addChoice(list, "Home email", homeEmail);
        addChoice(list, "Work email", workEmail);
        addChoice(list, "Other email", otherEmail);
        return list;
    }

    /** The phone numbers as choices, captioned by kind. */
    public List<IContactManager.IModelSendTo> getSendToPhonesList() {
        // Matches getPhonesList in the same way, with one caption per kept number.
        List<IContactManager.IModelSendTo> list = new ArrayList<>();
        addChoice(list, "Phone", phone);
        addChoice(list, "Home", home);
        addChoice(list, "Work", work);
        return list;
    }

    /**
     * Both choice lists use this one test, which keeps their skip rule the same as that of the
     * ItemEmail and ItemPhone lists.
     */
    private static void addChoice(List<IContactManager.IModelSendTo> list, String title, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(new ModelSendTo(title, value));
        }
    }
}
