package com.dorvetec.data.service.api;

import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactNoteEntity;
import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.data.entity.CountryEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.entity.StateEntity;
import com.dorvetec.model.entries.profile.UserAccount;
import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.account.SignInResponse;
import com.dorvetec.model.response.campaigns.CampaignEmailsResponse;
import com.dorvetec.model.response.campaigns.CampaignResponse;
import com.dorvetec.model.response.contact.ContactListResponse;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.model.response.leads.LeadSource;
import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.model.response.promos.PromoContest;
import com.dorvetec.model.response.promos.PromoContestDetail;
import com.dorvetec.model.response.resources.CategoryResp;
import com.dorvetec.model.response.resources.PersonalResResp;
import com.dorvetec.model.response.resources.ResourceStatusResp;
import com.dorvetec.model.response.resources.ShortMessageResp;
import com.dorvetec.model.response.statistic.Statistic;
import com.dorvetec.model.response.teammate.TeammateItem;
import com.dorvetec.model.response.teammate.TeammatesResp;
import com.dorvetec.model.response.training.BaseResponse;
import com.dorvetec.model.response.training.Content;
import com.dorvetec.model.response.training.module.ModulesResp;
import com.dorvetec.model.response.user.timezone.TimeZoneResp;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's HTTP API. Bodies are JSON both ways, dates as UTC "yyyy-MM-dd HH:mm:ss"; every call but signIn carries the session
 * token in the header "Authorization: Bearer &lt;token&gt;" (added by ApiFactory). A failed call
 * answers a non-2xx status with {"status": false, "error": "text"}.
 */
public interface ApiRest {

    /* account ********************************************************************************/

    @POST("auth/sign-in")
    Single<SignInResponse> signIn(@Body SignInRequest body);

    @POST("auth/sign-up")
    Single<ResponseStatus> signUp(@Body SignUpRequest body);

    /** authorization: "Bearer " + the token of the session to end. */
    @POST("auth/sign-out")
    Single<BaseResponse<Object>> signOut(@Header("Authorization") String authorization);

    /** data: the latest app version, "X.Y.Z". */
    @GET("app/latest-version")
    Single<BaseResponse<String>> getLatestAppVersion();

    /* user *************************************************************************************/

    /** Saves the profile; data: the account as it now stands. */
    @PUT("profile")
    Single<ProfileSaveResponse> saveProfile(@Body ProfileSaveRequest body);

    @GET("time-zones")
    Single<TimeZoneResp> getTimeZones();

    /* contacts *********************************************************************************/

    @GET("contacts")
    Call<BaseResponse<List<ContactListResponse>>> getContacts();

    @PUT("contacts/{contactId}/campaign")
    Single<UpdateContactResponse> updateContactCampaign(@Path("contactId") long contactId,
                                                       @Body ContactCampaignRequest body);

    @POST("contacts/{contactId}/opt-in-resend")
    Single<UpdateContactResponse> contactResendOptIn(@Path("contactId") long contactId,
                                                     @Body OptInResendRequest body);

    @PUT("contacts/{contactId}/activity")
    Single<UpdateContactResponse> updateContactActivity(@Path("contactId") long contactId,
                                                       @Body ContactActivityRequest body);

    @PUT("contacts/{contactId}/hash")
    Single<UpdateContactResponse> updateContactHash(@Path("contactId") long contactId,
                                                   @Body ContactHashRequest body);

    @DELETE("contacts/{contactId}/reminders/{reminderId}")
    Single<BaseResponse<Object>> deleteContactReminder(@Path("contactId") long contactId,
                                                      @Path("reminderId") long reminderId);

    /** data: the contact's status, or null when the server has none. */
    @GET("contacts/{contactId}/status")
    Single<BaseResponse<ContactStatusEntity>> getContactStatus(@Path("contactId") long contactId);

    /** Creates the contact; data: [the contact as stored, with its server id]. */
    @POST("contacts")
    Single<UpdateContactResponse> addContact(@Body ContactRequest body);

    /** data: [the contact as stored]. */
    @PUT("contacts/{contactId}")
    Single<UpdateContactResponse> updateContact(@Path("contactId") long contactId, @Body ContactRequest body);

