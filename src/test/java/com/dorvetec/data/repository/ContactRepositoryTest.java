/*
 * Exercises ContactRepository.searchWithSorting on contacts added through the repository, plus
 * notes, campaigns and reminders written as raw SQL, on a database from ContactTestData. The two
 * helpers fix every argument except the ones under test. search varies the query, the label ids
 * and the ids to keep. byStatus varies the campaign and resource status lists and the match type.
 * Each expected id list shows which rows a filter keeps or in what order a sort number puts them.
 */
package com.dorvetec.data.repository;

import static com.dorvetec.data.ContactTestData.contact;
import static com.dorvetec.data.ContactTestData.ids;
import static com.dorvetec.data.ContactTestData.sql;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import com.dorvetec.data.ContactTestData;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.ContactEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

    /**
     * One day in milliseconds; it spaces the created, updated and reminder times.
     */
    private static final long DAY = 86_400_000L;

    private AppDatabase db;
    private ContactRepository repository;

    @Before
    public void setUp() {
        db = ContactTestData.db();
        repository = ContactTestData.contactRepository(db);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private List<Long> search(String query, List<Long> tagIds, List<Long> ids) {
        return ids(repository.searchWithSorting(5, false, query, tagIds, ids, emptyList(), emptyList(), 0));
    }

    private List<Long> byStatus(List<Long> campaign, List<Long> resource, int matchType) {
        return ids(repository.searchWithSorting(5, false, "", emptyList(), emptyList(), campaign, resource, matchType));
    }

    @Test
    public void queryMatchesAnyFieldTheFullNameOrANote() {
        ContactEntity ann = contact(1, "Ann", "Lee");
        ann.setCompany("Acme");
        ContactEntity bob = contact(2, "Bob", "Stone");
        bob.setIndustry("Plumbing");
        repository.addContact(ann);
        repository.addContact(bob);
        repository.addContact(contact(3, "Cid", "Moss"));
        repository.addContact(contact(4, "Dan", "Ray"));
        sql(db, "INSERT INTO contact_notes (id, contactId, description) VALUES (?, ?, ?)", 1, 3, "Met at ACME fair");

        // Contact 1 matches on its company and contact 3 only through its note; the lowercase
        // query still finds the capitalised text.
        assertEquals(asList(1L, 3L), search("acme", emptyList(), emptyList()));
        // A query with a space matches the first and last names joined.
        assertEquals(asList(1L), search("Ann Lee", emptyList(), emptyList()));
        assertEquals(asList(2L), search("PLUMB", emptyList(), emptyList()));
        // An empty query filters nothing out.
        assertEquals(asList(1L, 2L, 3L, 4L), search("", emptyList(), emptyList()));
    }

    @Test
    public void selectedLabelsKeepOnlyTheLabelledContacts() {
        ContactEntity ann = contact(1, "Ann", "Acme");
        ContactEntity amy = contact(2, "Amy", "Acme");
        amy.setIndustry("acme tools");
        repository.addContact(ann);
        repository.addContact(amy);
        repository.addContact(contact(3, "Cid", "Moss"));
        sql(db, "INSERT INTO contact_notes (id, contactId, description) VALUES (?, ?, ?)", 1, 2, "acme");

        // With label 5 chosen, the id list holds the contacts that carry it, and only they remain,
        // so contact 2 drops out.
        assertEquals(asList(1L, 3L), search("", asList(5L), asList(1L, 3L)));
        // The query then narrows within them: contact 1 matches on its last name, and contact 2 is
        // already gone despite its note.
        assertEquals(asList(1L), search("acme", asList(5L), asList(1L, 3L)));
        assertEquals(asList(), search("tools", asList(5L), asList(2L))); // industry is not searched here
    }

    @Test
    public void statusFiltersMatchAllOrAny() {
        // Each pair is campaign status then resource status, with -1 stored as null; contact i + 1
        // gets pair i.
        long[][] statuses = {{2, 1}, {2, -1}, {4, 1}, {-1, 2}};
        for (int i = 0; i < statuses.length; i++) {
            ContactEntity c = contact(i + 1, "N" + i, "");
            c.setCampaignStatus(statuses[i][0] < 0 ? null : statuses[i][0]);
            c.setResourceStatus(statuses[i][1] < 0 ? null : statuses[i][1]);
            repository.addContact(c);
        }

        // Match type 0 needs both lists to match, and only contact 1 has campaign 2 together with
        // resource 1.
        assertEquals(asList(1L), byStatus(asList(2L), asList(1L), 0));
        // Match type 1 accepts either list: contacts 1 and 2 match by campaign 2, and contact 3 by
        // resource 1.
        assertEquals(asList(1L, 2L, 3L), byStatus(asList(2L), asList(1L), 1));
        // An empty list sets no condition, so with type 0 campaign 2 alone decides.
        assertEquals(asList(1L, 2L), byStatus(asList(2L), emptyList(), 0));
        // Contact 4, which has no campaign status, is still found by its resource status.
        assertEquals(asList(4L), byStatus(emptyList(), asList(2L), 1));
    }

    @Test
    public void eachSortOrder() {
        long now = System.currentTimeMillis();
        // id, created day, updated day, stars, points, campaign sortId (0: none), reminder in days (0: none)
        long[][] rows = {{1, 2, 3, 2, 10, 2, 2}, {2, 3, 1, 5, 60, 1, 0}, {3, 1, 2, 1, 900, 0, 1}};
        String[][] names = {{"bob", "b"}, {"Amy", "z"}, {"amy", "a"}};
        for (int i = 0; i < rows.length; i++) {
            long[] r = rows[i];
            ContactEntity c = contact(r[0], names[i][0], names[i][1]);
            c.setCreatedAt(new Date(now - DAY * (10 - r[1])));
            c.setUpdatedAt(new Date(now - DAY * (10 - r[2])));
            c.setStars((int) r[3]);
            c.setPoints((int) r[4]);
            if (r[5] > 0) {
                c.setCampaignId(100 + r[0]);
                // Only contacts with a campaign get a campaigns row, keyed 100 plus the contact
                // id, so its sortId is there for the sort to read.
                sql(db, "INSERT INTO campaigns (id, sortId) VALUES (?, ?)", 100 + r[0], r[5]);
            }
            if (r[6] > 0) {
                sql(db, "INSERT INTO contact_remainders (id, contactId, eventDate) VALUES (?, ?, ?)",
                        r[0], r[0], now + DAY * r[6]);
            }
            // Every contact also gets a past reminder, with ids 11 to 13, beside the future one
            // that rows 1 and 3 have; the expected orders must hold with these present.
            sql(db, "INSERT INTO contact_remainders (id, contactId, eventDate) VALUES (?, ?, ?)",
                    10 + r[0], r[0], now - DAY);
            repository.addContact(c);
        }

        // Sort numbers 1 to 8, each with the id order it must produce from the rows above.
        Object[][] expected = {
                {1, asList(2L, 1L, 3L)}, {2, asList(3L, 1L, 2L)}, {3, asList(3L, 1L, 2L)},
                {4, asList(2L, 1L, 3L)}, {5, asList(3L, 2L, 1L)}, {6, asList(2L, 1L, 3L)},
                {7, asList(3L, 2L, 1L)}, {8, asList(1L, 3L, 2L)}};
        for (Object[] e : expected) {
            int sort = (int) e[0];
            List<ContactEntity> all = repository.searchWithSorting(sort, false, "", emptyList(), emptyList(),
                    emptyList(), emptyList(), 0);
            assertEquals("sort " + sort, e[1], ids(all));
        }
        // With the second argument true, sort 7 keeps 3 and 2 in their earlier order and drops
        // contact 1.
        assertEquals(asList(3L, 2L), ids(repository.searchWithSorting(7, true, "", emptyList(), emptyList(),
                emptyList(), emptyList(), 0)));
    }
}
