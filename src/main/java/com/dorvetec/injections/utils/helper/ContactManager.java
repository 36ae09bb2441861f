/*
 * Saves the contact by building a list of insert operations: first one raw contact, then one data
 * row for each non-empty field, all pointing back to that raw contact. The list is applied in a
 * single call to the contacts provider. The choice of device account only changes the values of
 * the first insert.
 */
package com.dorvetec.injections.utils.helper;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.model.inner.ModelSendTo;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Writes a contact into the device's address book: into the chosen device account (a ModelSendTo
 * with the account name as value and the account type as type), or into the phone's own contacts
 * when the choice carries no account type. Needs WRITE_CONTACTS; a failed write throws
 * IllegalStateException.
 */
public class ContactManager implements IContactManager {

    @Inject
    public ContactManager() {
    }

    @Override
    public void addContact(ContactEntity contact, Activity activity, IModelSendTo target) {
        // Both values stay null unless an account was chosen; with null type and name the raw
        // contact is inserted without a sync account.
        String accountType = null;
        String accountName = null;
        // Any other IModelSendTo, or a ModelSendTo whose type is null, falls through with no
        // account, even if it carries a value.
        if (target instanceof ModelSendTo && ((ModelSendTo) target).getType() != null) {
            accountType = ((ModelSendTo) target).getType();
            accountName = target.getValue();
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This raw-contact insert must stay at index 0, because every data row made by data()
        // takes its RAW_CONTACT_ID from position 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .build());

        // The name row is added every time, even when both names are empty.
        ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.getFirstName())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.getLastName())
                .build());

        // addPhone skips null or empty numbers, so a contact with only a work number gets a single
        // work row.
        addPhone(ops, contact.getPhone(), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addPhone(ops, contact.getHome(), ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        addPhone(ops, contact.getWork(), ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        // The primary and the "other" address are both stored as TYPE_OTHER, so the address book
        // shows them under the same label.
        addEmail(ops, contact.getEmail(), ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
        addEmail(ops, contact.getHomeEmail(), ContactsContract.CommonDataKinds.Email.TYPE_HOME);
        addEmail(ops, contact.getWorkEmail(), ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        addEmail(ops, contact.getOtherEmail(), ContactsContract.CommonDataKinds.Email.TYPE_OTHER);

        if (!TextUtils.isEmpty(contact.getCompany())) {
            ops.add(data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.getCompany())
                    .build());
        }

        try {
            // Any exception from the provider, including one for a missing permission, is rethrown
            // below with the original as its cause.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            throw new IllegalStateException("Could not save the contact", e);
        }
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        // withValueBackReference fills RAW_CONTACT_ID with the id returned by the operation at
        // index 0 when the batch runs.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    private static void addPhone(ArrayList<ContentProviderOperation> ops, String number, int type) {
        // Adds nothing for null or empty input; the type constant picks the label the address book
        // shows.
        if (TextUtils.isEmpty(number)) return;
        ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                .build());
    }

    private static void addEmail(ArrayList<ContentProviderOperation> ops, String address, int type) {
        if (TextUtils.isEmpty(address)) return;
        ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, address)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                .build());
    }
}
