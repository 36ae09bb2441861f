/*
 * Stores the contact-list order and the events filter (country, state and radius) in one private
 * preferences file. Each getter falls back to a default when nothing has been saved. Every setter
 * writes with apply, and the country, state and radius setters each put their related values in
 * one edit so they change together.
 */
package com.dorvetec.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.model.inner.ItemCity;
import com.dorvetec.model.inner.ItemFilterOption;

import javax.inject.Inject;

/**
 * ISettingsController kept in the preferences "SettingsController.prefs".
 */
public class SettingsController implements ISettingsController {

    private static final String KEY_CONTACT_SORT = "SettingsController.CONTACT_SORT";

    /** Newest contacts first until the user picks another order. */
    private static final int DEFAULT_CONTACT_SORT = 1;

    private static final String KEY_EVENT_COUNTRY_ID = "SettingsController.EVENT_COUNTRY_ID";
    private static final String KEY_EVENT_COUNTRY = "SettingsController.EVENT_COUNTRY";
    private static final String KEY_EVENT_COUNTRY_SHORT = "SettingsController.EVENT_COUNTRY_SHORT";
    private static final String KEY_EVENT_STATE_ID = "SettingsController.EVENT_STATE_ID";
    private static final String KEY_EVENT_STATE = "SettingsController.EVENT_STATE";
    private static final String KEY_EVENT_STATE_SHORT = "SettingsController.EVENT_STATE_SHORT";
    private static final String KEY_RADIUS_ENABLED = "SettingsController.RADIUS_ENABLED";
    private static final String KEY_RADIUS_ZIP = "SettingsController.RADIUS_ZIP";
    private static final String KEY_RADIUS_LEN = "SettingsController.RADIUS_LEN";
    private static final String KEY_RADIUS_UNIT = "SettingsController.RADIUS_UNIT";

    /** The radius filter until the user sets one. */
    private static final String DEFAULT_RADIUS_LEN = "25";
    /**
     * With nothing saved, getLen and getMiKm give "25" and "mi", that is, 25 miles.
     */
    private static final String DEFAULT_RADIUS_UNIT = "mi";

    private final SharedPreferences prefs;

    @Inject
    public SettingsController(Context context) {
        prefs = context.getSharedPreferences("SettingsController.prefs", Context.MODE_PRIVATE);
    }

    @Override
    public int getContactSort() {
        // Gives 1 (newest first) until an order has been saved.
        return prefs.getInt(KEY_CONTACT_SORT, DEFAULT_CONTACT_SORT);
    }

    @Override
    public void setContactSort(int contactSort) {
        prefs.edit().putInt(KEY_CONTACT_SORT, contactSort).apply();
    }

    @Override
    public long getEventCountryId() {
        // Without a saved country, this reads 0 and getEventCountry reads ""; the state getters
        // below behave the same way.
        return prefs.getLong(KEY_EVENT_COUNTRY_ID, 0);
    }

    @Override
    public String getEventCountry() {
        return prefs.getString(KEY_EVENT_COUNTRY, "");
    }

    @Override
    public void setCountry(String name, long id, String shortName) {
        // Name, id and short name go in a single edit, so the name and id stored for the country
        // always come from the same call.
        prefs.edit().putString(KEY_EVENT_COUNTRY, name).putLong(KEY_EVENT_COUNTRY_ID, id)
                .putString(KEY_EVENT_COUNTRY_SHORT, shortName).apply();
    }

    @Override
    public long getEventStateId() {
        return prefs.getLong(KEY_EVENT_STATE_ID, 0);
    }

    @Override
    public String getEventState() {
        return prefs.getString(KEY_EVENT_STATE, "");
    }

    @Override
    public void setState(String name, long id, String shortName) {
        prefs.edit().putString(KEY_EVENT_STATE, name).putLong(KEY_EVENT_STATE_ID, id)
                .putString(KEY_EVENT_STATE_SHORT, shortName).apply();
    }

    @Override
    public boolean isRadiusEnabled() {
        // Radius mode stays off until setRadiusEnabled(true); setRadius by itself does not change
        // it.
        return prefs.getBoolean(KEY_RADIUS_ENABLED, false);
    }

    @Override
    public void setRadiusEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_RADIUS_ENABLED, enabled).apply();
    }

    @Override
    public ItemCity getCity() {
        // With no saved zip, the city comes back with an empty zip.
        return new ItemCity(prefs.getString(KEY_RADIUS_ZIP, ""));
    }

    @Override
    public ItemFilterOption getLen() {
        return new ItemFilterOption(prefs.getString(KEY_RADIUS_LEN, DEFAULT_RADIUS_LEN));
    }

    @Override
    public ItemFilterOption getMiKm() {
        return new ItemFilterOption(prefs.getString(KEY_RADIUS_UNIT, DEFAULT_RADIUS_UNIT));
    }

    @Override
    public void setRadius(ItemCity city, ItemFilterOption len, ItemFilterOption miKm) {
        // Only the zip and the two option names are kept, so the getters rebuild new objects from
        // those texts alone. A null argument throws here.
        prefs.edit().putString(KEY_RADIUS_ZIP, city.getZip()).putString(KEY_RADIUS_LEN, len.getName())
                .putString(KEY_RADIUS_UNIT, miKm.getName()).apply();
    }
}
