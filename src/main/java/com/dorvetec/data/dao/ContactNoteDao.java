/*
 * Room DAO for notes on contacts. It offers a text search, a contact's notes newest first, lookup
 * by id, inserts that replace, and removal of all of one contact's notes.
 */
package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactNoteEntity;

import java.util.List;

@Dao
public interface ContactNoteDao {

    /** Notes whose lower-cased text contains query (expected in lower case). */
    @Query("SELECT * FROM contact_notes WHERE lower(description) LIKE '%' || :query || '%'")
    List<ContactNoteEntity> getContactNotesByDescription(String query);

    /** The contact's notes, newest (highest id) first. */
    @Query("SELECT * FROM contact_notes WHERE contactId = :contactId ORDER BY id DESC")
    List<ContactNoteEntity> getByContactId(long contactId);

    /**
     * Null when no note has this id.
     */
    @Query("SELECT * FROM contact_notes WHERE id = :id LIMIT 1")
    ContactNoteEntity getById(long id);

    /**
     * REPLACE overwrites a note with the same primary key in full.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ContactNoteEntity note);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ContactNoteEntity> notes);

    /**
     * Deletes every note of the contact and leaves other contacts' notes alone.
     */
    @Query("DELETE FROM contact_notes WHERE contactId = :contactId")
    void deleteByContactId(long contactId);
}
