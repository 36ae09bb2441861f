/*
 * Supports choosing how to send a resource to a contact. It loads the contact by local or server
 * id, hides the email or phone button when the contact has none, and turns email, SMS and social
 * clicks into sendDataBack with a channel code and an optional address. When there are several
 * addresses, a picker dialog is shown instead. setId or setServerId should run before the
 * no-argument click methods; otherwise contactEntity is null and no address is sent.
 */
package com.dorvetec.presentation.presenter.resources;

import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.resources.ViewSendResource;

import javax.inject.Inject;

public class PresenterSendResources extends BasePresenter<ViewSendResource> {

    public final static int SEND_RESOURCE_RESULT = 1423;

    @Inject
    IDaoContacts daoContacts;

    @Inject
    IAccountController accountController;

    //region SECTION: Fields

    private boolean hideSMS = false;
    private boolean hideEmail = false;
    private boolean firstTime = true;

    /**
     * Set by setId or setServerId and read by the no-argument click methods. A lookup that returns
     * null resets it to null.
     */
    private ContactEntity contactEntity = null;

    //endregion

    //region SECTION: Ctor

    public PresenterSendResources() {
        // Injection comes before onFirstViewAttach, since setId and the click handlers depend on
        // daoContacts.
        RFApplication.component().inject(this);
    }

    //endregion

    //region SECTION: Overriden methods

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        initViewsState();
    }

    //endregion

    //region SECTION: Public methods

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public boolean isHideSMS() {
        return hideSMS;
    }

    public void setHideSMS(boolean hideSMS) {
        this.hideSMS = hideSMS;
    }

    public boolean isHideEmail() {
        return hideEmail;
    }

    public void setHideEmail(boolean hideEmail) {
        this.hideEmail = hideEmail;
    }

    public boolean isPersonalResourcesEnabled() {
        // Delegates straight to the contacts DAO and holds no state here.
        return daoContacts.isPersonalResourceEnabled();
    }

    public void setId(long contactId) {
        try {
            // This class only ever hides buttons and never shows them again, so looking up a
            // second contact does not bring back a button hidden for the first.
            contactEntity = daoContacts.getContact(contactId);
            if (contactEntity != null) {
                if (!contactEntity.isHasEmail()) {
                    getViewState().hideEmailButton();
                }

                if (!contactEntity.isHasPhone()) {
                    getViewState().hidePhoneButton();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setServerId(long contactId) {
        try {
            // Same flow as setId, but the contact is looked up by its server id.
            contactEntity = daoContacts.getContactServerId(contactId);
            if (contactEntity != null) {
                if (!contactEntity.isHasEmail()) {
                    getViewState().hideEmailButton();
                }

                if (!contactEntity.isHasPhone()) {
                    getViewState().hidePhoneButton();
                }
            }
        } catch (Exception e) {
        }
    }

    public void emailClick(String contactEmail) {
        // Code 0 means email, 1 means SMS and 2 means social throughout this class. These
        // overloads pass the given address through unchanged.
        getViewState().sendDataBack(0, contactEmail);
    }

    public void smsClick(String contactPhone) {
        getViewState().sendDataBack(1, contactPhone);
    }

    public void emailClick() {
        // Example: no contact or an empty list sends code 0 with null, one entry sends that
        // entry's value, and two or more entries open the email picker with the whole list.
        if (contactEntity == null || contactEntity.getSendToEmailList().size() == 0) {
            getViewState().sendDataBack(0, null);
        }
        else {
            if (contactEntity.getSendToEmailList().size() == 1) {
                getViewState().sendDataBack(0, contactEntity.getSendToEmailList().get(0).getValue());
            }
            else {
                getViewState().showEmailDialog(contactEntity.getSendToEmailList());
            }
        }
    }

    public void socialClick() {
        getViewState().sendDataBack(2, null);
    }

    public void smsClick() {
        // Same three cases as emailClick but with code 1, and a null phone list is treated like an
        // empty one. The phone picker also receives the contact's local id.
        if (contactEntity == null || contactEntity.getSendToPhonesList() == null || contactEntity.getSendToPhonesList().size() == 0) {
            getViewState().sendDataBack(1, null);
        }
        else {
            if (contactEntity.getSendToPhonesList().size() == 1) {
                getViewState().sendDataBack(1, contactEntity.getSendToPhonesList().get(0).getValue());
            }
            else {
                getViewState().showPhoneDialog(contactEntity.getId(), contactEntity.getSendToPhonesList());
            }
        }
    }

    //endregion

    //region SECTION: Private methods

    private void initViewsState() {
    }

    //endregion
}
