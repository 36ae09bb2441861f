package com.dorvetec.model.inner;

/**
 * A contact label (or a status choice in the filter dialogs) as shown in lists.
 */
public class ItemTag {

    private long tagId;
    private long internalId;
    private String name;
    private int tagType;
    private boolean selected;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    /** The tag's id; the same value as getTagId(). */
    public long getId() {
        return tagId;
    }

    public long getInternalId() {
        return internalId;
    }

    public void setInternalId(long internalId) {
        this.internalId = internalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
