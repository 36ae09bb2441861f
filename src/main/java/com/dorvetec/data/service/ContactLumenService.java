/*
 * Fetches a contact's overall status and the contact's status for one resource through ApiRest,
 * passing each call to ApiCalls.run with the caller's consumers. Only the overall status is
 * written to IContactStatusRepository, inside a doOnSuccess step. The resource status goes to the
 * callback without being stored.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.data.repository.iRepository.IContactStatusRepository;
import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IContactLumenService;
import com.dorvetec.model.response.resources.ResourceStatusResp;
import com.dorvetec.model.response.training.BaseResponse;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IContactLumenService over the HTTP API. The contact's status read is stored in place of the
 * one held before, so the status repository answers with it.
 */
public class ContactLumenService implements IContactLumenService {

    private final ApiRest api;
    private final IContactStatusRepository contactStatusRepository;

    @Inject
    public ContactLumenService(ApiRest api, IContactStatusRepository contactStatusRepository) {
        this.api = api;
        this.contactStatusRepository = contactStatusRepository;
    }

    @Override
    public Disposable getContactStatus(long contactId, int requestCode,
                                       Consumer<BaseResponse<ContactStatusEntity>> callback,
                                       Consumer<Throwable> errorCallback) {
        // doOnSuccess runs only when the request succeeds, so a call that ends in error leaves the
        // stored status as it was.
        return ApiCalls.run(api.getContactStatus(contactId).doOnSuccess(reply -> {
            // The old row is deleted before the data is checked. A reply with null data therefore
            // leaves the contact with no stored status at all.
            contactStatusRepository.deleteByContactId(contactId);
            ContactStatusEntity status = reply.getData();
            if (status != null) {
                // Resetting the id drops whatever id the reply carried. The contact id comes from
                // the argument, so the next deleteByContactId for this contact finds this row.
                status.setId(0);
                status.setContactId(contactId);
                contactStatusRepository.insertContactStatus(status);
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable getContactResourceStatus(long contactId, long resourceId, int requestCode,
                                               Consumer<BaseResponse<ResourceStatusResp>> callback,
                                               Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getContactResourceStatus(contactId, resourceId), callback, errorCallback);
    }
}
