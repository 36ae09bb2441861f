/*
 * Room DAO over the country list. It looks up names, lists countries in name order, and refreshes
 * the list in one of two ways: pruning by id, or clearing and reloading in one transaction.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dorvetec.data.entity.CountryEntity;

import java.util.List;

@Dao
public abstract class CountryDao {

    /**
     * Reads only the name column; null when no country has this id.
     */
    @Query("SELECT name FROM countries WHERE id = :countryId LIMIT 1")
    public abstract String getCountryName(long countryId);

    @Query("SELECT * FROM countries ORDER BY name")
    public abstract List<CountryEntity> getCountries();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<CountryEntity> items);

    /**
     * Deletes every country whose id is not listed; the rows kept are left for insert to
     * overwrite.
     */
    @Query("DELETE FROM countries WHERE id NOT IN (:idsToKeep)")
    public abstract void deleteOtherItems(List<Long> idsToKeep);

    @Query("DELETE FROM countries")
    public abstract void deleteAll();

    /**
     * The delete and the insert commit together, so a failed insert leaves the old list in place.
     */
    @Transaction
    public void deleteAllAndAdd(List<CountryEntity> items) {
        deleteAll();
        insert(items);
    }
}
