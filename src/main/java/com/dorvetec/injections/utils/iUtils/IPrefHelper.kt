package com.dorvetec.injections.utils.iUtils

import com.dorvetec.util.AppliedContactFilter
import com.dorvetec.util.ContactFilterMatchType

/**
 * Filter getters and setters carry the annotation constants, so only those Int values are stored
 * and read back.
 */
interface IPrefHelper {

    fun saveContactPhonePreference(contactId: Long, phoneNo: String)

    /**
     * Returns null when no number was saved for the contact.
     */
    fun getContactPhonePreference(contactId: Long): String?

    fun clearContactPref()

    fun clearUserSettings()

    fun getDefaultChoiceForSMS(): Int

    fun updateDefaultChoiceForSMS(selectedDefaultOption: Int)

    fun isDefaultChoiceForSMS(): Boolean

    /* Used to check whether the event profile completed dialog should be shown */
    fun shouldShowEventProfileCompleteDialog(): Boolean

    /* Sets whether the event profile completed dialog should be shown */
    fun showEventProfileCompleteDialog(shouldShow: Boolean)

    fun getRealServerTime(): Long

    fun saveRealServerTime(realServerTime: Long)

    @ContactFilterMatchType
    fun getContactFilterMatchType(): Int

    @AppliedContactFilter
    fun getAppliedContactFilter(): Int

    fun saveContactFilterMatchType(@ContactFilterMatchType selectedMatchFilterType: Int)

    fun saveAppliedContactFilter(@AppliedContactFilter appliedContactFilter: Int)

}
