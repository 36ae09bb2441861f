package com.dorvetec.data.service.iService;

import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.model.response.resources.CategoryResp;
import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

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
     * Reads up to limit personal resources whose name contains search (all for "") and stores
     * them for the user resource repository.
     */
    Disposable performGetPersonalRes(int requestCode, int limit, String search,
                                     Consumer<BaseResponse<List<PersonalResourceEntity>>> callback,
                                     Consumer<Throwable> errorCallback);

    /** Reads the personal-resource categories and stores them for the user resource repository. */
    Disposable getCategoryList(Consumer<CategoryResp> callback, Consumer<Throwable> errorCallback);
}
