package com.dorvetec.data.dao.iDao;

import com.dorvetec.model.inner.ItemResourceTree;

import java.util.List;

/**
 * Local resources as the resource screens show them.
 */
public interface IDaoResources {

    /** True when at least one company resource is stored. */
    boolean isAtListOneItemExists();

    /**
     * Company resources whose name contains query, for every contact and, when contactId is set,
     * for that contact: one category row per category, in name order, each holding its
     * resources, then the resources without a category.
     */
    List<ItemResourceTree> getAllResourcesTree(String query, String contactId);

    /**
     * The same tree for the user's personal resources. They are the same for every contact, so
     * contactId does not narrow them.
     */
    List<ItemResourceTree> getAllMyResourcesTree(String query, String contactId);
}
