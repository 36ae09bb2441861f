/*
 * Carries a contact parsed from the server's JSON and turns it into the ContactEntity that gets
 * stored. Every field is nullable and starts null, so a key absent from the reply stays null
 * rather than failing the parse. toContactEntityObject then decides field by field whether null
 * passes through or becomes a default, and hands the two date strings to the IDateFormatter it is
 * given.
 */
package com.dorvetec.model.response.contact

import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.injections.utils.iUtils.IDateFormatter
import com.dorvetec.model.inner.ItemTag
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A contact as the server sends it. Dates are server UTC text.
 */
class ContactListResponse {

    @SerializedName("id")
    @Expose
    var id: Long? = null

    @SerializedName("firstName")
    @Expose
    var firstName: String? = null

    @SerializedName("lastName")
    @Expose
    var lastName: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("homeEmail")
    @Expose
    var homeEmail: String? = null

    @SerializedName("workEmail")
    @Expose
    var workEmail: String? = null

    @SerializedName("otherEmail")
    @Expose
    var otherEmail: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("home")
    @Expose
    var home: String? = null

    @SerializedName("work")
    @Expose
    var work: String? = null

    @SerializedName("company")
    @Expose
    var company: String? = null

    @SerializedName("industry")
    @Expose
    var industry: String? = null

    @SerializedName("contactImage")
    @Expose
    var contactImage: String? = null

    @SerializedName("address1")
    @Expose
    var address1: String? = null

    @SerializedName("address2")
    @Expose
    var address2: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("zip")
    @Expose
    var zip: String? = null

    @SerializedName("stateId")
    @Expose
    var stateId: Long? = null

    @SerializedName("countryId")
    @Expose
    var countryId: Long? = null

    @SerializedName("campaignId")
    @Expose
    var campaignId: Long? = null

    /**
     * campaignStatus and resourceStatus carry null through into the entity, unlike the other
     * numbers, so an unset status stays distinct from a status of 0.
     */
    @SerializedName("campaignStatus")
    @Expose
    var campaignStatus: Long? = null

    @SerializedName("resourceStatus")
    @Expose
    var resourceStatus: Long? = null

    @SerializedName("stars")
    @Expose
    var stars: Int? = null

    @SerializedName("points")
    @Expose
    var points: Int? = null

    /**
     * createdAt and updatedAt stay as the server's text here; they are parsed only during
     * conversion, through IDateFormatter.parseUtc.
     */
    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null

    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String? = null

    @SerializedName("optInResend")
    @Expose
    var optInResend: Int? = null

    @SerializedName("contactHash")
    @Expose
    var contactHash: String? = null

    /** The contact's labels; null when the server sends none. */
    @SerializedName("labels")
    @Expose
    var labels: List<ItemTag>? = null

    /**
     * The contact to store; missing numbers become 0 and missing statuses stay null.
     */
    fun toContactEntityObject(dateFormatter: IDateFormatter): ContactEntity {
        // A new entity is built on each call, and this response object is only read, never
        // changed.
        val entity = ContactEntity()
        entity.id = id ?: 0L
        entity.firstName = firstName
        entity.lastName = lastName
        entity.email = email
        entity.homeEmail = homeEmail
        entity.workEmail = workEmail
        entity.otherEmail = otherEmail
        entity.phone = phone
        entity.home = home
        entity.work = work
        entity.company = company
        entity.industry = industry
        entity.contactImage = contactImage
        entity.address1 = address1
        entity.address2 = address2
        entity.city = city
        entity.zip = zip
        // stateId, countryId and campaignId fall back to 0L: a contact sent with no campaignId is
        // stored with campaignId 0, while its missing campaignStatus is stored as null.
        entity.stateId = stateId ?: 0L
        entity.countryId = countryId ?: 0L
        entity.campaignId = campaignId ?: 0L
        entity.campaignStatus = campaignStatus
        entity.resourceStatus = resourceStatus
        entity.stars = stars ?: 0
        entity.points = points ?: 0
        // parseUtc gets the raw text, which may be null; what comes back for null or malformed
        // text is up to the formatter.
        entity.createdAt = dateFormatter.parseUtc(createdAt)
        entity.updatedAt = dateFormatter.parseUtc(updatedAt)
        entity.optInResend = optInResend ?: 0
        entity.contactHash = contactHash
        return entity
    }
}
