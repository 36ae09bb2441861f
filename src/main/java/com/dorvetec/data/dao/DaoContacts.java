/*
 * Implements the contacts data-access layer by delegating to injected repositories for contacts,
 * tags, contact-tag links, journeys, statuses, activities and saved filter selections, and to a
 * data service for server updates. Reads attach each contact's campaign from the campaign
 * repository when its campaign id is above zero. Most save methods replace data: they delete the
 * existing rows for the contact or the whole table, then insert the new set. The server updates
 * (campaign, opt-in resend, activity, hash) load the local contact first and do nothing if it is
 * missing; the opt-in, activity and hash callbacks save the first contact of a non-empty response
 * locally and ignore errors. The contact page query combines a tag filter computed in memory with
 * the repository search.
 */
package com.dorvetec.data.dao;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactJourneyEntity;
import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.data.entity.ContactStatusFilterSelEntity;
import com.dorvetec.data.entity.ContactTagSelEntity;
import com.dorvetec.data.entity.ContactTagsEntity;
import com.dorvetec.data.entity.TagEntity;
import com.dorvetec.data.repository.iRepository.ICampaignRepository;
import com.dorvetec.data.repository.iRepository.IContactActivityRepository;
import com.dorvetec.data.repository.iRepository.IContactJourneyRepository;
import com.dorvetec.data.repository.iRepository.IContactRepository;
import com.dorvetec.data.repository.iRepository.IContactStatusFilterSelRepository;
import com.dorvetec.data.repository.iRepository.IContactStatusRepository;
import com.dorvetec.data.repository.iRepository.IContactTagSelRepository;
import com.dorvetec.data.repository.iRepository.IContactTagsRepository;
import com.dorvetec.data.repository.iRepository.ITagRepository;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.injections.utils.helper.SHA;
import com.dorvetec.injections.utils.iUtils.IDateFormatter;
import com.dorvetec.model.inner.ItemCount;
import com.dorvetec.model.inner.ItemEmail;
import com.dorvetec.model.inner.ItemTag;
import com.dorvetec.model.response.contact.ContactListResponse;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.util.ContactFilterMatchType;

import static com.dorvetec.util.ContactFilterConstKt.Contact_Filter_MATCH_ALL;
import static com.dorvetec.util.ContactFilterConstKt.Contact_Filter_MATCH_ANY;

import io.reactivex.rxjava3.functions.Consumer;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Holds no state besides its injected collaborators; every call reads or writes through them.
 */
public class DaoContacts implements IDaoContacts {

    private IContactRepository contactRepository;
    private ITagRepository tagRepository;
    private IAccountController mAccountController;
    private IContactTagsRepository contactTagsRepository;
    private ICampaignRepository campaignRepository;
    private IDataService dataService;
    private IDateFormatter dateFormatter;
    private IContactJourneyRepository contactJourneyRepository;
    private IContactStatusRepository contactStatusRepository;
    private IContactActivityRepository contactActivityRepository;
    private IContactTagSelRepository contactTagSelRepository;
    private IContactStatusFilterSelRepository contactFilterStatusSelRepository;

    /**
     * Built by dependency injection; it only stores each collaborator and calls nothing.
     */
    @Inject
    public DaoContacts(
            IAccountController mAccountController,
            IDateFormatter dateFormatter,
            IDataService dataService,
            IContactRepository contactRepository,
            ITagRepository tagRepository,
            IContactTagsRepository contactTagsRepository,
            ICampaignRepository campaignRepository,
            IContactJourneyRepository contactJourneyRepository,
            IContactStatusRepository contactStatusRepository,
            IContactActivityRepository contactActivityRepository,
            IContactTagSelRepository contactTagSelRepository,
            IContactStatusFilterSelRepository contactFilterStatusSelRepository) {
        this.contactRepository = contactRepository;
        this.tagRepository = tagRepository;
        this.mAccountController = mAccountController;
        this.contactTagsRepository = contactTagsRepository;
        this.campaignRepository = campaignRepository;
        this.dataService = dataService;
        this.dateFormatter = dateFormatter;
        this.contactJourneyRepository = contactJourneyRepository;
        this.contactStatusRepository = contactStatusRepository;
        this.contactActivityRepository = contactActivityRepository;
        this.contactTagSelRepository = contactTagSelRepository;
        this.contactFilterStatusSelRepository = contactFilterStatusSelRepository;
    }

