package com.dorvetec.presentation.view.resources;

import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The screen that sends the chosen resource to a contact by e-mail, SMS or social share.
 */
public interface ViewSendResource extends ViewFragmentBase {

    /** The contact has several addresses: let the user pick one. */
    @OneExecution
    void showEmailDialog(List<IContactManager.IModelSendTo> list);

    /** The contact has several phone numbers: let the user pick one. */
    @OneExecution
    void showPhoneDialog(long contactId, List<IContactManager.IModelSendTo> list);

    /** resultType: 0 e-mail, 1 SMS, 2 social; resultSource the address or number, or null. */
    @OneExecution
    void sendDataBack(int resultType, String resultSource);

    @AddToEndSingle
    void hideEmailButton();

    @AddToEndSingle
    void hidePhoneButton();
}
