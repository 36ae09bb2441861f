/*
 * Declares the contact store the rest of the app works through. It covers contacts and their
 * lookups, tags and the labels that link them to contacts, journeys, statuses, activities, the
 * saved tag and status filter choices, and a hash string for each contact. Nearly all methods
 * return their results directly. assignCampaignToContact instead reports through two RxJava
 * Consumers, and three lookups declare the checked ExThrowable. Ids are named both uid and
 * contactId.
 */
package com.dorvetec.data.dao.iDao;

import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactJourneyEntity;
import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.data.entity.ContactStatusFilterSelEntity;
import com.dorvetec.data.entity.ContactTagsEntity;
import com.dorvetec.model.inner.ItemCount;
import com.dorvetec.model.inner.ItemTag;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.util.ContactFilterMatchType;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Contacts, their labels, journeys, statuses and activities kept on the device, and the contact
 * list's saved filter choices.
 */
public interface IDaoContacts {

    boolean isPersonalResourceEnabled();

    boolean isContactJourneyEnabled();

    List<ContactJourneyEntity> getContactJourneyList(long uid);

    ContactStatusEntity getContactStatus(long contactId);

    void updateContactJourneyAchieved(long contactId, long contactJourneyId, int achieved);

    boolean isAtListOneItemExists();

    void saveContactJourney(List<ContactJourneyEntity> items, long ctId);

    void saveContactStatus(ContactStatusEntity item, long uid);

    boolean isTeammateAvailable();

    boolean isEventsAvailable();

    long getHotContactsCount();

    ContactEntity getContact(long uid);

    ContactEntity getContactServerId(long uid);

    /**
     * The contacts matching the text, labels and statuses, sorted by sort; their number goes into
     * contactCounter when it is not null.
     */
    List<ContactEntity> getContactsPage(ItemCount contactCounter, int sort, String text, boolean showHot,
                                        List<Long> selectedTagIds, List<Long> selectedCampaignStatus,
                                        List<Long> selectedResourceStatus,
                                        @ContactFilterMatchType int appliedFilterMatchType);

    void saveContact(ContactEntity item);

    /**
     * The only id passed as a boxed Long, so a null id can reach the implementation.
     */
    void updateContactImage(Long contactId, String image);

    /**
     * Returns nothing: the response goes to callback, and a failure goes to errorCallback.
     */
    void assignCampaignToContact(long contactId, long campaignId, Consumer<UpdateContactResponse> callback,
                                 Consumer<Throwable> errorCallback);

    void saveContactActivity(long uid, List<ContactActivityEntity> items);

    /**
     * Same name as the uid overload, but with no id to scope the rows by.
     */
    void saveContactActivity(List<ContactActivityEntity> items);

    /**
     * Callers must handle ExThrowable, which the getContactsAllActivity overload without a search
     * text does not declare.
     */
    List<ContactActivityEntity> getContactActivity(long uid) throws ExThrowable;

    List<ContactActivityEntity> getContactsAllActivity(String searchText) throws ExThrowable;

    List<ContactActivityEntity> getContactsAllActivity();

    void deleteContact(long uid);

    boolean isEmailExist(long ctId, String email);

    /** Id of the contact with this e-mail address, or Long.MIN_VALUE. */
    long getIdByEmail(String email) throws ExThrowable;

    void resendOptIn(long uid);

    /** A stored contact that looks like the same person, or null. */
    ContactEntity getSameContact(ContactEntity entity);

    List<ContactTagsEntity> getHintTags();

    ItemTag getTagById(long tagId);

    boolean createTag(ItemTag item);

    List<ItemTag> getTagsList();

    List<ItemTag> getTagsForContact(long contactId);

    void saveLabelsForContact(List<ItemTag> tags, ContactEntity contact);

    void updateActivity(long uid);

    /**
     * Pairs with getContactHash: both key a String by contactId.
     */
    void updateContactHash(long contactId, String text);

    void updateFilterSelection(List<ItemTag> tags);

    /**
     * Takes whole ContactStatusFilterSelEntity rows, while the two readers below return only
     * status ids, split into campaign and resource lists.
     */
    void updateStatusFilterSelection(List<ContactStatusFilterSelEntity> statusFilters);

    List<ItemTag> getSelectedFilters();

    List<Long> getSelectedCampaignFilterStatusIds();

    List<Long> getSelectedResourceFilterStatusIds();

    String getContactHash(long contactId);
}
