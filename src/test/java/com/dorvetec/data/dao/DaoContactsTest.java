/*
 * Robolectric tests for DaoContacts over a fresh in-memory database built in setUp and closed in
 * tearDown. They cover paging contacts by labels and the count it reports, matching a probe
 * contact to a stored one, and replacing the stored label and status filter selections. The DAO
 * gets real Room-backed repositories, an account proxy whose getUserId answers "7", and null for
 * every other argument.
 */
package com.dorvetec.data.dao;

import static com.dorvetec.data.ContactTestData.contact;
import static com.dorvetec.data.ContactTestData.ids;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvetec.data.ContactTestData;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactStatusFilterSelEntity;
import com.dorvetec.data.repository.ContactStatusFilterSelRepository;
import com.dorvetec.data.repository.ContactTagSelRepository;
import com.dorvetec.data.repository.ContactTagsRepository;
import com.dorvetec.data.repository.TagRepository;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.model.inner.ItemCount;
import com.dorvetec.model.inner.ItemTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoContactsTest {

    private AppDatabase db;
    private DaoContacts dao;

    @Before
    public void setUp() {
        db = ContactTestData.db();
        // The account proxy answers only getUserId, with "7"; any other account method returns
        // null.
        dao = new DaoContacts(ContactTestData.fake(IAccountController.class, "getUserId", "7"),
                new DateFormatter(), null, ContactTestData.contactRepository(db),
                new TagRepository(db.tagDao()), new ContactTagsRepository(db.contactTagsDao()), null,
                null, null, null, new ContactTagSelRepository(db.contactTagSelDao()),
                new ContactStatusFilterSelRepository(db.contactStatusFilterSelDao()));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static ItemTag tag(long tagId, int tagType) {
        ItemTag t = new ItemTag();
        t.setTagId(tagId);
        t.setTagType(tagType);
        // The name is derived from the id, so every tag gets a distinct name.
        t.setName("t" + tagId);
        return t;
    }

    private static ContactStatusFilterSelEntity status(long status, long type) {
        ContactStatusFilterSelEntity s = new ContactStatusFilterSelEntity();
        s.setStatus(status);
        s.setType(type);
        return s;
    }

    private List<Long> page(ItemCount count, List<Long> tagIds, int matchType) {
        // The query term is empty, and the two extra selections passed are empty lists, so only
        // the labels and match type filter the page.
        return ids(dao.getContactsPage(count, 5, "", false, tagIds, emptyList(), emptyList(), matchType));
    }

    @Test
    public void contactsPageFiltersByLabelsAndCountsTheResult() {
        // Contact 1 has labels 5 and 6, contact 2 only 5, contact 3 only 6, and contact 4 none.
        long[][] labels = {{5, 6}, {5}, {6}, {}};
        for (int i = 0; i < labels.length; i++) {
            ContactEntity c = contact(i + 1, "N" + i, "");
            dao.saveContact(c);
            List<ItemTag> tags = new ArrayList<>();
            for (long id : labels[i]) {
                tags.add(tag(id, 1));
            }
            dao.saveLabelsForContact(tags, c);
        }
        ItemCount count = new ItemCount();

        // Match type 0 keeps contacts that carry every label listed: only contact 1 has both 5 and
        // 6, and the count is set to that one result.
        assertEquals(asList(1L), page(count, asList(5L, 6L), 0));
        assertEquals(1, count.getCount());
        // Match type 1 keeps contacts with any listed label: 5 or 6 gives contacts 1, 2 and 3.
        assertEquals(asList(1L, 2L, 3L), page(count, asList(5L, 6L), 1));
        assertEquals(3, count.getCount());
        // Label id -1 stands for contacts with no labels, so 6 or no label gives 1, 3 and 4.
        assertEquals(asList(1L, 3L, 4L), page(count, asList(6L, -1L), 1));
        // An empty label list applies no label filter, and the count returns to all four.
        assertEquals(asList(1L, 2L, 3L, 4L), page(count, emptyList(), 0));
        assertEquals(4, count.getCount());
    }

    @Test
    public void noLabelsFilterWithoutAnyLabelsKeepsEveryContact() {
        dao.saveContact(contact(1, "Ann", "Lee"));
        dao.saveContact(contact(2, "Bob", "Ray"));

        // A null count is passed because these checks do not read it; with nobody labelled, -1
        // keeps both contacts.
        assertEquals(asList(1L, 2L), page(null, asList(-1L), 1));
        // Label 5 exists on no contact, so nothing is returned.
        assertEquals(emptyList(), page(null, asList(5L), 1));
    }

    @Test
    public void sameContactIsFoundByNameThenEmailsThenPhones() {
        ContactEntity ann = contact(1, "Ann", "Lee");
        ann.setEmail("a@x.com");
        ContactEntity bob = contact(2, "Bob", "Ray");
        bob.setWork("555");
        ContactEntity cy = contact(3, "Cy", null);
        cy.setHomeEmail("c@x.com");
        dao.saveContact(ann);
        dao.saveContact(bob);
        dao.saveContact(cy);

        // The probe has id 0 so only its fields can match a stored contact.
        ContactEntity byName = contact(0, "ann", "LEE");
        byName.setEmail("c@x.com");
        // First and last names match Ann while ignoring case; that wins even though the probe's
        // email belongs to Cy.
        assertEquals(1L, dao.getSameContact(byName).getId());
        ContactEntity byEmail = contact(0, "Zed", "Q");
        byEmail.setOtherEmail("C@X.com");
        byEmail.setPhone("555");
        // The other email matches Cy's home email while ignoring case, across fields; that wins
        // over the phone "555", which would match Bob's work number.
        assertEquals(3L, dao.getSameContact(byEmail).getId());
        ContactEntity byPhone = contact(0, "Zed", "Q");
        byPhone.setHome("555");
        // The home phone matches Bob's work phone, across fields, when no name or email matches.
        assertEquals(2L, dao.getSameContact(byPhone).getId());
        // With no name, email or phone in common the result is null.
        assertNull(dao.getSameContact(contact(0, "Zed", "Q")));
    }

    @Test
    public void savedLabelAndStatusSelectionsReplaceTheLastOnes() {
        dao.updateFilterSelection(asList(tag(5, 1), tag(6, 1)));
        // The second save replaces the first: labels 5 and 6 are gone, and the saved tags keep
        // their order and their types.
        dao.updateFilterSelection(asList(tag(8, 1), tag(-1, 0)));
        List<ItemTag> labels = dao.getSelectedFilters();
        assertEquals(2, labels.size());
        assertEquals(8L, labels.get(0).getTagId());
        assertEquals(1, labels.get(0).getTagType());
        assertEquals(-1L, labels.get(1).getTagId());
        assertEquals(0, labels.get(1).getTagType());

        // Type 1 entries are read back as campaign statuses and type 2 entries as resource
        // statuses, each in the order saved.
        dao.updateStatusFilterSelection(asList(status(2, 1), status(0, 2), status(1, 2)));
        assertEquals(asList(2L), dao.getSelectedCampaignFilterStatusIds());
        assertEquals(asList(0L, 1L), dao.getSelectedResourceFilterStatusIds());
        // Saving an empty selection clears both kinds.
        dao.updateStatusFilterSelection(emptyList());
        assertEquals(emptyList(), dao.getSelectedCampaignFilterStatusIds());
        assertEquals(emptyList(), dao.getSelectedResourceFilterStatusIds());
    }
}
