/*
 * Wraps the ApiRest calls for contacts, notes, activity, reminders, resources, categories, short
 * messages and campaigns. Each method builds a request body where one is needed, hands the call to
 * ApiCalls.run with the caller's success and error consumers, and returns its Disposable. Cached
 * results are written by a doOnSuccess step on a DAO, so writes happen only for successful calls.
 * The personal-resource fetch chains a category fetch with flatMap. Category writes from both
 * paths share the storeCategories helper, and personal-resource save and update share personalRes
 * and storePersonalRes.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.dao.CampaignDao;
import com.dorvetec.data.dao.PersonalResourceDao;
import com.dorvetec.data.dao.ResCategoryDao;
import com.dorvetec.data.dao.ResourceDao;
import com.dorvetec.data.entity.CampaignEntity;
import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactNoteEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.model.response.resources.CategoryResp;
import com.dorvetec.model.response.resources.PersonalResResp;
import com.dorvetec.model.response.resources.ShortMessageResp;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IDataService over the HTTP API. Resource lists, categories and campaigns are stored before the
 * callback runs, so the repositories already hold them; the personal resources come with their
 * categories.
 */
public class DataService implements IDataService {

    private final ApiRest api;
    /**
     * The four DAOs are only written to by this class, never read.
     */
    private final ResourceDao resourceDao;
    private final PersonalResourceDao personalResourceDao;
    private final ResCategoryDao resCategoryDao;
    private final CampaignDao campaignDao;

    @Inject
    public DataService(ApiRest api, ResourceDao resourceDao, PersonalResourceDao personalResourceDao,
                       ResCategoryDao resCategoryDao, CampaignDao campaignDao) {
        this.api = api;
        this.resourceDao = resourceDao;
        this.personalResourceDao = personalResourceDao;
        this.resCategoryDao = resCategoryDao;
        this.campaignDao = campaignDao;
    }

    @Override
    public Disposable updateContactCampaign(long contactId, ContactEntity contact, long campaignId,
                                            Consumer<UpdateContactResponse> callback,
                                            Consumer<Throwable> errorCallback) {
        // The body carries only the campaign id. The contact is identified by contactId, which is
        // passed to the call beside the body.
        ApiRest.ContactCampaignRequest body = new ApiRest.ContactCampaignRequest();
        body.campaignId = campaignId;
        return ApiCalls.run(api.updateContactCampaign(contactId, body), callback, errorCallback);
    }

    @Override
    public Disposable contactResendOptIn(long contactId, ContactEntity contact, int optInResend,
                                         Consumer<UpdateContactResponse> callback,
                                         Consumer<Throwable> errorCallback) {
        ApiRest.OptInResendRequest body = new ApiRest.OptInResendRequest();
        body.optInResend = optInResend;
        return ApiCalls.run(api.contactResendOptIn(contactId, body), callback, errorCallback);
    }

    @Override
    public Disposable updateContactActivity(long contactId, ContactEntity contact, String lastActivityUtc,
                                            Consumer<UpdateContactResponse> callback,
                                            Consumer<Throwable> errorCallback) {
        ApiRest.ContactActivityRequest body = new ApiRest.ContactActivityRequest();
        // The timestamp string is sent as given; no formatting or time-zone conversion happens
        // here.
        body.lastActivity = lastActivityUtc;
        return ApiCalls.run(api.updateContactActivity(contactId, body), callback, errorCallback);
    }

    @Override
    public Disposable updateContactHash(long contactId, ContactEntity contact, String hash,
                                        Consumer<UpdateContactResponse> callback,
                                        Consumer<Throwable> errorCallback) {
        ApiRest.ContactHashRequest body = new ApiRest.ContactHashRequest();
        body.contactHash = hash;
        return ApiCalls.run(api.updateContactHash(contactId, body), callback, errorCallback);
    }

    @Override
    public Disposable performDeleteContactReminder(long reminderId, long contactId,
                                                   Consumer<BaseResponse<Object>> callback,
                                                   Consumer<Throwable> errorCallback) {
        // The argument order flips here: the method takes reminderId first, but the API call takes
        // contactId first.
        return ApiCalls.run(api.deleteContactReminder(contactId, reminderId), callback, errorCallback);
    }