    @DELETE("contacts/{contactId}")
    Single<BaseResponse<Object>> deleteContact(@Path("contactId") long contactId);

    /** The contact's notes, newest first. */
    @GET("contacts/{contactId}/notes")
    Single<BaseResponse<List<ContactNoteEntity>>> getContactNotes(@Path("contactId") long contactId);

    /** data: the stored note with its server id. */
    @POST("contacts/{contactId}/notes")
    Single<BaseResponse<ContactNoteEntity>> addContactNote(@Path("contactId") long contactId, @Body NoteRequest body);

    @PUT("contacts/{contactId}/notes/{noteId}")
    Single<BaseResponse<ContactNoteEntity>> updateContactNote(@Path("contactId") long contactId,
                                                             @Path("noteId") long noteId, @Body NoteRequest body);

    /** One contact's activity log, newest first. */
    @GET("contacts/{contactId}/activity-log")
    Single<BaseResponse<List<ContactActivityEntity>>> getContactActivity(@Path("contactId") long contactId);

    /** The activity log of all the user's contacts, newest first. */
    @GET("activity-log")
    Single<BaseResponse<List<ContactActivityEntity>>> getContactsActivity();

    /** Every reminder of the user's contacts. */
    @GET("reminders")
    Call<BaseResponse<List<ContactRemainderEntity>>> getContactRemainders();

    /** When and how often the contact got and opened the resource. */
    @GET("contacts/{contactId}/resources/{resourceId}/status")
    Single<BaseResponse<ResourceStatusResp>> getContactResourceStatus(@Path("contactId") long contactId,
                                                                     @Path("resourceId") long resourceId);

    /* places ***********************************************************************************/

    @GET("countries")
    Call<BaseResponse<List<CountryEntity>>> getCountries();

    @GET("states")
    Call<BaseResponse<List<StateEntity>>> getStates();

    /* resources ********************************************************************************/

    /** Company resources; with contactId, also those for that contact (their contactId set). */
    @GET("resources")
    Single<BaseResponse<List<ResourceEntity>>> getResources(@Query("contactId") Long contactId);

    @GET("resources/categories")
    Single<CategoryResp> getCategories();

    /** The default texts of a new personal resource. */
    @GET("resources/short-message")
    Single<ShortMessageResp> getShortMessage();

    /** Records that the resources were sent to the contact (0: no contact). */
    @POST("resources/send")
    Single<BaseResponse<Object>> sendResources(@Body SendResRequest body);

    /** Up to limit personal resources whose name contains search (all for ""). */
    @GET("personal-resources")
    Single<BaseResponse<List<PersonalResourceEntity>>> getPersonalResources(@Query("limit") int limit,
                                                                            @Query("search") String search);

    /** status 200 on success; an invalid link is refused with HTTP 422. */
    @POST("personal-resources")
    Single<PersonalResResp> savePersonalResource(@Body PersonalResRequest body);

    @PUT("personal-resources/{resourceId}")
    Single<PersonalResResp> updatePersonalResource(@Path("resourceId") long resourceId,
                                                   @Body PersonalResRequest body);

    /** data: the short link for url. */
    @POST("short-urls")
    Single<BaseResponse<String>> getShortUrl(@Body ShortUrlRequest body);

    /** Records that the business card was sent to the contact (0: no contact). */
    @POST("business-card/sent")
    Single<BaseResponse<Object>> businessCardSent(@Body BusinessCardSentRequest body);

    /** Every company resource for everyone (those with contactId null). */
    @GET("resources")
    Call<BaseResponse<List<ResourceEntity>>> getAllResources();

    /** status 200 when deleted. */
    @DELETE("personal-resources/{resourceId}")
    Single<PersonalResResp> deletePersonalResource(@Path("resourceId") long resourceId);

    /** The user's campaigns by name (emails null). */
    @GET("campaigns")
    Single<BaseResponse<List<CampaignResponse>>> getCampaigns();

