package com.dorvetec.presentation.view.contacts;

import androidx.annotation.StringRes;

import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.presentation.view.ViewFragmentBase;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The form that adds a contact or edits one.
 */
public interface ViewAddContact extends ViewFragmentBase {

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    /** The screen title: adding or editing. */
    @AddToEndSingle
    void setTitle(@StringRes int titleId);

    /** Fills the form with the contact being edited. */
    @AddToEndSingle
    void fillContact(ContactEntity contact);

    /** The form cannot be saved as it is; the message says why. */
    @OneExecution
    void showFieldError(@StringRes int messageId);

    /** The contact was saved on the server and on the device. */
    @OneExecution
    void contactSaved();
}
