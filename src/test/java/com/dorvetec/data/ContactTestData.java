/*
 * Shared fixtures for the data-layer tests: an in-memory Room database, a ContactRepository wired
 * to that database's DAOs, interface implementations built with java.lang.reflect.Proxy, bare
 * contact entities, raw SQL on the open database, and id lists for comparing query results.
 */
package com.dorvetec.data;

import androidx.room.Room;

import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.repository.CampaignRepository;
import com.dorvetec.data.repository.ContactNotesRepository;
import com.dorvetec.data.repository.ContactRemainderRepository;
import com.dorvetec.data.repository.ContactRepository;
import com.dorvetec.data.service.iService.IInitialSyncService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** In-memory database and contacts for the data-layer tests. */
public final class ContactTestData {

    private ContactTestData() {
    }

    public static AppDatabase db() {
        // An in-memory database is thrown away when closed, so each test that builds one starts
        // empty; allowMainThreadQueries lets tests call the DAOs on the test thread.
        return Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    public static ContactRepository contactRepository(AppDatabase db) {
        // The sync service passed in is a proxy given the value null, so every one of its methods
        // returns null.
        return new ContactRepository(db.contactDao(),
                new ContactRemainderRepository(db.contactRemainderDao()),
                new CampaignRepository(db.campaignDao()),
                new ContactNotesRepository(db.contactNoteDao()),
                fake(IInitialSyncService.class, "", null));
    }

    /** A stand-in of the interface whose method named method returns value; others return null. */
    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, String method, Object value) {
        // The handler compares only method names, so overloads share the value, and toString,
        // equals and hashCode go through it too; any method whose primitive return type gets null
        // throws NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? value : null);
    }

    public static ContactEntity contact(long id, String firstName, String lastName) {
        ContactEntity c = new ContactEntity();
        c.setId(id);
        c.setFirstName(firstName);
        c.setLastName(lastName);
        return c;
    }

    public static void sql(AppDatabase db, String sql, Object... args) {
        // args fill the statement's ? placeholders in order.
        db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    /**
     * Keeps the order of the given list, so query order can be checked with a list equality.
     */
    public static List<Long> ids(List<ContactEntity> contacts) {
        List<Long> ids = new ArrayList<>();
        for (ContactEntity c : contacts) {
            ids.add(c.getId());
        }
        return ids;
    }
}
