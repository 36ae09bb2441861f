package com.dorvetec.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvetec.data.ContactTestData;
import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.repository.CampaignRepository;
import com.dorvetec.data.repository.ContactNotesRepository;
import com.dorvetec.data.repository.ContactRemainderRepository;
import com.dorvetec.data.repository.ContactRepository;
import com.dorvetec.data.repository.UserResourceRepository;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.model.inner.ProfileSave;
import com.dorvetec.model.response.ResponseStatus;
import com.dorvetec.model.response.contact.ContactListResponse;
import com.dorvetec.model.response.contact.UpdateContactResponse;
import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.model.response.resources.PersonalResResp;
import com.dorvetec.model.response.training.BaseResponse;
import com.dorvetec.model.response.user.timezone.TimeZoneResp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The services against the backend stand-in: what they return, store, and change on the server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Backend backend;
    private AppDatabase db;
    private DataService data;

    @Before
    public void setUp() {
        backend = new Backend(true);
        db = ContactTestData.db();
        data = new DataService(backend.api, db.resourceDao(), db.personalResourceDao(), db.resCategoryDao(), db.campaignDao());
    }

    @After
    public void tearDown() {
        db.close();
        backend.server.stop();
    }

    @Test
    public void contactsSyncIntoTheDatabaseAndChangesReachTheServer() throws Exception {
        ContactRepository contacts = new ContactRepository(db.contactDao(),
                new ContactRemainderRepository(db.contactRemainderDao()), new CampaignRepository(db.campaignDao()),
                new ContactNotesRepository(db.contactNoteDao()), new InitialSyncService(backend.api));
        @SuppressWarnings("unchecked")
        BaseResponse<List<ContactListResponse>> reply = (BaseResponse<List<ContactListResponse>>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, c) -> {
                    try {
                        return contacts.fetchFromNetwork(c);
                    } catch (ExThrowable e) {
                        throw new IllegalStateException(e);
                    }
                });
        List<ContactEntity> entities = new ArrayList<>();
        for (ContactListResponse r : reply.getData()) {
            entities.add(r.toContactEntityObject(new DateFormatter()));
        }
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> contacts.deleteAllAndAdd(entities, c));

        long owned = backend.server.rows("contacts").stream().filter(r -> "1".equals(r.get("ownerId").getAsString())).count();
        assertTrue(owned > 0);
        assertEquals(owned, entities.size());
        assertEquals("Jamie", contacts.getContactByContactId(1).getFirstName());

        Backend.Result<UpdateContactResponse> hash = new Backend.Result<>();
        data.updateContactHash(1, contacts.getContactByContactId(1), "abc123", hash, hash.error);
        assertEquals("abc123", hash.get().data.get(0).getContactHash());
        assertEquals("abc123", backend.server.find("contacts", "id", 1).get("contactHash").getAsString());
    }

    @Test
    public void personalResourceIsCreatedThenUpdatedAndAnInvalidLinkIs422() {
        UserResourceRepository mine = new UserResourceRepository(db.personalResourceDao(), db.resCategoryDao());
        Backend.Result<PersonalResResp> created = new Backend.Result<>();
        data.performSavePersonalRes("Price list", "See [resourceLink]", "long", 1, "Prices",
                "https://prices.example/list", "0", "", created, created.error);
        PersonalResourceEntity stored = created.get().getData();
        assertEquals(200, (int) created.get().getStatus());
        assertEquals("Price list", mine.searchUserResources("price").get(0).getName());

        Backend.Result<PersonalResResp> updated = new Backend.Result<>();
        data.performUpdatePersonalRes(stored.getResourceId(), "Prices 2025", "See [resourceLink]", "long", 1,
                "Prices", "https://prices.example/2025", "0", "", updated, updated.error);
        assertEquals(200, (int) updated.get().getStatus());
        JsonObject row = backend.server.find("personalResources", "resourceId", stored.getResourceId());
        assertEquals("Prices 2025", row.get("name").getAsString());
        assertEquals("https://prices.example/2025", mine.searchUserResources("2025").get(0).getLink());

        Backend.Result<PersonalResResp> bad = new Backend.Result<>();
        data.performSavePersonalRes("Bad", "x", "", 1, "s", "not a link", "0", "", bad, bad.error);
        assertEquals(422, ((ExThrowable) bad.failure()).getCode());

        Backend.Result<BaseResponse<List<PersonalResourceEntity>>> list = new Backend.Result<>();
        data.performGetPersonalRes(4334, 100, "", list, list.error);
        assertEquals(list.get().getData().size(), mine.getUserResources().size());
    }

    @Test
    public void notificationsAreListedAndMarkedRead() {
        NotificationsService service = new NotificationsService(backend.api);
        Backend.Result<List<Notification>> list = new Backend.Result<>();
        service.performGetNotifications(list, list.error);
        List<Notification> notifications = list.get();
        assertEquals(3, notifications.size());
        notifications.remove(0); // the caller filters the list in place

        Notification unread = null;
        for (Notification n : notifications) {
            if (n.getIsView() == 0) {
                unread = n;
            }
        }
        Backend.Result<BaseResponse<Object>> read = new Backend.Result<>();
        service.performNotificationRead(String.valueOf(unread.getId()), read, read.error);
        assertTrue(read.get().isStatus());
        assertEquals(1, backend.server.find("notifications", "id", unread.getId()).get("isView").getAsInt());
    }

    @Test
    public void profileSaveChangesTheServerAndTheSignedInAccount() {
        UserService users = new UserService(backend.api, db.timeZoneDao(), backend.account);
        ProfileSave save = new ProfileSave();
        save.setFirstName("Samantha");
        save.setLastName("Tester");
        save.setEmail(Backend.EMAIL);
        save.setCompanyName("Sample Goods");
        save.setPhoneNumber("555-0199");
        Backend.Result<ResponseStatus> r = new Backend.Result<>();
        users.performSaveProfile(save.getFirstName(), save.getLastName(), save.getEmail(), save.getCompanyName(),
                save.getAddress(), save.getSuite(), save.getCity(), save.getCountryId(), save.getStateId(),
                save.getZip(), save.getPhoneNumber(), save.getAdditionalEmailNotification(), save.getRepId(),
                save.getRepId2(), save.getCustomBookingLink(), save.getTwitterUrl(), save.getFacebookUrl(),
                save.getLinkedinUrl(), save.getInstagramUrl(), save.getTikTokUrl(), save.getWhatsAppUrl(),
                save.getRewardNotifications(), save.getEmailsFromAdministrators(), save.getMyWeeklyStats(),
                save.getLinkTrackingNotify(), save.getEventNotifications(), 4123, "1", r, r.error);
        assertTrue(r.get().getStatus());
        JsonObject user = backend.server.find("users", "userId", "1");
        assertEquals("Samantha", user.get("firstName").getAsString());
        assertEquals("Springfield", user.get("city").getAsString()); // not sent: kept
        assertEquals("Samantha", backend.account.getFirstName());
        assertEquals("555-0199", backend.account.getPhone());
        assertEquals(1, com.dorvetec.data.account.iAccount.IAccountController.getUserTimeZoneId());

        Backend.Result<ResponseStatus> refused = new Backend.Result<>();
        users.performSaveProfile("A", "B", "", null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, -1, -1, -1, -1, -1, 4123, null, refused, refused.error);
        assertTrue(!refused.get().getStatus() && refused.get().getError() != null);
    }

    @Test
    public void timeZonesAreStoredForTheRepository() {
        UserService users = new UserService(backend.api, db.timeZoneDao(), backend.account);
        Backend.Result<TimeZoneResp> r = new Backend.Result<>();
        users.performGetTimeZones(534545, r, r.error);
        assertTrue(r.get().isOk());
        assertEquals(backend.server.rows("timeZones").size(), db.timeZoneDao().getTimeZones().size());
        assertEquals(r.get().getTimeZones().get(0).getName(), db.timeZoneDao().getTimeZones().get(0).getName());
    }

    @Test
    public void shortUrlIsMadeOnceForALink() {
        UserLumenService lumen = new UserLumenService(backend.api);
        Backend.Result<String> first = new Backend.Result<>();
        lumen.performGetShortUrl("https://share.example/r/1?u=1", 101, first, first.error);
        Backend.Result<String> again = new Backend.Result<>();
        lumen.performGetShortUrl("https://share.example/r/1?u=1", 101, again, again.error);
        assertTrue(first.get().startsWith("http"));
        assertEquals(first.get(), again.get());
        assertEquals("https://share.example/r/1?u=1",
                backend.server.find("shortUrls", "url", "https://share.example/r/1?u=1").get("url").getAsString());
    }

    @Test
    public void signedOutCallsAreRefused() {
        backend.account.signOut();
        Backend.Result<String> r = new Backend.Result<>();
        new AccountService(backend.api).getLatestAppVersion(r, r.error);
        assertEquals(401, ((ExThrowable) r.failure()).getCode());
        assertNull(backend.account.getToken());
    }
}
