/*
 * Room DAO over the contacts table: lookups by id, campaign or point range, and the duplicate
 * checks that match a contact by name, by any of four e-mail columns or by any of three phone
 * columns. Writes replace any row that shares a primary key. deleteAllAndAdd wraps a full clear
 * and reload in one transaction.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.dorvetec.data.entity.ContactEntity;

import java.util.List;

/**
 * Contacts table. Names and e-mail addresses compare without regard to case.
 */
@Dao
public abstract class ContactDao {

    /**
     * LIMIT 1 stops at the first row; with no row Room returns null, so callers must check for it.
     */
    @Query("SELECT * FROM contacts WHERE id = :contactId LIMIT 1")
    public abstract ContactEntity getContactByContactId(long contactId);

    @Query("DELETE FROM contacts WHERE id = :contactId")
    public abstract void deleteById(long contactId);

    @Query("SELECT * FROM contacts WHERE campaignId = :campaignId")
    public abstract List<ContactEntity> getContactByCampaignId(long campaignId);

    /**
     * REPLACE deletes any row with the same primary key and then inserts this one, so an existing
     * contact is overwritten in full rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ContactEntity contact);

    /**
     * Items are written in turn, so two items with the same id leave the later one stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ContactEntity> items);

    /**
     * Changes only the image column; an id with no row changes nothing.
     */
    @Query("UPDATE contacts SET contactImage = :imageUrl WHERE id = :contactId")
    public abstract void updateContactImage(long contactId, String imageUrl);

    /** Contacts with min to max points, both included. */
    @Query("SELECT * FROM contacts WHERE points BETWEEN :min AND :max")
    public abstract List<ContactEntity> getContactByPoints(int min, int max);

    /**
     * Both names must match. When several contacts share them, LIMIT 1 with no ORDER BY can return
     * any one of them. NOCASE folds only ASCII letters, so accented letters must match in case.
     */
    @Query("SELECT * FROM contacts WHERE firstName = :firstName COLLATE NOCASE"
            + " AND lastName = :lastName COLLATE NOCASE LIMIT 1")
    public abstract ContactEntity searchSameContact(String firstName, String lastName);

    /**
     * Each address is checked against all four e-mail columns, so a hit in workEmail counts the
     * same as one in email; only the first hit comes back.
     */
    @Query("SELECT * FROM contacts WHERE email COLLATE NOCASE IN (:emails)"
            + " OR homeEmail COLLATE NOCASE IN (:emails) OR workEmail COLLATE NOCASE IN (:emails)"
            + " OR otherEmail COLLATE NOCASE IN (:emails) LIMIT 1")
    public abstract ContactEntity searchSameContactByEmails(List<String> emails);

    /**
     * Unlike the e-mail search, phones compare exactly: "+1 555" and "1555" do not match.
     */
    @Query("SELECT * FROM contacts WHERE phone IN (:phones) OR home IN (:phones) OR work IN (:phones) LIMIT 1")
    public abstract ContactEntity searchSameContactByPhones(List<String> phones);

    /** Other contacts (not contactId) that have the address in any e-mail field. */
    @Query("SELECT * FROM contacts WHERE id != :contactId AND (email = :email COLLATE NOCASE"
            + " OR homeEmail = :email COLLATE NOCASE OR workEmail = :email COLLATE NOCASE"
            + " OR otherEmail = :email COLLATE NOCASE)")
    public abstract List<ContactEntity> isEmailExists(long contactId, String email);

    /**
     * Same four-column match as isEmailExists, but no id is excluded, so the contact being edited
     * is included.
     */
    @Query("SELECT * FROM contacts WHERE email = :email COLLATE NOCASE"
            + " OR homeEmail = :email COLLATE NOCASE OR workEmail = :email COLLATE NOCASE"
            + " OR otherEmail = :email COLLATE NOCASE")
    public abstract List<ContactEntity> getContactsByEmail(String email);

    @Query("SELECT * FROM contacts ORDER BY createdAt DESC")
    public abstract List<ContactEntity> searchSortNewToOld();

    /** Contacts with min to max points, both included, newest first. */
    @Query("SELECT * FROM contacts WHERE points BETWEEN :min AND :max ORDER BY createdAt DESC")
    public abstract List<ContactEntity> searchSortNewToOld(int min, int max);

    /**
     * Keeps only the rows whose ids are listed and deletes every other contact.
     */
    @Query("DELETE FROM contacts WHERE id NOT IN (:idsToKeep)")
    public abstract void deleteOtherItems(List<Long> idsToKeep);

    @Query("DELETE FROM contacts")
    public abstract void deleteAll();

    /**
     * Both steps run in one transaction. If insert fails, the deletion rolls back, and other
     * readers never see the emptied table.
     */
    @Transaction
    public void deleteAllAndAdd(List<ContactEntity> items) {
        deleteAll();
        insert(items);
    }

    /** 1 when the table has a row, else 0. */
    @Query("SELECT EXISTS(SELECT 1 FROM contacts)")
    public abstract int isAtListOneItemExists();

    /**
     * All contacts whose id is not in the list.
     */
    @Query("SELECT * FROM contacts WHERE id NOT IN (:contactIds)")
    public abstract List<ContactEntity> getAllOtherContacts(List<Long> contactIds);
}
