package com.dorvetec.data.service.iService;

import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Events. Callbacks run on the main thread; events read or made are stored for the event item
 * repository first.
 */
public interface IEventsService {

    /**
     * The month's (1-12) events: in countryId and stateId, or, when zip is set, within radius
     * unit ("mi" or "km") of zip.
     */
    Disposable performGetEvents(int month, int year, long countryId, long stateId, String zip,
                                String radius, String unit,
                                Consumer<BaseResponse<List<EventItemEntity>>> callback,
                                Consumer<Throwable> errorCallback);

    /** The month's events matching the events filter's settings (country, state, or zip radius). */
    Disposable performGetEvents(int month, int year, ISettingsController filter,
                                Consumer<BaseResponse<List<EventItemEntity>>> callback,
                                Consumer<Throwable> errorCallback);

    /**
     * Creates an event (end may be null) with a reminder reminderValue units before it (0: none;
     * unit 0 minutes, 1 hours, 2 days).
     */
    Disposable performCreateEvent(String eventName, Date start, Date end, int reminderValue,
                                  int reminderUnit, Consumer<BaseResponse<EventItemEntity>> callback,
                                  Consumer<Throwable> errorCallback);
}
