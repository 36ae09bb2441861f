/*
 * Room DAO over states, which belong to countries. It looks up names, lists one country's states
 * in name order, and refreshes the list by pruning or by a full reload in one transaction.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dorvetec.data.entity.StateEntity;

import java.util.List;

@Dao
public abstract class StateDao {

    /**
     * Null when no state has this id.
     */
    @Query("SELECT name FROM states WHERE id = :stateId LIMIT 1")
    public abstract String getStateName(long stateId);

    @Query("SELECT * FROM states WHERE countryId = :countryId ORDER BY name")
    public abstract List<StateEntity> getStates(long countryId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<StateEntity> items);

    /**
     * Deletes unlisted states of every country, not just of one country.
     */
    @Query("DELETE FROM states WHERE id NOT IN (:idsToKeep)")
    public abstract void deleteOtherItems(List<Long> idsToKeep);

    @Query("DELETE FROM states")
    public abstract void deleteAll();

    /**
     * The clear and the insert commit together, so on failure the old states stay.
     */
    @Transaction
    public void deleteAllAndAdd(List<StateEntity> items) {
        deleteAll();
        insert(items);
    }
}
