package com.dorvetec.data.service.iService;

import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.user.timezone.TimeZoneResp;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Server calls about the signed-in user. Callbacks run on the main thread; each call returns its
 * subscription.
 */
public interface IUserService {

    /** Reads the time zones the user can pick, and stores them for the time zone repository. */
    Disposable performGetTimeZones(int requestCode, Consumer<TimeZoneResp> callback,
                                   Consumer<Throwable> errorCallback);

    /**
     * Saves the user's profile and notification settings (the five ints); timeZoneId null keeps
     * the stored time zone. On success the signed-in account takes the saved values.
     */
    Disposable performSaveProfile(String firstName, String lastName, String email,
                                  String companyName, String address, String suite, String city,
                                  String countryId, String stateId, String zip, String phoneNumber,
                                  String additionalEmailNotification, String repId, String repId2,
                                  String customBookingLink, String twitterUrl, String facebookUrl,
                                  String linkedinUrl, String instagramUrl, String tikTokUrl,
                                  String whatsAppUrl, int rewardNotifications,
                                  int emailsFromAdministrators, int myWeeklyStats,
                                  int linkTrackingNotify, int eventNotifications, int requestCode,
                                  String timeZoneId, Consumer<ResponseStatus> callback,
                                  Consumer<Throwable> errorCallback);
}
