package com.dorvetec.data.service.iService;

import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactNoteEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.model.response.resources.CategoryResp;
import com.dorvetec.model.response.resources.PersonalResResp;
import com.dorvetec.model.response.resources.ShortMessageResp;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Server calls that change data. Callbacks run on the main thread; each call returns its
 * subscription.
 */
public interface IDataService {

    /** Assigns the campaign to the contact on the server. */
    Disposable updateContactCampaign(long contactId, ContactEntity contact, long campaignId,
                                     Consumer<UpdateContactResponse> callback,
                                     Consumer<Throwable> errorCallback);

    /** Asks the server to send the contact's opt-in mail again (optInResend 1). */
    Disposable contactResendOptIn(long contactId, ContactEntity contact, int optInResend,
                                  Consumer<UpdateContactResponse> callback,
                                  Consumer<Throwable> errorCallback);

    /** Stores the contact's last activity time, given as a UTC date-time text. */
    Disposable updateContactActivity(long contactId, ContactEntity contact, String lastActivityUtc,
                                     Consumer<UpdateContactResponse> callback,
                                     Consumer<Throwable> errorCallback);

    /** Stores the contact's hash on the server. */
    Disposable updateContactHash(long contactId, ContactEntity contact, String hash,
                                 Consumer<UpdateContactResponse> callback,
                                 Consumer<Throwable> errorCallback);

    /** Deletes the contact's reminder with the given id on the server. */
    Disposable performDeleteContactReminder(long reminderId, long contactId,
                                            Consumer<BaseResponse<Object>> callback,
                                            Consumer<Throwable> errorCallback) throws ExThrowable;

    /**
     * Reads the company resources (those for the contact too when contactId is set) and stores
     * them for the resource repository.
     */
    Disposable performGetRes(String contactId, int requestCode,
                             Consumer<BaseResponse<List<ResourceEntity>>> callback,
                             Consumer<Throwable> errorCallback);

    /**
     * Reads up to limit personal resources whose name contains search (all for "") and the
     * categories, and stores them for the user resource repository.
     */
    Disposable performGetPersonalRes(int requestCode, int limit, String search,
                                     Consumer<BaseResponse<List<PersonalResourceEntity>>> callback,
                                     Consumer<Throwable> errorCallback);

    /** Reads the personal-resource categories and stores them for the user resource repository. */
    Disposable getCategoryList(Consumer<CategoryResp> callback, Consumer<Throwable> errorCallback);

    /** Reads the default short and long message of a new personal resource. */
    Disposable performGetShortMessage(int requestCode, Consumer<ShortMessageResp> callback,
                                      Consumer<Throwable> errorCallback);

    /**
     * Creates a personal resource: with addedFromExisting "1" it wraps the company resource
     * companyResourceId, else it holds link. A stored resource is kept for the user resource
     * repository.
     */
    Disposable performSavePersonalRes(String name, String shortMessage, String longMessage,
                                      long categoryId, String subject, String link,
                                      String addedFromExisting, String companyResourceId,
                                      Consumer<PersonalResResp> callback,
                                      Consumer<Throwable> errorCallback);

    /** Changes the personal resource resourceId; the arguments are as in performSavePersonalRes. */
    Disposable performUpdatePersonalRes(long resourceId, String name, String shortMessage,
                                        String longMessage, long categoryId, String subject,
                                        String link, String addedFromExisting,
                                        String companyResourceId,
                                        Consumer<PersonalResResp> callback,
                                        Consumer<Throwable> errorCallback);

    /**
     * Records that the resources resourceIds (comma-separated) were sent to the contact ("0" or
     * less: none) by type ("0" e-mail, "1" SMS, "2" social).
     */
    Disposable performSendRes(String contactId, String resourceIds, String type, int requestCode,
                              Consumer<BaseResponse<Object>> callback,
                              Consumer<Throwable> errorCallback);

    /** Creates the contact on the server; data.get(0) is the stored contact with its server id. */
    Disposable addContact(ContactEntity contact, Consumer<UpdateContactResponse> callback,
                          Consumer<Throwable> errorCallback);

    /** Sends the contact's edited fields; data.get(0) is the contact as stored. */
    Disposable updateContact(long contactId, ContactEntity contact,
                             Consumer<UpdateContactResponse> callback,
                             Consumer<Throwable> errorCallback);

    /** Deletes the contact on the server; isStatus true when deleted. */
    Disposable deleteContact(long contactId, Consumer<BaseResponse<Object>> callback,
                             Consumer<Throwable> errorCallback);

    /** The contact's notes, newest first. */
    Disposable getContactNotes(long contactId, Consumer<BaseResponse<List<ContactNoteEntity>>> callback,
                               Consumer<Throwable> errorCallback);

    /** Adds a note; data is the stored note with its server id. */
    Disposable addContactNote(long contactId, String description,
                              Consumer<BaseResponse<ContactNoteEntity>> callback,
                              Consumer<Throwable> errorCallback);

    Disposable updateContactNote(long noteId, long contactId, String description,
                                 Consumer<BaseResponse<ContactNoteEntity>> callback,
                                 Consumer<Throwable> errorCallback);

    /** One contact's activity log, newest first. */
    Disposable getContactActivity(long contactId,
                                  Consumer<BaseResponse<List<ContactActivityEntity>>> callback,
                                  Consumer<Throwable> errorCallback);

    /** The activity log of all contacts, newest first. */
    Disposable getContactsActivity(Consumer<BaseResponse<List<ContactActivityEntity>>> callback,
                                   Consumer<Throwable> errorCallback);

    /** Deletes the personal resource; on status 200 the stored one goes too. */
    Disposable performDeletePersonalRes(long resourceId, int requestCode,
                                        Consumer<PersonalResResp> callback,
                                        Consumer<Throwable> errorCallback);

    /** The user's campaigns by name. */
    Disposable performGetCampaigns(int requestCode, Consumer<BaseResponse<List<CampaignResponse>>> callback,
                                   Consumer<Throwable> errorCallback);

    /** The campaign with its e-mails in send order. */
    Disposable performGetCampaignDetails(long campaignId, int requestCode,
                                         Consumer<BaseResponse<CampaignResponse>> callback,
                                         Consumer<Throwable> errorCallback);

    /** The campaign e-mail with its html. */
    Disposable performGetCampaignEmail(int emailId, int requestCode,
                                       Consumer<BaseResponse<CampaignEmailsResponse>> callback,
                                       Consumer<Throwable> errorCallback);
}
