package com.dorvetec.model.inner;

import com.dorvetec.injections.utils.iUtils.IContactManager;

/**
 * A choice in a "send to" list: a caption and the address, number or account it stands for.
 */
public class ModelSendTo implements IContactManager.IModelSendTo {

    private final String title;
    private final String value;
    private final String type;

    public ModelSendTo(String title, String value) {
        this(title, value, null);
    }

    /** type is the account type when the choice is a device account. */
    public ModelSendTo(String title, String value, String type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
