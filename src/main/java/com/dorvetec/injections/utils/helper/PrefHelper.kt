/*
 * Persists small app and user settings in private SharedPreferences files whose names are the
 * package name plus a suffix: app-wide values, per-contact phone choices and user settings. Every
 * setter opens an editor and ends with apply(), so getters see the change at once while the disk
 * write happens in the background. saveRealServerTime records the two values that
 * getRealServerTime later combines. Getters return fixed defaults when nothing was saved, and each
 * clear method wipes a single file.
 */
package com.dorvetec.injections.utils.helper

import android.content.Context

import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.injections.utils.iUtils.IPrefHelper
import com.dorvetec.util.AppliedContactFilter
import com.dorvetec.util.Applied_Contact_Filter_NONE
import com.dorvetec.util.ContactFilterMatchType
import com.dorvetec.util.Contact_Filter_MATCH_ALL
import com.dorvetec.util.DEFAULT_CHOICE_OPTION_NONE

import java.util.Date

class PrefHelper(context: Context, val accountController: IAccountController): IPrefHelper {

    /**
     * Separate files let clearContactPref and clearUserSettings wipe one group without touching
     * the others.
     */
    private val PREF_APP_FILE_NAME = context.packageName + ".pref.app"
    private val PREF_USER_FILE_NAME = context.packageName + ".pref.user"
    private val PREF_USER_CONTACT_FILE_NAME = context.packageName + ".pref.contact"
    private val PREF_USER_SETTING_PREF = context.packageName + ".pref.user.setting"

    private val appPrefs = context.getSharedPreferences(PREF_APP_FILE_NAME, Context.MODE_PRIVATE)
    private val userPrefs = context.getSharedPreferences(PREF_USER_FILE_NAME, Context.MODE_PRIVATE)
    private val contactPref = context.getSharedPreferences(PREF_USER_CONTACT_FILE_NAME, Context.MODE_PRIVATE)
    private val userSettingPref = context.getSharedPreferences(PREF_USER_SETTING_PREF, Context.MODE_PRIVATE)

    private val CONTACT_PHONE_PREF = "CONTACT_PHONE_PREF"
    private val REAL_SERVER_TIME_PREF = "REAL_SERVER_TIME_PREF"
    private val REAL_SERVER_TIME_OFFSET_PREF = "REAL_SERVER_TIME_OFFSET_PREF"
    private val CONTACT_FILTER_MATCH_TYPE_PREF = "CONTACT_FILTER_MATCH_TYPE_PREF"
    private val APPLIED_CONTACT_FILTER_PREF = "APPLIED_CONTACT_FILTER_PREF"
    private val DEFAULT_CHOICE_FOR_SMS = "DEFAULT_CHOICE_FOR_SMS"
    private val SHOULD_SHOW_EVENT_PROFILE_COMPLETE_DIALOG = "SHOULD_SHOW_EVENT_PROFILE_COMPLETE_DIALOG"


    /**
     * The key is the prefix plus the contact id, so contact 42 is stored under
     * "CONTACT_PHONE_PREF42". Each contact keeps one number, and a new save overwrites it.
     */
    override fun saveContactPhonePreference(contactId: Long, phoneNo: String) {
        contactPref.edit().apply {
            putString(CONTACT_PHONE_PREF+contactId, phoneNo)
        }.apply()

    }

    /**
     * Returns null if no number was saved for that contact or if clearContactPref has run since.
     */
    override fun getContactPhonePreference(contactId: Long): String? {

        return contactPref.getString(CONTACT_PHONE_PREF+contactId, null)
    }

    /**
     * Stores the server's time together with the device clock reading at that moment. Both values
     * go through one editor, so they are committed together.
     */
    override fun saveRealServerTime(realServerTime: Long) {
        appPrefs.edit().apply {
            putLong(REAL_SERVER_TIME_PREF, realServerTime)
            putLong(REAL_SERVER_TIME_OFFSET_PREF, System.currentTimeMillis())
        }.apply()
    }

    /**
     * Estimates the current server time as the saved server time plus the device time elapsed
     * since saving. For example, a server time of 1,000,000 saved at device time 900,000 and read
     * at device time 905,000 gives 1,005,000. A stored -1 means nothing was saved, and device time
     * is returned as it is.
     */
    override fun getRealServerTime(): Long {
        val realTime = appPrefs.getLong(REAL_SERVER_TIME_PREF, -1)
        return if(realTime != -1L){
            val timeOffset = System.currentTimeMillis() - appPrefs.getLong(REAL_SERVER_TIME_OFFSET_PREF, 0)
            realTime + timeOffset
        }else{
            Date().time
        }
    }

    override fun saveContactFilterMatchType(@ContactFilterMatchType selectedMatchFilterType: Int) {
        appPrefs.edit().apply {
            putInt(CONTACT_FILTER_MATCH_TYPE_PREF, selectedMatchFilterType)
        }.apply()
    }

    @ContactFilterMatchType
    override fun getContactFilterMatchType(): Int {
        // Defaults to MATCH_ALL when no match type has been saved.
        return appPrefs.getInt(CONTACT_FILTER_MATCH_TYPE_PREF, Contact_Filter_MATCH_ALL)
    }

    override fun saveAppliedContactFilter(@AppliedContactFilter appliedContactFilter: Int) {
        appPrefs.edit().apply {
            putInt(APPLIED_CONTACT_FILTER_PREF, appliedContactFilter)
        }.apply()
    }

    @AppliedContactFilter
    override fun getAppliedContactFilter(): Int {
        // NONE means no filter has been saved yet.
        return appPrefs.getInt(APPLIED_CONTACT_FILTER_PREF, Applied_Contact_Filter_NONE)
    }

    override fun clearContactPref() {
        contactPref.edit().apply {
            clear()
        }.apply()
    }

    /**
     * The choice is kept in the user settings file, so clearUserSettings resets it.
     */
    override fun updateDefaultChoiceForSMS(selectedDefaultOption: Int) {
        userSettingPref.edit().apply {
            putInt(DEFAULT_CHOICE_FOR_SMS, selectedDefaultOption)
        }.apply()
    }

    override fun isDefaultChoiceForSMS(): Boolean {
        // NONE is the "never chosen" value returned by getDefaultChoiceForSMS.
        return getDefaultChoiceForSMS() != DEFAULT_CHOICE_OPTION_NONE
    }

    override fun showEventProfileCompleteDialog(shouldShow: Boolean) {
        userSettingPref.edit().apply {
            putBoolean(SHOULD_SHOW_EVENT_PROFILE_COMPLETE_DIALOG, shouldShow)
        }.apply()
    }

    override fun shouldShowEventProfileCompleteDialog(): Boolean {
        // Defaults to true, so the dialog shows until showEventProfileCompleteDialog(false) is
        // called.
        return userSettingPref.getBoolean(SHOULD_SHOW_EVENT_PROFILE_COMPLETE_DIALOG, true)
    }

    /**
     * Returns DEFAULT_CHOICE_OPTION_NONE until updateDefaultChoiceForSMS has stored a value.
     */
    override fun getDefaultChoiceForSMS(): Int {
        return userSettingPref.getInt(DEFAULT_CHOICE_FOR_SMS, DEFAULT_CHOICE_OPTION_NONE)
    }

    override fun clearUserSettings() {
        userSettingPref.edit().apply {
            // Resets the SMS choice to NONE and the dialog flag to true.
            clear()
        }.apply()
    }
}
