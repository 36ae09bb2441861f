package com.dorvetec.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dorvetec.data.entity.ContactNoteEntity;

import java.util.List;

@Dao
public interface ContactNoteDao {

    /** Notes whose lower-cased text contains query (expected in lower case). */
    @Query("SELECT * FROM contact_notes WHERE lower(description) LIKE '%' || :query || '%'")
    List<ContactNoteEntity> getContactNotesByDescription(String query);
}