    /**
     * Feature flags are read from the account controller on every call, with no caching here.
     */
    @Override
    public boolean isPersonalResourceEnabled() {
        return mAccountController.isPersonalResourceOnOffFlag();
    }

    @Override
    public boolean isContactJourneyEnabled() {
        return mAccountController.isContactJourneyEnabled();
    }

    @Override
    public List<ContactJourneyEntity> getContactJourneyList(long uid) {
        // A NullPointerException thrown by the journey lookup becomes an empty list instead of
        // reaching the caller.
        try {
            return contactJourneyRepository.getContactJourneyByContactId(uid);
        } catch (NullPointerException ignored) {
            return new ArrayList<>();
        }
    }

    @Override
    public ContactStatusEntity getContactStatus(long contactId) {
        // Returns only the first status row for the contact; saveContactStatus deletes the rows
        // for an id before it inserts.
        return contactStatusRepository.getFirstContactStatusByContactId(contactId);
    }

    @Override
    public void updateContactJourneyAchieved(long contactId,long contactJourneyId,int achieved) {
        // Looks the journey up by its own id, changes only the achieved value and writes it back
        // through insertContactJourney; if no journey has that id, nothing happens.
        ContactJourneyEntity journeyEntity = contactJourneyRepository.getContactJourney(contactJourneyId);
        if (journeyEntity != null) {
            journeyEntity.setAchieved(achieved);
            contactJourneyRepository.insertContactJourney(journeyEntity);
        }
    }

    @Override
    public boolean isAtListOneItemExists(){
        return contactRepository.isAtListOneItemExists();
    }

    @Override
    public void saveContactJourney(List<ContactJourneyEntity> items,long ctId) {
        // Replaces a contact's journeys: it deletes all existing ones for ctId, stamps ctId onto
        // each incoming item (changing the passed objects) and inserts them in one call. Because
        // the delete comes first, journeys left out of the new list are gone afterwards, and an
        // empty list leaves the contact with none.
        List<ContactJourneyEntity> list = new ArrayList<>();
        contactJourneyRepository.deleteJourneysForContactId(ctId);
        for (ContactJourneyEntity itemContactJourney :items){
            itemContactJourney.setContactId(ctId);
            list.add(itemContactJourney);
        }
        contactJourneyRepository.insertContactJourneys(list);
    }

    @Override
    public void saveContactStatus(ContactStatusEntity item, long uid) {
        // Clears every status row for uid before the insert; the item is inserted as given, and
        // its contact id is not set from uid here.
        contactStatusRepository.deleteByContactId(uid);
        contactStatusRepository.insertContactStatus(item);
    }

    @Override
    public boolean isTeammateAvailable() {
        return mAccountController.isTeammatesOnOffFlag();
    }

    @Override
    public boolean isEventsAvailable() {
        return mAccountController.isEventOnOffFlag();
    }

    @Override
    public long getHotContactsCount() {
        return contactRepository.getHotContactCount();
    }

    @Override
    public ContactEntity getContact(long uid) {
        // Attaches the campaign only when the campaign id is above zero; zero or below means no
        // campaign and skips the lookup. Returns null when no contact has this id.
        ContactEntity item = contactRepository.getContactByContactId(uid);
        if (item != null) {
            if (item.getCampaignId() > 0) {
                item.setCampaign(campaignRepository.getCampaignById(item.getCampaignId()));
            }
            return item;
        } else {
            return null;
        }
    }

