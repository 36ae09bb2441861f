package com.dorvetec.model.inner;

import java.util.List;

/**
 * A row of the resource tree: a resource, or (with children) a category holding its resources.
 * resourceType is true for a personal resource of the user and false for a company resource;
 * accountResourceTypeId is the kind of resource as on ResourceEntity, and greyOut its flag.
 */
public class ItemResourceTree {

    private long resourceId;
    private String name;
    private String subject;
    private String shortMessage;
    private String category;
    private String externalDescription;
    private int accountResourceTypeId;
    private boolean resourceType;
    private boolean businessCard;
    private boolean greyOut;
    private List<ItemResourceTree> children;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExternalDescription() {
        return externalDescription;
    }

    public void setExternalDescription(String externalDescription) {
        this.externalDescription = externalDescription;
    }

    public int getAccountResourceTypeId() {
        return accountResourceTypeId;
    }

    public void setAccountResourceTypeId(int accountResourceTypeId) {
        this.accountResourceTypeId = accountResourceTypeId;
    }

    public boolean getResourceType() {
        return resourceType;
    }

    public void setResourceType(boolean resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(boolean businessCard) {
        this.businessCard = businessCard;
    }

    public boolean isGreyOut() {
        return greyOut;
    }

    public void setGreyOut(boolean greyOut) {
        this.greyOut = greyOut;
    }

    /** The resources of a category row; null for a resource row. */
    public List<ItemResourceTree> getChildren() {
        return children;
    }

    public void setChildren(List<ItemResourceTree> children) {
        this.children = children;
    }
}
