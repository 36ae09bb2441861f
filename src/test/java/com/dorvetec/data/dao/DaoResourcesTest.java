/*
 * Checks how DaoResources turns stored rows into the tree that the resource screens show. Rows
 * that share a category become children of one parent named after it, with parents and children
 * sorted by name. A row with no category stands alone after the groups. Company rows are narrowed
 * by a query and a contact id. Personal rows take their group name by looking up their category id
 * among the stored categories. Each test builds a fresh in-memory database, so each tree depends
 * only on the rows that test inserts.
 */
package com.dorvetec.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResCategoryEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.repository.ResourceRepository;
import com.dorvetec.data.repository.UserResourceRepository;
import com.dorvetec.model.inner.ItemResourceTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The company and personal resource trees built from the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class DaoResourcesTest {

    private AppDatabase db;
    private DaoResources dao;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = new DaoResources(new ResourceRepository(db.resourceDao()),
                new UserResourceRepository(db.personalResourceDao(), db.resCategoryDao()));
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void companyTreeGroupsByCategoryAndNarrowsByQueryAndContact() {
        // With an empty table the existence check is false, and the insert below turns it true.
        assertFalse(dao.isAtListOneItemExists());
        db.resourceDao().insert(Arrays.asList(
                resource(1, "Welcome video", "Videos", null),
                resource(2, "Price list", "Sales", null),
                resource(3, "Brochure", "Sales", null),
                resource(4, "Plain text", null, null),
                resource(5, "Video for Ann", "Videos", 77L)));
        assertTrue(dao.isAtListOneItemExists());

        // An empty query and no contact keep every company row without a contact, so the row tied
        // to contact 77 is missing from the Videos group.
        List<ItemResourceTree> tree = dao.getAllResourcesTree("", null);

        assertEquals(3, tree.size());
        assertEquals("Sales", tree.get(0).getName());
        assertEquals(Arrays.asList("Brochure", "Price list"), names(tree.get(0).getChildren()));
        assertEquals("Videos", tree.get(1).getName());
        assertEquals(Collections.singletonList("Welcome video"), names(tree.get(1).getChildren()));
        ItemResourceTree plain = tree.get(2);
        assertEquals("Plain text", plain.getName());
        // A row with no category is a leaf: it has no child list, it carries its own id, and its
        // resource type is false.
        assertNull(plain.getChildren());
        assertEquals(4, plain.getResourceId());
        assertFalse(plain.getResourceType());

        // Contact "77" adds that contact's row to the unlinked ones, and the query "video" matches
        // regardless of case. That drops the Sales rows and the plain text and leaves one group of
        // two.
        List<ItemResourceTree> forAnn = dao.getAllResourcesTree("video", "77");
        assertEquals(1, forAnn.size());
        assertEquals(Arrays.asList("Video for Ann", "Welcome video"), names(forAnn.get(0).getChildren()));
    }

    @Test
    public void personalTreeTakesCategoryNamesFromTheStoredCategories() {
        ResCategoryEntity category = new ResCategoryEntity();
        category.setId(5);
        category.setName("Recruiting");
        db.resCategoryDao().insert(Collections.singletonList(category));
        db.personalResourceDao().insert(Arrays.asList(personal(11, "My page", 5L), personal(12, "My note", null)));

        // The query "my" keeps both personal rows, and category id 5 gives the group its stored
        // name.
        List<ItemResourceTree> tree = dao.getAllMyResourcesTree("my", null);

        assertEquals(2, tree.size());
        assertEquals("Recruiting", tree.get(0).getName());
        ItemResourceTree page = tree.get(0).getChildren().get(0);
        assertEquals(11, page.getResourceId());
        // The child carries the category name as well, and personal leaves report a true resource
        // type, where company leaves report false.
        assertEquals("Recruiting", page.getCategory());
        assertTrue(page.getResourceType());
        assertEquals("My note", tree.get(1).getName());
        // A query that matches no name gives an empty list, with no empty groups left behind.
        assertTrue(dao.getAllMyResourcesTree("nothing", null).isEmpty());
    }

    private static ResourceEntity resource(long id, String name, String category, Long contactId) {
        ResourceEntity entity = new ResourceEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setCategory(category);
        entity.setContactId(contactId);
        return entity;
    }

    private static PersonalResourceEntity personal(long id, String name, Long categoryId) {
        PersonalResourceEntity entity = new PersonalResourceEntity();
        // Personal rows are keyed through setResourceId, which the tree reads back as
        // getResourceId.
        entity.setResourceId(id);
        entity.setName(name);
        entity.setCategoryId(categoryId);
        return entity;
    }

    private static List<String> names(List<ItemResourceTree> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        return Arrays.asList(names);
    }
}
