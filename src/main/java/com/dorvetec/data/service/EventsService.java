/*
 * Fetches a month of events and creates events through ApiRest and ApiCalls.run. An overload fills
 * the event filter from ISettingsController and then calls the explicit one. Successful replies
 * are written to EventItemDao in doOnSuccess before the callback runs. A month fetch replaces the
 * stored rows that start in that month, and a created event is inserted on its own.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.dao.EventItemDao;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IEventsService;
import com.dorvetec.model.response.training.BaseResponse;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IEventsService over the HTTP API.
 */
public class EventsService implements IEventsService {

    private final ApiRest api;
    private final EventItemDao eventItemDao;

    @Inject
    public EventsService(ApiRest api, EventItemDao eventItemDao) {
        this.api = api;
        this.eventItemDao = eventItemDao;
    }

    @Override
    public Disposable performGetEvents(int month, int year, long countryId, long stateId, String zip,
                                       String radius, String unit,
                                       Consumer<BaseResponse<List<EventItemEntity>>> callback,
                                       Consumer<Throwable> errorCallback) {
        return ApiCalls.run(api.getEvents(month, year, countryId, stateId, zip, radius, unit).doOnSuccess(reply -> {
            if (reply.getData() != null) {
                // The reply holds the whole month for the filter: it replaces what the month held.
                Calendar start = Calendar.getInstance();
                // clear() drops the current time of day, so start is exactly 00:00 on the 1st.
                // month is 1-based while Calendar months are 0-based, so month 3 becomes Calendar
                // month 2, March.
                start.clear();
                start.set(year, month - 1, 1);
                Calendar end = (Calendar) start.clone();
                // end is the first of the next month. Adding a month rolls December over into
                // January of the next year.
                end.add(Calendar.MONTH, 1);
                // Every stored event starting in the month is removed, whichever filter fetched
                // it, before the reply's events go in. A reply with null data keeps the old rows.
                eventItemDao.deleteStartingIn(start.getTime(), end.getTime());
                eventItemDao.insert(reply.getData());
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable performGetEvents(int month, int year, ISettingsController filter,
                                       Consumer<BaseResponse<List<EventItemEntity>>> callback,
                                       Consumer<Throwable> errorCallback) {
        // Zip, radius and unit are sent only when radius search is on. Otherwise all three are
        // null, and the request filters by country and state.
        boolean radius = filter.isRadiusEnabled();
        return performGetEvents(month, year, filter.getEventCountryId(), filter.getEventStateId(),
                radius ? filter.getCity().getZip() : null,
                radius ? filter.getLen().getName() : null,
                radius ? filter.getMiKm().getName() : null, callback, errorCallback);
    }

    @Override
    public Disposable performCreateEvent(String eventName, Date start, Date end, int reminderValue,
                                         int reminderUnit, Consumer<BaseResponse<EventItemEntity>> callback,
                                         Consumer<Throwable> errorCallback) {
        ApiRest.EventRequest body = new ApiRest.EventRequest();
        body.eventName = eventName;
        body.eventDate = start;
        body.eventEndDate = end;
        body.reminderValue = reminderValue;
        body.reminderUnit = reminderUnit;
        // The created event is stored as the reply returns it, so its id comes from the server.
        return ApiCalls.run(api.createEvent(body).doOnSuccess(reply -> {
            if (reply.getData() != null) {
                eventItemDao.insert(Collections.singletonList(reply.getData()));
            }
        }), callback, errorCallback);
    }
}