    /** The campaign with its e-mails in send order (html null). */
    @GET("campaigns/{campaignId}")
    Single<BaseResponse<CampaignResponse>> getCampaignDetails(@Path("campaignId") long campaignId);

    /** The campaign e-mail with its html. */
    @GET("campaign-emails/{emailId}")
    Single<BaseResponse<CampaignEmailsResponse>> getCampaignEmail(@Path("emailId") int emailId);

    /* notifications ****************************************************************************/

    @GET("notifications")
    Single<BaseResponse<List<Notification>>> getNotifications();

    @PUT("notifications/{notificationId}/read")
    Single<BaseResponse<Object>> notificationRead(@Path("notificationId") String notificationId);

    /* promos ***********************************************************************************/

    @GET("contests/{contestId}")
    Single<BaseResponse<PromoContestDetail>> getContestDetails(@Path("contestId") String contestId);

    @GET("contests")
    Single<BaseResponse<List<PromoContest>>> getContests();

    /* events ***********************************************************************************/

    /**
     * The month's (1-12) events matching the filter: countryId and stateId, or, when zip is set,
     * within radius unit ("mi" or "km") of zip.
     */
    @GET("events")
    Single<BaseResponse<List<EventItemEntity>>> getEvents(@Query("month") int month, @Query("year") int year,
                                                          @Query("countryId") long countryId,
                                                          @Query("stateId") long stateId,
                                                          @Query("zip") String zip,
                                                          @Query("radius") String radius,
                                                          @Query("unit") String unit);

    /** data: the stored event with its server id. */
    @POST("events")
    Single<BaseResponse<EventItemEntity>> createEvent(@Body EventRequest body);

    /* teammates ********************************************************************************/

    @GET("teammates")
    Single<BaseResponse<TeammatesResp>> getTeammates();

    /** data: the user with that e-mail, or null. */
    @GET("teammates/search")
    Single<BaseResponse<TeammateItem>> searchTeammate(@Query("email") String email);

    @POST("teammates/invites")
    Single<ResponseStatus> inviteTeammate(@Body InviteRequest body);

    /** answer 1 accept, 2 accept and add the inviter too, 3 decline; removes the invite. */
    @POST("teammates/invites/{teammateId}/answer")
    Single<ResponseStatus> answerInvite(@Path("teammateId") long teammateId, @Body AnswerRequest body);

    /** answer 1 call now, 2 in 15 minutes, 3 in 30 minutes, 4 no. */
    @POST("teammates/{teammateId}/call-request/answer")
    Single<ResponseStatus> answerCallRequest(@Path("teammateId") long teammateId, @Body AnswerRequest body);

    /* training, leads, statistics **************************************************************/

    @GET("courses")
    Single<BaseResponse<List<Content>>> getCourses();

    @GET("courses/{courseId}/modules")
    Single<BaseResponse<ModulesResp>> getCourseModules(@Path("courseId") String courseId);

    @GET("lead-sources")
    Single<BaseResponse<List<LeadSource>>> getLeadSources();

    @GET("statistics")
    Single<BaseResponse<Statistic>> getStatistics();

    /* bodies ***********************************************************************************/

    class SignInRequest {
        @SerializedName("email") public String email;
        @SerializedName("password") public String password;
    }

    class SignUpRequest {
        @SerializedName("firstName") public String firstName;
        @SerializedName("lastName") public String lastName;
        @SerializedName("email") public String email;
        @SerializedName("phone") public String phone;
        @SerializedName("password") public String password;
    }

    class ContactCampaignRequest {
        @SerializedName("campaignId") public long campaignId;
    }

    class OptInResendRequest {
        @SerializedName("optInResend") public int optInResend;
    }

    class ContactActivityRequest {
        /** UTC "yyyy-MM-dd HH:mm:ss". */
        @SerializedName("lastActivity") public String lastActivity;
    }

    class ContactHashRequest {
        @SerializedName("contactHash") public String contactHash;
    }

    class SendResRequest {
        @SerializedName("contactId") public long contactId;
        @SerializedName("resourceIds") public List<Long> resourceIds;
        /** 0 e-mail, 1 SMS, 2 social. */
        @SerializedName("type") public int type;
    }