    @Override
    public Disposable performGetRes(String contactId, int requestCode,
                                    Consumer<BaseResponse<List<ResourceEntity>>> callback,
                                    Consumer<Throwable> errorCallback) {
        // A null contactId becomes a null id for the call, and "42" becomes 42. A non-numeric
        // string makes Long.valueOf throw NumberFormatException in this method, before any request
        // is made, so neither consumer is called.
        Long id = contactId == null ? null : Long.valueOf(contactId);
        return ApiCalls.run(api.getResources(id).doOnSuccess(reply -> {
            if (reply.getData() != null) {
                // Fetched resources are added without clearing first, so rows missing from the
                // reply are not removed here.
                resourceDao.insert(reply.getData());
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable performGetPersonalRes(int requestCode, int limit, String search,
                                            Consumer<BaseResponse<List<PersonalResourceEntity>>> callback,
                                            Consumer<Throwable> errorCallback) {
        // After the resources are stored, flatMap issues the category request, and map hands the
        // original resource reply on. The callback therefore gets the resource reply only after
        // categories are stored too. If the category request fails, the whole call goes to
        // errorCallback, even though the resources were already written.
        return ApiCalls.run(api.getPersonalResources(limit, search).doOnSuccess(reply -> {
            // Returning here skips only the store step. The chain still goes on to fetch
            // categories.
            if (reply.getData() == null) {
                return;
            }
            // the whole list replaces the stored one, so resources deleted elsewhere go too
            if (search == null || search.isEmpty()) {
                personalResourceDao.deleteAll();
            }
            // With a non-empty search, the matching rows are added on top of what is stored. A
            // search for "tax" keeps every stored resource that does not match it.
            personalResourceDao.insert(reply.getData());
        }).flatMap(reply -> api.getCategories().doOnSuccess(this::storeCategories).map(categories -> reply)),
                callback, errorCallback);
    }

    @Override
    public Disposable getCategoryList(Consumer<CategoryResp> callback, Consumer<Throwable> errorCallback) {
        // Uses the same store step as the chained fetch, so both paths write categories the same
        // way.
        return ApiCalls.run(api.getCategories().doOnSuccess(this::storeCategories), callback, errorCallback);
    }

    /**
     * Categories are inserted without clearing, so categories missing from the reply stay stored.
     * A null list writes nothing.
     */
    private void storeCategories(CategoryResp reply) {
        if (reply.getList() != null) {
            resCategoryDao.insert(reply.getList());
        }
    }

    @Override
    public Disposable performGetShortMessage(int requestCode, Consumer<ShortMessageResp> callback,
                                             Consumer<Throwable> errorCallback) {
        // The short message reply is passed straight to the callback and not stored.
        return ApiCalls.run(api.getShortMessage(), callback, errorCallback);
    }

    @Override
    public Disposable performSavePersonalRes(String name, String shortMessage, String longMessage,
                                             long categoryId, String subject, String link,
                                             String addedFromExisting, String companyResourceId,
                                             Consumer<PersonalResResp> callback,
                                             Consumer<Throwable> errorCallback) {
        // Save and update build their body with the same helper, so a field added to
        // PersonalResRequest needs filling only in personalRes.
        ApiRest.PersonalResRequest body = personalRes(name, shortMessage, longMessage, categoryId,
                subject, link, addedFromExisting, companyResourceId);
        // storePersonalRes keeps the stored list in step only when the reply reports status 200
        // and carries the resource.
        return ApiCalls.run(api.savePersonalResource(body).doOnSuccess(this::storePersonalRes),
                callback, errorCallback);
    }

    @Override
    public Disposable performUpdatePersonalRes(long resourceId, String name, String shortMessage,
                                               String longMessage, long categoryId, String subject,
                                               String link, String addedFromExisting,
                                               String companyResourceId,
                                               Consumer<PersonalResResp> callback,
                                               Consumer<Throwable> errorCallback) {
        ApiRest.PersonalResRequest body = personalRes(name, shortMessage, longMessage, categoryId,
                subject, link, addedFromExisting, companyResourceId);
        // The resource id travels beside the body, not inside it, and the updated row is written
        // by the same helper used for save.
        return ApiCalls.run(api.updatePersonalResource(resourceId, body).doOnSuccess(this::storePersonalRes),
                callback, errorCallback);
    }

    @Override
    public Disposable performSendRes(String contactId, String resourceIds, String type, int requestCode,
                                     Consumer<BaseResponse<Object>> callback,
                                     Consumer<Throwable> errorCallback) {
        ApiRest.SendResRequest body = new ApiRest.SendResRequest();
        // contactId must be a decimal long. Long.parseLong throws NumberFormatException on null or
        // text, and a negative id is raised to 0, so "-5" becomes 0 while "17" stays 17.
        body.contactId = Math.max(0L, Long.parseLong(contactId));
        body.resourceIds = new ArrayList<>();
        // resourceIds is comma-separated, and blank parts and spaces are dropped, so " 3, ,7,"
        // gives [3, 7]. A non-numeric part throws NumberFormatException before the request is
        // sent.
        for (String id : resourceIds.split(",")) {
            if (!id.trim().isEmpty()) {
                body.resourceIds.add(Long.valueOf(id.trim()));
            }
        }
        // type must parse as an int, or NumberFormatException is thrown here before any request.
        body.type = Integer.parseInt(type);
        return ApiCalls.run(api.sendResources(body), callback, errorCallback);
    }

    /**
     * Copies the arguments into a new body field by field, with no checks. Null strings are copied
     * through unchanged.
     */
    private static ApiRest.PersonalResRequest personalRes(String name, String shortMessage,
                                                          String longMessage, long categoryId,
                                                          String subject, String link,
                                                          String addedFromExisting,
                                                          String companyResourceId) {
        ApiRest.PersonalResRequest body = new ApiRest.PersonalResRequest();
        body.name = name;
        body.shortMessage = shortMessage;
        body.longMessage = longMessage;
        body.categoryId = categoryId;
        body.subject = subject;
        body.link = link;
        body.addedFromExisting = addedFromExisting;
        body.companyResourceId = companyResourceId;
        return body;
    }

    private void storePersonalRes(PersonalResResp reply) {
        // The null check must come first: comparing a null status with 200 would unbox it and
        // throw. Only a 200 reply with data writes a row, so a 422 reply stores nothing even if it
        // has data.
        if (reply.getStatus() != null && reply.getStatus() == 200 && reply.getData() != null) {
            personalResourceDao.insert(Collections.singletonList(reply.getData()));
        }
    }

    @Override
    public Disposable addContact(ContactEntity contact, Consumer<UpdateContactResponse> callback,
                                 Consumer<Throwable> errorCallback) {
        // The reply goes only to the callback. The added contact is not written to any DAO here.
        return ApiCalls.run(api.addContact(contactRequest(contact)), callback, errorCallback);
    }

    @Override
    public Disposable updateContact(long contactId, ContactEntity contact,
                                    Consumer<UpdateContactResponse> callback,
                                    Consumer<Throwable> errorCallback) {
        // The full body from contactRequest is sent, so an update carries every field, not just
        // the changed ones.
        return ApiCalls.run(api.updateContact(contactId, contactRequest(contact)), callback, errorCallback);
    }

    @Override
    public Disposable deleteContact(long contactId, Consumer<BaseResponse<Object>> callback,
                                    Consumer<Throwable> errorCallback) {
        // Only the server is told. No stored row is removed here.
        return ApiCalls.run(api.deleteContact(contactId), callback, errorCallback);
    }

    /**
     * Notes and activity, for one contact or all contacts, are fetched and passed on without being
     * stored.
     */
    @Override
    public Disposable getContactNotes(long contactId, Consumer<BaseResponse<List<ContactNoteEntity>>> callback,
                                      Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getContactNotes(contactId), callback, errorCallback);
    }

    @Override
    public Disposable addContactNote(long contactId, String description,
                                     Consumer<BaseResponse<ContactNoteEntity>> callback,
                                     Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.addContactNote(contactId, note(description)), callback, errorCallback);
    }

    @Override
    public Disposable updateContactNote(long noteId, long contactId, String description,
                                        Consumer<BaseResponse<ContactNoteEntity>> callback,
                                        Consumer<Throwable> errorCallback) {
        // The argument order flips here: the method takes noteId then contactId, but the API call
        // takes contactId then noteId.
        return ApiCalls.run(api.updateContactNote(contactId, noteId, note(description)), callback, errorCallback);
    }

    @Override
    public Disposable getContactActivity(long contactId,
                                         Consumer<BaseResponse<List<ContactActivityEntity>>> callback,
                                         Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getContactActivity(contactId), callback, errorCallback);
    }

    @Override
    public Disposable getContactsActivity(Consumer<BaseResponse<List<ContactActivityEntity>>> callback,
                                          Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getContactsActivity(), callback, errorCallback);
    }

    @Override
    public Disposable performDeletePersonalRes(long resourceId, int requestCode,
                                               Consumer<PersonalResResp> callback,
                                               Consumer<Throwable> errorCallback) {
        // The stored row is removed only on status 200. Any other status in a successful reply
        // leaves it in place, and so does a failed request.
        return ApiCalls.run(api.deletePersonalResource(resourceId).doOnSuccess(reply -> {
            if (reply.getStatus() != null && reply.getStatus() == 200) {
                personalResourceDao.deleteById(resourceId);
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable performGetCampaigns(int requestCode,
                                          Consumer<BaseResponse<List<CampaignResponse>>> callback,
                                          Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getCampaigns().doOnSuccess(reply -> {
            if (reply.getData() != null) {
                // The contact list's campaign sort reads each campaign's sortId from here.
                for (CampaignResponse item : reply.getData()) {
                    // Only the id and sortId of each campaign are kept; the other fields in the
                    // reply are not stored.
                    CampaignEntity campaign = new CampaignEntity();
                    campaign.setId(item.getId());
                    campaign.setSortId(item.getSortId());
                    // Each campaign is inserted with its own call, and nothing is cleared first,
                    // so campaigns dropped from the server stay stored.
                    campaignDao.insert(campaign);
                }
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable performGetCampaignDetails(long campaignId, int requestCode,
                                                Consumer<BaseResponse<CampaignResponse>> callback,
                                                Consumer<Throwable> errorCallback) {
        // Campaign details and campaign emails are passed straight to the callback and not stored.
        return ApiCalls.run(api.getCampaignDetails(campaignId), callback, errorCallback);
    }

    @Override
    public Disposable performGetCampaignEmail(int emailId, int requestCode,
                                              Consumer<BaseResponse<CampaignEmailsResponse>> callback,
                                              Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getCampaignEmail(emailId), callback, errorCallback);
    }

    /**
     * Copies the entity into the body one field for one. Add and update share this body.
     */
    private static ApiRest.ContactRequest contactRequest(ContactEntity contact) {
        ApiRest.ContactRequest body = new ApiRest.ContactRequest();
        body.firstName = contact.getFirstName();
        body.lastName = contact.getLastName();
        body.email = contact.getEmail();
        body.homeEmail = contact.getHomeEmail();
        body.workEmail = contact.getWorkEmail();
        body.otherEmail = contact.getOtherEmail();
        body.phone = contact.getPhone();
        body.home = contact.getHome();
        body.work = contact.getWork();
        body.company = contact.getCompany();
        body.industry = contact.getIndustry();
        body.city = contact.getCity();
        body.zip = contact.getZip();
        body.stateId = contact.getStateId();
        body.countryId = contact.getCountryId();
        body.stars = contact.getStars();
        return body;
    }

    /**
     * Add and update of a note share this body, which carries only the description.
     */
    private static ApiRest.NoteRequest note(String description) {
        ApiRest.NoteRequest body = new ApiRest.NoteRequest();
        body.description = description;
        return body;
    }
}
