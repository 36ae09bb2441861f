/*
 * Holds account settings parsed from JSON with Gson. Each property takes the value under its
 * @SerializedName key, which often differs from the property name (eventOnOffFlag reads
 * enableEventModules), and keeps its default when the key is absent.
 */
package com.dorvetec.model.entries.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Suppressed because YBROnOffFlag starts with capitals.
 */
@SuppressWarnings("VariableNaming")
open class AccountDetails {

    @SerializedName("enableEventModules")
    @Expose
    var eventOnOffFlag: Int = 0

    @SerializedName("enableYBR")
    @Expose
    var YBROnOffFlag: Int = 0

    @SerializedName("allowFreeUser")
    @Expose
    var allowFreeUser: Int = 0

    @SerializedName("forceAppVersionUpdate")
    @Expose
    var forceAppVersionUpdate: Int = 0

    /**
     * The setter is private, so Kotlin code outside this class can only read this value, while
     * Gson fills the backing field by reflection.
     */
    @SerializedName("lockOutToBilling")
    @Expose
    var lockOutToBilling: Int = 0
        private set

    @SerializedName("passThrough")
    @Expose
    var passThrough: String? = null

    @SerializedName("teammatesOnOffFlag")
    @Expose
    var teammatesOnOffFlag: Int = 0

    @SerializedName("personalEventsOnOffFlag")
    @Expose
    var personalEventsOnOffFlag: Int = 0

    @SerializedName("personalResourcesOnOffFlag")
    @Expose
    var personalResourcesOnOffFlag: Int = 0

    @SerializedName("enableContactJourney")
    @Expose
    var enableContactJourney: Int = 0

    @SerializedName("enablePromoModules")
    @Expose
    var enablePromoModules: Int = 0

    /**
     * Unlike the Int flags, this is a String that defaults to "0".
     */
    @SerializedName("billingSystemEnabled")
    @Expose
    var billingSystemEnabled: String = "0"
}
