/*
 * Fetches the time zone list and saves the user's profile. A successful time zone reply is written
 * to TimeZoneDao before the callback sees it. A successful profile save replaces the signed-in
 * account in AccountController with the account the server returns, and the callback then gets
 * only the status part of the reply. Both requests run through ApiCalls.run, so failures reach
 * errorCallback as ExThrowable.
 */
package com.dorvetec.data.service;

import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.dao.TimeZoneDao;
import com.dorvetec.data.service.api.ApiCalls;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IUserService;
import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.user.timezone.TimeZoneResp;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * IUserService over the HTTP API. Time zones are stored for the time zone repository; a saved
 * profile becomes the signed-in account.
 */
public class UserService implements IUserService {

    private final ApiRest api;
    /**
     * Receives the time zone list on each reply that is ok and has a non-null list.
     */
    private final TimeZoneDao timeZoneDao;
    /**
     * Receives the saved account after a successful profile save.
     */
    private final AccountController accountController;

    @Inject
    public UserService(ApiRest api, TimeZoneDao timeZoneDao, AccountController accountController) {
        this.api = api;
        this.timeZoneDao = timeZoneDao;
        this.accountController = accountController;
    }

    @Override
    public Disposable performGetTimeZones(int requestCode, Consumer<TimeZoneResp> callback,
                                          Consumer<Throwable> errorCallback) {
        // doOnSuccess sits upstream of ApiCalls.run's subscribeOn, so the insert runs on the I/O
        // thread before the reply is moved to the main thread. If the insert throws, the call
        // fails and errorCallback receives that error, already turned into an ExThrowable.
        return ApiCalls.run(api.getTimeZones().doOnSuccess(reply -> {
            if (reply.isOk() && reply.getTimeZones() != null) {
                timeZoneDao.insert(reply.getTimeZones());
            }
        }), callback, errorCallback);
    }

    @Override
    public Disposable performSaveProfile(String firstName, String lastName, String email,
                                         String companyName, String address, String suite, String city,
                                         String countryId, String stateId, String zip, String phoneNumber,
                                         String additionalEmailNotification, String repId, String repId2,
                                         String customBookingLink, String twitterUrl, String facebookUrl,
                                         String linkedinUrl, String instagramUrl, String tikTokUrl,
                                         String whatsAppUrl, int rewardNotifications,
                                         int emailsFromAdministrators, int myWeeklyStats,
                                         int linkTrackingNotify, int eventNotifications, int requestCode,
                                         String timeZoneId, Consumer<ResponseStatus> callback,
                                         Consumer<Throwable> errorCallback) {
        // The body mirrors the parameters one for one. Every string is sent as given, including
        // null and empty values.
        ApiRest.ProfileSaveRequest body = new ApiRest.ProfileSaveRequest();
        body.firstName = firstName;
        body.lastName = lastName;
        body.email = email;
        body.companyName = companyName;
        body.address = address;
        body.suite = suite;
        body.city = city;
        body.countryId = countryId;
        body.stateId = stateId;
        body.zip = zip;
        body.phoneNumber = phoneNumber;
        body.additionalEmailNotification = additionalEmailNotification;
        body.repId = repId;
        body.repId2 = repId2;
        body.customBookingLink = customBookingLink;
        body.twitterUrl = twitterUrl;
        body.facebookUrl = facebookUrl;
        body.linkedinUrl = linkedinUrl;
        body.instagramUrl = instagramUrl;
        body.tikTokUrl = tikTokUrl;
        body.whatsAppUrl = whatsAppUrl;
        body.rewardNotifications = rewardNotifications;
        body.emailsFromAdministrators = emailsFromAdministrators;
        body.myWeeklyStats = myWeeklyStats;
        body.linkTrackingNotify = linkTrackingNotify;
        body.eventNotifications = eventNotifications;
        // Per ApiRest, a null timeZoneId leaves the stored time zone as it is.
        body.timeZoneId = timeZoneId;
        // This pick function runs on the main thread inside the subscriber, after observeOn. The
        // account is therefore updated before the callback runs, and only when the status is true
        // and the reply includes the account.
        return ApiCalls.run(api.saveProfile(body), reply -> {
            if (reply.getStatus() && reply.data != null) {
                accountController.updateAccount(reply.data);
            }
            // The callback is typed to ResponseStatus, so the reply is passed on as its supertype;
            // its account data stays reachable only through the update above.
            return (ResponseStatus) reply;
        }, callback, errorCallback);
    }
}