    class PersonalResRequest {
        @SerializedName("name") public String name;
        @SerializedName("shortMessage") public String shortMessage;
        @SerializedName("longMessage") public String longMessage;
        @SerializedName("categoryId") public long categoryId;
        @SerializedName("subject") public String subject;
        /** The user's own link; "" when addedFromExisting is "1". */
        @SerializedName("link") public String link;
        /** "1" when the resource wraps the company resource companyResourceId, else "0". */
        @SerializedName("addedFromExisting") public String addedFromExisting;
        @SerializedName("companyResourceId") public String companyResourceId;
    }

    class ShortUrlRequest {
        @SerializedName("url") public String url;
    }

    class BusinessCardSentRequest {
        @SerializedName("contactId") public long contactId;
        @SerializedName("type") public int type;
    }

    class ProfileSaveRequest {
        @SerializedName("firstName") public String firstName;
        @SerializedName("lastName") public String lastName;
        @SerializedName("email") public String email;
        @SerializedName("companyName") public String companyName;
        @SerializedName("address") public String address;
        @SerializedName("suite") public String suite;
        @SerializedName("city") public String city;
        @SerializedName("countryId") public String countryId;
        @SerializedName("stateId") public String stateId;
        @SerializedName("zip") public String zip;
        @SerializedName("phoneNumber") public String phoneNumber;
        @SerializedName("additionalEmailNotification") public String additionalEmailNotification;
        @SerializedName("repId") public String repId;
        @SerializedName("repId2") public String repId2;
        @SerializedName("customBookingLink") public String customBookingLink;
        @SerializedName("twitterUrl") public String twitterUrl;
        @SerializedName("facebookUrl") public String facebookUrl;
        @SerializedName("linkedinUrl") public String linkedinUrl;
        @SerializedName("instagramUrl") public String instagramUrl;
        @SerializedName("tikTokUrl") public String tikTokUrl;
        @SerializedName("whatsAppUrl") public String whatsAppUrl;
        @SerializedName("rewardNotifications") public int rewardNotifications;
        @SerializedName("emailsFromAdministrators") public int emailsFromAdministrators;
        @SerializedName("myWeeklyStats") public int myWeeklyStats;
        @SerializedName("linkTrackingNotify") public int linkTrackingNotify;
        @SerializedName("eventNotifications") public int eventNotifications;
        /** null keeps the stored time zone. */
        @SerializedName("timeZoneId") public String timeZoneId;
    }

    class ContactRequest {
        @SerializedName("firstName") public String firstName;
        @SerializedName("lastName") public String lastName;
        @SerializedName("email") public String email;
        @SerializedName("homeEmail") public String homeEmail;
        @SerializedName("workEmail") public String workEmail;
        @SerializedName("otherEmail") public String otherEmail;
        @SerializedName("phone") public String phone;
        @SerializedName("home") public String home;
        @SerializedName("work") public String work;
        @SerializedName("company") public String company;
        @SerializedName("industry") public String industry;
        @SerializedName("city") public String city;
        @SerializedName("zip") public String zip;
        @SerializedName("stateId") public long stateId;
        @SerializedName("countryId") public long countryId;
        @SerializedName("stars") public int stars;
    }

    class NoteRequest {
        @SerializedName("description") public String description;
    }

    class EventRequest {
        @SerializedName("eventName") public String eventName;
        @SerializedName("eventDate") public Date eventDate;
        /** null: no end. */
        @SerializedName("eventEndDate") public Date eventEndDate;
        /** 0: no reminder. */
        @SerializedName("reminderValue") public int reminderValue;
        /** 0 minutes, 1 hours, 2 days before. */
        @SerializedName("reminderUnit") public int reminderUnit;
    }

    class InviteRequest {
        @SerializedName("userId") public long userId;
    }

    class AnswerRequest {
        @SerializedName("reqToUserId") public long reqToUserId;
        /** call requests only; may be null. */
        @SerializedName("logId") public String logId;
        @SerializedName("answer") public int answer;
    }

    class ProfileSaveResponse extends ResponseStatus {
        @SerializedName("data") public UserAccount data;
    }
}
