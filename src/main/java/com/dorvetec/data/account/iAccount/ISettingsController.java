package com.dorvetec.data.account.iAccount;

import com.dorvetec.model.inner.ItemCity;
import com.dorvetec.model.inner.ItemFilterOption;

/**
 * The user's choices kept on the device.
 */
public interface ISettingsController {

    /**
     * The contact list order: 1 newest first, 2 oldest first, 3 next reminder, 4 campaign,
     * 6 stars, 7 points, 8 last activity, else by name.
     */
    int getContactSort();

    void setContactSort(int contactSort);

    /* Events filter: a country and state, or (radius mode) a distance around a zip code. */

    long getEventCountryId();

    String getEventCountry();

    void setCountry(String name, long id, String shortName);

    long getEventStateId();

    String getEventState();

    void setState(String name, long id, String shortName);

    boolean isRadiusEnabled();

    void setRadiusEnabled(boolean enabled);

    ItemCity getCity();

    /** The distance, e.g. "25". */
    ItemFilterOption getLen();

    /** The unit of the distance, "mi" or "km". */
    ItemFilterOption getMiKm();

    /** Sets the radius filter (it does not switch radius mode on). */
    void setRadius(ItemCity city, ItemFilterOption len, ItemFilterOption miKm);
}