    @Override
    public ContactEntity getContactServerId(long uid) {
        // Does the same lookup by local contact id and the same campaign attachment as getContact.
        ContactEntity item = contactRepository.getContactByContactId(uid);
        if (item != null) {
            if (item.getCampaignId() > 0) {
                item.setCampaign(campaignRepository.getCampaignById(item.getCampaignId()));
            }
            return item;
        } else {
            return null;
        }
    }

    @Override
    public List<ContactEntity> getContactsPage(ItemCount contactCounter, int sort, String text, boolean showHot, List<Long> selectedTagIds, List<Long> selectedCampaignStatus, List<Long> selectedResourceStatus, @ContactFilterMatchType int appliedFilterMatchType) {
        // filterMatchedTagContacts first turns the selected tag ids into a set of matching contact
        // ids. The repository search then receives both the raw selection and that set as a list,
        // together with sort, hot flag, text, status filters and match type. Any Exception or
        // Error thrown along the way is swallowed, and an empty list is returned.
        try {
            HashSet<Long> matchedTagList = filterMatchedTagContacts(selectedTagIds, appliedFilterMatchType);
            List<ContactEntity> items = contactRepository.searchWithSorting(
                    sort,
                    showHot,
                    text,
                    selectedTagIds,
                    new ArrayList<>(matchedTagList),
                    selectedCampaignStatus,
                    selectedResourceStatus,
                    appliedFilterMatchType);
            // The counter, when given, gets the number of loaded rows before the campaigns are
            // attached.
            if (contactCounter != null)
                contactCounter.setCount(items.size());

            for (ContactEntity item : items) {
                if (item.getCampaignId() > 0) {
                    item.setCampaign(campaignRepository.getCampaignById(item.getCampaignId()));
                }
            }
            return items;
        } catch (Exception | Error ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the ids of contacts that match the selected tags under the given match type. A null
     * or empty selection returns an empty set. A selected -1 stands for contacts without tags.
     */
    private HashSet<Long> filterMatchedTagContacts(List<Long> tagId, @ContactFilterMatchType int appliedFilterMatchType) {
        HashSet<Long> contactIds = new HashSet<>();
        // Null is treated as an empty selection, so the method falls through to the empty result.
        if (tagId == null)
            tagId = new ArrayList<>();
        if (tagId.size() > 0) {
            // All contact-tag rows are loaded once and feed both the untagged lookup and the
            // per-contact tag lists below.
            List<ContactTagsEntity> contactTagsEntities = contactTagsRepository.getContactTags();
            List<ContactEntity> noneTagContacts = new ArrayList<>();
            // For -1, the contact id of every tag row is passed to getAllOtherContacts, and those
            // contacts are merged into the result at the end under any match type.
            if (tagId.contains(-1L)) {
                List<Long> contactIdList = new ArrayList<>();
                for (ContactTagsEntity item : contactTagsEntities) {
                    contactIdList.add(item.getContactId());
                }
                noneTagContacts = contactRepository.getAllOtherContacts(contactIdList);
            }
            // With no contact-tag rows at all only the untagged contacts collected above match.
            if (contactTagsEntities.size() == 0) {
                for (ContactEntity item : noneTagContacts) {
                    contactIds.add(item.getId());
                }
                return contactIds;
            } else {
                // Maps each contact id to its tag ids. Example: rows (7,3), (7,5), (8,3) give
                // {7:[3,5], 8:[3]}.
                HashMap<Long, ArrayList<Long>> map = new HashMap<>();
                for (ContactTagsEntity item : contactTagsEntities) {
                    ArrayList<Long> list = new ArrayList<>();
                    // Reuses the contact's list if one exists and otherwise starts a new one; the
                    // put then stores that list under the contact id.
                    if (map.containsKey(item.getContactId())) {
                        list = map.get(item.getContactId());
                    }
                    list.add(item.getTagId());
                    map.put(item.getContactId(), list);
                }
                for (Map.Entry<Long, ArrayList<Long>> item : map.entrySet()) {
                    // MATCH_ALL requires every selected tag, MATCH_ANY is satisfied by the first one found
                    int hit = 0;
                    // Example with selection {3, 5} and a contact tagged {3}: MATCH_ALL sees 3 (hit
                    // 1), misses 5, resets to 0 and excludes the contact. MATCH_ANY stops at 3 with
                    // hit 1 and includes it. Any other type counts every hit and includes the
                    // contact if one tag is present.
                    for (Long current : tagId) {
                        if (item.getValue().contains(current)) {
                            hit++;
                            if (appliedFilterMatchType == Contact_Filter_MATCH_ANY) {
                                break;
                            }
                        } else if (appliedFilterMatchType == Contact_Filter_MATCH_ALL) {
                            // Under MATCH_ALL a selected -1 is never in a tagged contact's list, so
                            // every tagged contact fails and only the untagged ones added below
                            // remain.
                            hit = 0;
                            break;
                        }
                    }
                    // A contact counts once it has at least one hit; the HashSet keeps each id
                    // only once.
                    if (hit > 0) {
                        contactIds.add(item.getKey());
                    }
                }
                // Untagged contacts are added after the tag matching, so they are included
                // whatever the match type.
                if (!noneTagContacts.isEmpty()) {
                    for (ContactEntity item : noneTagContacts) {
                        contactIds.add(item.getId());
                    }
                }
                return contactIds;
            }
        }
        // Reached only when the selection is empty.
        return contactIds;
    }

    @Override
    public void saveContact(ContactEntity item) {
        // The server callbacks below also use this to store the contact returned in a response.
        contactRepository.addContact(item);
    }

    @Override
    public void updateContactImage(Long contactId, String image) {
        contactRepository.updateContactImage(contactId, image);
    }

    @Override
    public void assignCampaignToContact(long contactId, long campaignId, Consumer<UpdateContactResponse> callback, Consumer<Throwable> errorCallback) {
        // The data service update takes the local entity; when no local contact has this id, the
        // request is not sent and neither callback runs.
        ContactEntity contact = contactRepository.getContactByContactId(contactId);
        if (contact != null) {
            dataService.updateContactCampaign(contactId, contact, campaignId, callback, errorCallback);
        }
    }

    @Override
    public void saveContactActivity(long uid, List<ContactActivityEntity> items) {
        // Stamps uid onto each activity (changing the passed objects), then deletes the contact's
        // old activities and inserts the new list, so only the given set remains for that contact.
        List<ContactActivityEntity> list = new ArrayList<>();
        for (ContactActivityEntity item : items) {
            item.setContactId(uid);
            list.add(item);
        }
        contactActivityRepository.deleteActivitiesForContactId(uid);
        contactActivityRepository.insertContactActivities(list);
    }

    @Override
    public void saveContactActivity(List<ContactActivityEntity> items) {
        // Unlike the per-contact overload, this clears every activity row in the table, so items
        // becomes the whole stored set.
        contactActivityRepository.deleteAll();
        contactActivityRepository.insertContactActivities(items);
    }

    @Override
    public List<ContactActivityEntity> getContactActivity(long uid) throws ExThrowable {
        return contactActivityRepository.getActivityByContactId(uid);

    }

    @Override
    public List<ContactActivityEntity> getContactsAllActivity(String searchText) throws ExThrowable {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the unfiltered query.
        if (TextUtils.isEmpty(searchText)) {
            return contactActivityRepository.getContactActivities();
        } else {
            return contactActivityRepository.getContactActivities(searchText);
        }

    }

    @Override
    public List<ContactActivityEntity> getContactsAllActivity() {
        // Runs the same unfiltered query as above, without ExThrowable in the signature.
        return contactActivityRepository.getContactActivities();
    }

    @Override
    public void deleteContact(long uid) {
        contactRepository.deleteContactById(uid);
    }

    @Override
    public boolean isEmailExist(long ctId, String email) {
        // Empty or null email returns false without a query. The repository narrows the candidates
        // using ctId and the email, and each stored address is then compared case-insensitively,
        // so only an address equal apart from case counts.
        if (TextUtils.isEmpty(email))
            return false;
        List<ContactEntity> items = contactRepository.isEmailExists(ctId, email);
        if (items.size() == 0)
            return false;
        for (ContactEntity c : items) {
            for (ItemEmail itemEmail : c.getEmailsList()) {
                if (email.compareToIgnoreCase(itemEmail.getEmail()) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public long getIdByEmail(String email) throws ExThrowable {
        // Long.MIN_VALUE means not found: empty input, no candidates, or no stored address equal
        // to the email apart from case. Callers must check for that value. The first matching
        // contact in repository order wins.
        if (TextUtils.isEmpty(email))
            return Long.MIN_VALUE;
        List<ContactEntity> items = contactRepository.getContactsByEmail(email);
        if (items.size() == 0)
            return Long.MIN_VALUE;
        for (ContactEntity c : items) {
            for (ItemEmail itemEmail : c.getEmailsList()) {
                if (email.compareToIgnoreCase(itemEmail.getEmail()) == 0) {
                    return c.getId();
                }
            }
        }
        return Long.MIN_VALUE;
    }

    @Override
    public void resendOptIn(long uid) {
        // The loaded contact is sent with opt-in resend set to 1, but it is not written locally
        // here; only a contact returned in a non-empty response is saved. A missing contact sends
        // nothing.
        ContactEntity contact = contactRepository.getContactByContactId(uid);
        if (contact != null) {
            contact.setOptInResend(1);
            dataService.contactResendOptIn(uid, contact, 1, response -> {
                if (response != null && response.data != null && response.data.size() > 0) {
                    ContactListResponse cl = response.data.get(0);
                    ContactEntity ctn = cl.toContactEntityObject(dateFormatter);
                    saveContact(ctn);
                }
            }, error -> {

            });
        }
    }

    @Override
    public ContactEntity getSameContact(ContactEntity entity) {
        // Null input returns null. Otherwise the emails and phone numbers are collected into plain
        // string lists and passed with the first and last name to the repository search, which
        // decides what counts as the same contact.
        if (entity == null)
            return null;
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        if (entity.getEmailsList().size() > 0) {
            for (int i = 0; i < entity.getEmailsList().size(); i++) {
                emails.add(entity.getEmailsList().get(i).getEmail());
            }
        }
        if (entity.getPhonesList().size() > 0) {
            for (int i = 0; i < entity.getPhonesList().size(); i++) {
                phones.add(entity.getPhonesList().get(i).getNumber());
            }
        }
        return contactRepository.search(entity.getFirstName(), entity.getLastName(), emails, phones);
    }

    @Override
    public List<ContactTagsEntity> getHintTags() {
        return contactTagsRepository.getAccountTags();
    }

    @Override
    public ItemTag getTagById(long tagId) {
        // Copies the name and both ids into a new ItemTag; the tag type is not copied here, unlike
        // in getTagsList. Returns null when no tag has this id.
        TagEntity entity = tagRepository.getTagById(tagId);
        if (entity != null) {
            ItemTag item = new ItemTag();
            item.setName(entity.getName());
            item.setInternalId(entity.getInternalId());
            item.setTagId(entity.getId());
            return item;
        }
        return null;
    }

    @Override
    public boolean createTag(ItemTag item) {
        // Maps the ItemTag onto a new TagEntity and stores it; any Exception is printed and turned
        // into false, so callers only learn success or failure.
        try {
            TagEntity entity = new TagEntity();
            entity.setInternalId(item.getInternalId());
            entity.setId(item.getTagId());
            entity.setName(item.getName());
            tagRepository.addTag(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public List<ItemTag> getTagsList() {
        List<ItemTag> items = new ArrayList<>();
        // Builds one ItemTag per stored tag and casts the entity's tag type to int.
        List<TagEntity> entities = tagRepository.getTags();
        for (TagEntity entity : entities) {
            ItemTag item = new ItemTag();
            item.setName(entity.getName());
            item.setInternalId(entity.getInternalId());
            item.setTagId(entity.getId());
            item.setTagType((int) entity.getTagType());
            items.add(item);
        }
        return items;
    }

    @Override
    public List<ItemTag> getTagsForContact(long contactId) {
        // Returns null, not an empty list, when the id is zero or below, the contact is missing,
        // or it has no tag rows. Otherwise it keeps the stored tags whose ids appear among the
        // contact's tag rows, in the order of tagRepository.getTags, and sets tag type 1 on each
        // whatever the stored type. Tag rows whose id is not in the tag table are dropped.
        if (contactId <= 0)
            return null;
        // Going through getContact checks that the contact exists before its tag rows are read by
        // the contact's own id.
        ContactEntity contact = getContact(contactId);
        if (contact == null)
            return null;
        List<ContactTagsEntity> contactTagsEntities = contactTagsRepository.getContactTagByContactId(contact.getId());
        if (contactTagsEntities.size() == 0) {
            return null;
        }
        List<TagEntity> tags = tagRepository.getTags();
        List<ItemTag> contactTags = new ArrayList<>();
        Set<Long> tagIds = new HashSet<>();
        for (ContactTagsEntity item : contactTagsEntities) {
            tagIds.add(item.getTagId());
        }
        for (TagEntity item : tags) {
            if (tagIds.contains(item.getId())) {
                ItemTag c = new ItemTag();
                c.setTagType(1);
                c.setName(item.getName());
                c.setTagId(item.getId());
                c.setInternalId(item.getInternalId());
                contactTags.add(c);
            }
        }
        return contactTags;
    }

    @Override
    public void saveLabelsForContact(List<ItemTag> tags, ContactEntity contact) {
        // Replaces the contact's tag links: it deletes all of them, then adds one row per ItemTag,
        // with the internal id taken from System.currentTimeMillis() at insert. A null contact
        // does nothing; tags must not be null.
        if(contact == null)
            return;
        contactTagsRepository.deleteTagsByContactId(contact.getId());
        for(ItemTag item : tags){
            ContactTagsEntity entity = new ContactTagsEntity();
            entity.setInternalId(System.currentTimeMillis());
            entity.setTagId(item.getTagId());
            entity.setContactId(contact.getId());
            entity.setTagType(item.getTagType());
            entity.setTag(item.getName());
            contactTagsRepository.addContactTag(entity);
        }
    }

    @Override
    public void updateActivity(long uid) {
        // Sends the value of dateFormatter.getNowUtc(dateFormatter.getNowUtc()) as the activity
        // time for an existing local contact.
        ContactEntity contact = contactRepository.getContactByContactId(uid);
        if (contact != null) {
            dataService.updateContactActivity(uid, contact, dateFormatter.getNowUtc(dateFormatter.getNowUtc()), response -> {
                if (response != null && response.data != null && response.data.size() > 0) {
                    ContactListResponse cl = response.data.get(0);
                    ContactEntity ctn = cl.toContactEntityObject(dateFormatter);
                    saveContact(ctn);
                }
            }, error -> {

            });
        }
    }

    @Override
    public void updateContactHash(long contactId, String text) {
        // Only pushes the hash to the server; getContactHash sets and saves the local hash itself.
        // The returned contact, if any, is saved when the success callback runs.
        ContactEntity contact = contactRepository.getContactByContactId(contactId);
        if (contact != null) {
            dataService.updateContactHash(contactId, contact, text, response -> {
                if (response != null && response.data != null && response.data.size() > 0) {
                    ContactListResponse cl = response.data.get(0);
                    ContactEntity ctn = cl.toContactEntityObject(dateFormatter);
                    saveContact(ctn);
                }
            }, error -> {

            });
        }
    }

    @Override
    public void updateFilterSelection(List<ItemTag> tags) {
        // Every saved tag selection is cleared first, so null or an empty list clears the filter.
        // Each row gets source 0 and the user id parsed with Long.parseLong, which throws
        // NumberFormatException for an empty or non-numeric id after the table is already cleared.
        contactTagSelRepository.deleteAll();
        if (tags != null) {
            for (ItemTag item : tags) {
                ContactTagSelEntity entity = new ContactTagSelEntity();
                entity.setSource(0);
                entity.setTagId(item.getTagId());
                entity.setTagType(item.getTagType());
                entity.setUserId(Long.parseLong(mAccountController.getUserId()));
                contactTagSelRepository.insertContactTagSel(entity);
            }
        }
    }

    @Override
    public void updateStatusFilterSelection(List<ContactStatusFilterSelEntity> statusFilters) {
        // Clears all saved status selections, then inserts the given ones in one call;
        // statusFilters must not be null, because isEmpty is called on it.
        contactFilterStatusSelRepository.deleteAll();
        if (!statusFilters.isEmpty()) {
            contactFilterStatusSelRepository.insertContactStatusFilterSels(statusFilters);
        }
    }

    @Override
    public List<ItemTag> getSelectedFilters() {
        List<ItemTag> list = new ArrayList<>();
        // With no user id, it logs to Crashlytics and returns an empty list. Otherwise it reads
        // every saved tag selection (no user id is passed to the repository) into ItemTags that
        // carry only type and id. An Exception while reading is swallowed, and the items converted
        // so far are returned.
        if (TextUtils.isEmpty(mAccountController.getUserId())) {
            FirebaseCrashlytics.getInstance().log("USER ID IS EMPTY");
            return list;
        }
        try {
            FirebaseCrashlytics.getInstance().log("userId = " + mAccountController.getUserId());
            List<ContactTagSelEntity> tags = contactTagSelRepository.getContactTagSels();
            for (ContactTagSelEntity entity : tags) {
                ItemTag item = new ItemTag();
                item.setTagType(entity.getTagType());
                item.setTagId(entity.getTagId());
                list.add(item);
            }
        } catch (Exception ignored) {

        }
        return list;
    }

    @Override
    public List<Long> getSelectedCampaignFilterStatusIds() {
        // Both lists come from the status selection table written by updateStatusFilterSelection;
        // the repository splits campaign statuses from resource statuses.
        return contactFilterStatusSelRepository.getSelectedCampaignStatus();
    }

    @Override
    public List<Long> getSelectedResourceFilterStatusIds() {
        return contactFilterStatusSelRepository.getSelectedResourceStatus();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String getContactHash(long contactId) {
        // Returns the stored hash if the contact already has one. Otherwise it passes to
        // SHA.sha512 either the contact's id as a decimal string (id 42 gives "42") or, for an id
        // of zero or below, the current time in milliseconds followed by the user id and
        // SHA.rnd5(). The hash is set on the entity, sent to the server and saved locally before
        // it is returned. Returns null when the contact is missing.
        ContactEntity entity = contactRepository.getContactByContactId(contactId);
        if (entity != null) {
            // Firstly, if hash was already received for this contact - return it.
            if (!TextUtils.isEmpty(entity.getContactHash())) {
                return entity.getContactHash();
            }
            String data;
            // Even when the lookup by contactId succeeds, the entity's own id can be zero or
            // below, and then it is not used as the input.
            if (entity.getId() <= 0)
                data = (new Date().getTime()) + mAccountController.getUserId() + SHA.rnd5();
            else {
                data = entity.getId() + "";
            }
            // NoSuchAlgorithmException returns null, and nothing is stored or sent in that case.
            try {
                String hash = SHA.sha512(data);
                // Update contact in local DB with new hash
                entity.setContactHash(hash);
                // Update contact in server with new hash
                updateContactHash(contactId, hash);
                // Save updated object into DB
                contactRepository.addContact(entity);
                return entity.getContactHash();
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
        return null;
    }


    public static int intGetCount() {
        return 70;
    }

}
