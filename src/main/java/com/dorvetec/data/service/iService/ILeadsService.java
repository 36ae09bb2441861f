package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Where leads can be bought. Callbacks run on the main thread.
 */
public interface ILeadsService {

    Disposable performGetLeadSources(Consumer<BaseResponse<List<LeadSource>>> callback,
                                     Consumer<Throwable> errorCallback);
}
