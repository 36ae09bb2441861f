/*
 * Reads company resources, filtered by name and contact, or personal resources, filtered by name,
 * from the repositories. Each one is copied into an ItemResourceTree, and the flat list goes to
 * buildTree, which groups it into category rows followed by the items without a category. Personal
 * resources carry only a category id, so the category names are loaded first. The resourceType
 * flag tells company items (false) from personal ones (true), and each category row takes the flag
 * of its first resource.
 */
package com.dorvetec.data.dao;

import android.text.TextUtils;

import com.dorvetec.data.dao.iDao.IDaoResources;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResCategoryEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.repository.iRepository.IResourceRepository;
import com.dorvetec.data.repository.iRepository.IUserResourceRepository;
import com.dorvetec.model.inner.ItemResourceTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Builds the resource trees from the stored company and personal resources.
 */
public class DaoResources implements IDaoResources {

    private final IResourceRepository resourceRepository;
    private final IUserResourceRepository userResourceRepository;

    @Inject
    public DaoResources(IResourceRepository resourceRepository, IUserResourceRepository userResourceRepository) {
        this.resourceRepository = resourceRepository;
        this.userResourceRepository = userResourceRepository;
    }

    @Override
    public boolean isAtListOneItemExists() {
        return resourceRepository.isAtListOneItemExists();
    }

    @Override
    public List<ItemResourceTree> getAllResourcesTree(String query, String contactId) {
        // An empty or null contactId becomes null for the repository search. A value that is not a
        // number makes Long.valueOf throw NumberFormatException.
        Long id = TextUtils.isEmpty(contactId) ? null : Long.valueOf(contactId);
        List<ItemResourceTree> items = new ArrayList<>();
        // Each company resource maps to one leaf item, and its category is already a name.
        for (ResourceEntity entity : resourceRepository.searchResources(query, id)) {
            ItemResourceTree item = new ItemResourceTree();
            item.setResourceId(entity.getId());
            item.setName(entity.getName());
            item.setSubject(entity.getSubject());
            item.setShortMessage(entity.getShortMessage());
            item.setCategory(entity.getCategory());
            item.setExternalDescription(entity.getExternalDescription());
            item.setAccountResourceTypeId(entity.getAccountResourceTypeId());
            item.setResourceType(false);
            // Only company items get a grey-out flag; personal items leave it unset.
            item.setGreyOut(entity.isGreyOut());
            items.add(item);
        }
        return buildTree(items);
    }

    @Override
    public List<ItemResourceTree> getAllMyResourcesTree(String query, String contactId) {
        // The id-to-name map is built once, so each resource's category is a map lookup rather
        // than a query. If two categories share an id, the later name wins.
        Map<Long, String> categoryNames = new HashMap<>();
        for (ResCategoryEntity category : userResourceRepository.getCategories()) {
            categoryNames.put(category.getId(), category.getName());
        }
        List<ItemResourceTree> items = new ArrayList<>();
        for (PersonalResourceEntity entity : userResourceRepository.searchUserResources(query)) {
            ItemResourceTree item = new ItemResourceTree();
            // Personal items take resourceId, while company items take the row id.
            item.setResourceId(entity.getResourceId());
            item.setName(entity.getName());
            item.setSubject(entity.getSubject());
            item.setShortMessage(entity.getShortMessage());
            // A category id the stored categories do not know leaves the resource uncategorised.
            item.setCategory(entity.getCategoryId() == null ? null : categoryNames.get(entity.getCategoryId()));
            item.setAccountResourceTypeId(entity.getAccountResourceTypeId());
            item.setResourceType(true);
            items.add(item);
        }
        return buildTree(items);
    }

    /**
     * Groups the resources (already in name order) under one row per category name, categories
     * in name order (any case), followed by the resources without a category.
     */
    private List<ItemResourceTree> buildTree(List<ItemResourceTree> resources) {
        // Case-insensitive keys merge categories that differ only in case. For example, "sales"
        // then "Sales" give one row named "sales" holding both, because the row takes its name
        // from the first resource seen.
        TreeMap<String, ItemResourceTree> categories = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        List<ItemResourceTree> uncategorised = new ArrayList<>();
        for (ItemResourceTree resource : resources) {
            // A null category and an empty one both count as none.
            if (TextUtils.isEmpty(resource.getCategory())) {
                uncategorised.add(resource);
                continue;
            }
            ItemResourceTree category = categories.get(resource.getCategory());
            if (category == null) {
                category = new ItemResourceTree();
                category.setName(resource.getCategory());
                category.setCategory(resource.getCategory());
                // The row copies its first child's type. Each caller passes resources of one kind,
                // so the type is the same for every child.
                category.setResourceType(resource.getResourceType());
                category.setChildren(new ArrayList<>());
                categories.put(resource.getCategory(), category);
            }
            // Appending keeps each group in input order.
            category.getChildren().add(resource);
        }
        // TreeMap values come out in key order, so category rows are sorted ignoring case, and all
        // uncategorised items follow them.
        List<ItemResourceTree> tree = new ArrayList<>(categories.values());
        tree.addAll(uncategorised);
        return tree;
    }
}
