package com.dorvetec.data.service.iService;

import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.model.response.resources.ResourceStatusResp;
import com.dorvetec.model.response.training.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Contact status reads. Callbacks run on the main thread.
 */
public interface IContactLumenService {

    /** The contact's campaign and resource status; data is null when the server has none. */
    Disposable getContactStatus(long contactId, int requestCode,
                                Consumer<BaseResponse<ContactStatusEntity>> callback,
                                Consumer<Throwable> errorCallback);

    /** When the contact got and opened the resource, and how often. */
    Disposable getContactResourceStatus(long contactId, long resourceId, int requestCode,
                                        Consumer<BaseResponse<ResourceStatusResp>> callback,
                                        Consumer<Throwable> errorCallback);
}
