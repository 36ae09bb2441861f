/*
 * STAND-IN for the app's backend, used by the tests and the local start (not part of the app).
 * A small working replacement of the server: it holds users, contacts, tags, notes, reminders,
 * resources and categories, personal resources, campaigns with their e-mails, notifications,
 * activity log, events, teammates, courses and modules, lead sources, statistics, contests, countries, states and time zones in
 * memory, seeded from seed.json beside this file, and serves the HTTP API the app's services call
 * (com.dorvetec.data.service.api.ApiRest, summed up in its javadoc) on a free loopback port. Every
 * endpoint does its work on that state. Sign-in checks the password (SHA-256 in the seed); the
 * other calls need "Authorization: Bearer <token>". Seeded user: sam.tester@example.com /
 * Password1, a standard (unpaid) user. Only JDK HttpServer and Gson.
 */
package com.dorvetec.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The profile keys PUT profile stores; RENAMED gives the account's own names of three of them. */
    private static final String[] PROFILE_KEYS = {"firstName", "lastName", "email", "companyName",
            "address", "suite", "city", "countryId", "stateId", "zip", "phoneNumber",
            "additionalEmailNotification", "repId", "repId2", "customBookingLink", "twitterUrl",
            "facebookUrl", "linkedinUrl", "instagramUrl", "tikTokUrl", "whatsAppUrl",
            "rewardNotifications", "emailsFromAdministrators", "myWeeklyStats", "linkTrackingNotify",
            "eventNotifications"};
    /** What a company's users share: its name, its app, its links and the modules it turns on. */
    private static final String[] COMPANY_KEYS = {"companyName", "disclaimerMessage", "logo", "appName",
            "appIcon", "googlePlayURL", "appStoreURL", "supportData", "resourceBaseUrl", "bizCardBaseUrl",
            "enableBusinessCard", "enableEventModules", "enableYBR", "allowFreeUser", "forceAppVersionUpdate",
            "lockOutToBilling", "teammatesOnOffFlag", "personalEventsOnOffFlag", "personalResourcesOnOffFlag",
            "enableContactJourney", "enablePromoModules", "billingSystemEnabled"};
    private static final Map<String, String> RENAMED = Map.of("phoneNumber", "phone",
            "tikTokUrl", "tikTokURL", "whatsAppUrl", "whatsAppURL");
    private static final String[] CONTACT_KEYS = {"firstName", "lastName", "email", "homeEmail", "workEmail",
            "otherEmail", "phone", "home", "work", "company", "industry", "city", "zip", "stateId", "countryId", "stars"};
    private static final String[] EVENT_KEYS = {"id", "eventName", "eventDate", "eventEndDate"};
    private static final ChronoUnit[] REMINDER_UNITS = {ChronoUnit.MINUTES, ChronoUnit.HOURS, ChronoUnit.DAYS};

    private final JsonObject state;
    /** session token -> userId */
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    private BackendStandIn(JsonObject seed) {
        this.state = seed;
        // account
        route("POST", "auth/sign-in", false, this::signIn);
        route("POST", "auth/sign-up", false, this::signUp);
        route("POST", "auth/sign-out", true, c -> {
            sessions.remove(c.token);
            return ok(null);
        });
        route("GET", "app/latest-version", true, c -> ok(state.get("appVersion")));
        // user
        route("PUT", "profile", true, this::saveProfile);
        route("GET", "time-zones", true, c -> ok(pub(rows("timeZones"))));
        // contacts
        route("GET", "contacts", true, c -> {
            JsonArray list = pub(owned("contacts", c.user));
            // each contact carries its labels
            for (JsonElement contact : list) {
                JsonArray labels = new JsonArray();
                for (JsonObject t : where("contactTags", "contactId", lng(contact.getAsJsonObject(), "id"))) {
                    JsonObject tag = get("tags", "id", lng(t, "tagId"), "tag");
                    labels.add(obj("tagId", tag.get("id"), "internalId", tag.get("internalId"), "name", tag.get("name"), "tagType", tag.get("tagType")));
                }
                contact.getAsJsonObject().add("labels", labels);
            }
            return ok(list);
        });
        route("PUT", "contacts/{id}/campaign", true, c -> {
            long campaignId = c.body.get("campaignId").getAsLong();
            if (campaignId != 0) {
                get("campaigns", "id", campaignId, "campaign");
            }
            return changeContact(c, "campaignId", campaignId, "campaignStatus", campaignId != 0 ? 1 : 0);
        });
        route("POST", "contacts/{id}/opt-in-resend", true,
                c -> changeContact(c, "optInResend", c.body.get("optInResend")));
        route("PUT", "contacts/{id}/activity", true, c -> {
            String time = str(c.body, "lastActivity");
            try {
                LocalDateTime.parse(time, UTC);
            } catch (RuntimeException e) {
                throw new Fail(400, "lastActivity must be yyyy-MM-dd HH:mm:ss");
            }
            return changeContact(c, "updatedAt", time);
        });
        route("PUT", "contacts/{id}/hash", true, c -> changeContact(c, "contactHash", c.body.get("contactHash")));
        route("DELETE", "contacts/{id}/reminders/{id}", true, c -> {
            JsonObject contact = contact(c, c.id(0));
            JsonObject reminder = get("reminders", "id", c.id(1), "reminder");
            if (reminder.get("contactId").getAsLong() != contact.get("id").getAsLong()) {
                throw new Fail(404, "Unknown reminder");
            }
            table("reminders").remove(reminder);
            return ok(null);
        });
        route("GET", "contacts/{id}/status", true, c -> {
            JsonObject contact = contact(c, c.id(0));
            boolean none = lng(contact, "campaignStatus") == 0 && lng(contact, "resourceStatus") == 0;
            return ok(none ? null : obj("contactId", contact.get("id")));
        });
        route("POST", "contacts", true, c -> {
            JsonObject row = obj("id", nextId("contacts", "id"), "ownerId", c.user, "campaignId", 0, "points", 0,
                    "createdAt", now(), "updatedAt", now(), "optInResend", 0);
            table("contacts").add(row);
            log(row, "Contact added");
            return setContact(row, contactPairs(c.body));
        });
        route("PUT", "contacts/{id}", true, c -> changeContact(c, contactPairs(c.body)));
        route("DELETE", "contacts/{id}", true, c -> {
            long id = lng(contact(c, c.id(0)), "id");
            drop("contacts", "id", id);
            for (String t : new String[]{"notes", "reminders", "contactTags", "activities"}) {
                drop(t, "contactId", id);
            }
            return ok(null);
        });
        route("GET", "contacts/{id}/notes", true, c -> {
            contact(c, c.id(0));
            List<JsonObject> list = where("notes", "contactId", c.id(0));
            list.sort(Comparator.comparing((JsonObject n) -> lng(n, "id")).reversed());
            return ok(pub(list));
        });
        route("POST", "contacts/{id}/notes", true, c -> {
            JsonObject contact = contact(c, c.id(0));
            JsonObject note = obj("id", nextId("notes", "id"), "contactId", contact.get("id"), "description", c.body.get("description"));
            table("notes").add(note);
            log(contact, "Note added");
            return ok(pub(note));
        });
        route("PUT", "contacts/{id}/notes/{id}", true, c -> {
            JsonObject note = get("notes", "id", c.id(1), "note");
            if (lng(note, "contactId") != lng(contact(c, c.id(0)), "id")) {
                throw new Fail(404, "Unknown note");
            }
            note.add("description", c.body.get("description"));
            return ok(pub(note));
        });
        route("GET", "contacts/{id}/activity-log", true, c -> {
            contact(c, c.id(0));
            return activities(where("activities", "contactId", c.id(0)));
        });
        route("GET", "activity-log", true, c -> activities(ofMyContacts("activities", c.user)));
        route("GET", "reminders", true, c -> ok(pub(ofMyContacts("reminders", c.user))));
        route("GET", "contacts/{id}/resources/{id}/status", true, c -> {
            contact(c, c.id(0));
            String sent = null, viewed = null;
            int views = 0;
            for (JsonObject s : where("sends", "contactId", c.id(0))) {
                if (s.getAsJsonArray("resourceIds").contains(new JsonPrimitive(c.id(1)))) {
                    sent = later(sent, str(s, "sentAt"));
                }
            }
            for (JsonObject a : where("activities", "contactId", c.id(0))) {
                if ("view".equals(str(a, "type")) && lng(a, "resourceId") == c.id(1)) {
                    views++;
                    viewed = later(viewed, str(a, "createdAt"));
                }
            }
            return ok(obj("sentDate", sent, "viewedDate", viewed, "viewCount", views));
        });
        // places
        route("GET", "countries", true, c -> ok(pub(rows("countries"))));
        route("GET", "states", true, c -> ok(pub(rows("states"))));
        // resources
        route("GET", "resources", true, c -> {
            String contactId = c.query.get("contactId");
            JsonArray list = new JsonArray();
            for (JsonObject r : rows("resources")) {
                JsonElement forContact = r.get("contactId");
                if (forContact == null || forContact.isJsonNull()
                        || forContact.getAsString().equals(contactId)) {
                    list.add(resource(r, c.user));
                }
            }
            return ok(list);
        });
        route("GET", "resources/categories", true, c -> obj("status", 200, "data", pub(rows("categories"))));
        route("GET", "resources/short-message", true, c -> obj("resource", state.get("shortMessage")));
        route("POST", "resources/send", true, this::sendResources);
        route("GET", "personal-resources", true, c -> {
            String search = c.query.getOrDefault("search", "").toLowerCase();
            int limit = Integer.parseInt(c.query.getOrDefault("limit", "100"));
            JsonArray list = new JsonArray();
            for (JsonObject r : owned("personalResources", c.user)) {
                if (list.size() < limit && str(r, "name").toLowerCase().contains(search)) {
                    list.add(pub(r));
                }
            }
            return ok(list);
        });
        route("POST", "personal-resources", true, c -> savePersonalResource(c, null));
        route("PUT", "personal-resources/{id}", true, c -> savePersonalResource(c,
                mine(get("personalResources", "resourceId", c.id(0), "resource"), c.user, "resource")));
        route("DELETE", "personal-resources/{id}", true, c -> {
            table("personalResources").remove(mine(get("personalResources", "resourceId", c.id(0), "resource"), c.user, "resource"));
            return obj("status", 200, "message", "The resource is deleted");
        });
        // campaigns
        route("GET", "campaigns", true, c -> {
            List<JsonObject> list = rows("campaigns");
            list.sort(Comparator.comparing((JsonObject r) -> str(r, "name")));
            return ok(pick(list, "id", "sortId", "name", "description"));
        });
        route("GET", "campaigns/{id}", true, c -> {
            JsonObject campaign = get("campaigns", "id", c.id(0), "campaign");
            List<JsonObject> emails = new ArrayList<>();
            campaign.getAsJsonArray("emails").forEach(e -> emails.add(e.getAsJsonObject()));
            emails.sort(Comparator.comparing((JsonObject e) -> lng(e, "day")));
            JsonObject reply = pick(campaign, "id", "name", "description");
            reply.add("emails", pick(emails, "id", "subject", "day"));
            return ok(reply);
        });
        route("GET", "campaign-emails/{id}", true, c -> {
            for (JsonObject campaign : rows("campaigns")) {
                for (JsonElement e : campaign.getAsJsonArray("emails")) {
                    if (lng(e.getAsJsonObject(), "id") == c.id(0)) {
                        return ok(pick(e.getAsJsonObject(), "id", "subject", "day", "html"));
                    }
                }
            }
            throw new Fail(404, "Unknown campaign e-mail");
        });
        route("POST", "short-urls", true, c -> {
            String url = str(c.body, "url");
            if (url == null || !url.matches("https?://\\S+")) {
                throw new Fail(422, "The link is not a valid URL");
            }
            JsonObject row = find("shortUrls", "url", url);
            if (row == null) {
                long id = nextId("shortUrls", "id");
                row = obj("id", id, "code", Long.toString(id + 1000, 36), "url", url);
                table("shortUrls").add(row);
            }
            return ok(state.get("shortUrlBase").getAsString() + str(row, "code"));
        });
        route("POST", "business-card/sent", true, c -> {
            long contactId = c.body.get("contactId").getAsLong();
            if (contactId != 0) {
                contact(c, contactId);
            }
            table("businessCardSends").add(obj("id", nextId("businessCardSends", "id"), "ownerId", c.user,
                    "contactId", contactId, "type", c.body.get("type"), "sentAt", now()));
            return ok(null);
        });
        // notifications
        route("GET", "notifications", true, c -> {
            List<JsonObject> list = owned("notifications", c.user);
            list.sort(Comparator.comparing((JsonObject n) -> str(n, "createdAt")).reversed());
            return ok(pub(list));
        });
        route("PUT", "notifications/{id}/read", true, c -> {
            mine(get("notifications", "id", c.id(0), "notification"), c.user, "notification").addProperty("isView", 1);
            return ok(null);
        });
        // promos
        route("GET", "contests/{id}", true, c -> {
            JsonObject contest = pub(get("contests", "id", c.id(0), "contest"));
            boolean resources = contest.get("isResource").getAsBoolean();
            JsonObject names = new JsonObject();
            for (JsonElement id : contest.getAsJsonArray("itemIds")) {
                JsonObject item = find(resources ? "resources" : "campaigns", "id", id.getAsLong());
                if (item != null) {
                    names.add(id.getAsString(), item.get("name"));
                }
            }
            contest.remove("itemIds");
            contest.add("data", names);
            return ok(contest);
        });
        route("GET", "contests", true, c -> ok(pick(rows("contests"), "id", "name", "award", "endDate")));
        // events: the user's own, and the company's in the month by country/state or within radius of zip
        route("GET", "events", true, c -> {
            String month = String.format("%04d-%02d", Integer.parseInt(c.query.get("year")), Integer.parseInt(c.query.get("month")));
            String zip = c.query.get("zip");
            long country = Long.parseLong(c.query.getOrDefault("countryId", "0"));
            long stateId = Long.parseLong(c.query.getOrDefault("stateId", "0"));
            List<JsonObject> list = rows("events");
            list.removeIf(e -> !str(e, "eventDate").startsWith(month) || (e.has("ownerId") ? !c.user.equals(str(e, "ownerId"))
                    : zip != null ? !near(zip, str(e, "zip"), c.query) : country != 0 && country != lng(e, "countryId")
                    || stateId != 0 && lng(e, "stateId") != 0 && stateId != lng(e, "stateId")));
            list.sort(Comparator.comparing((JsonObject e) -> str(e, "eventDate")));
            return ok(pick(list, EVENT_KEYS));
        });
        route("POST", "events", true, c -> {
            LocalDateTime start = time(str(c.body, "eventDate"));
            if (str(c.body, "eventEndDate") != null) {
                time(str(c.body, "eventEndDate"));
            }
            JsonObject event = obj("id", nextId("events", "id"), "ownerId", c.user, "eventName", c.body.get("eventName"),
                    "eventDate", c.body.get("eventDate"), "eventEndDate", c.body.get("eventEndDate"));
            table("events").add(event);
            long value = lng(c.body, "reminderValue");
            if (value > 0) {
                table("eventReminders").add(obj("id", nextId("eventReminders", "id"), "ownerId", c.user, "eventId", event.get("id"),
                        "remindAt", start.minus(value, REMINDER_UNITS[(int) lng(c.body, "reminderUnit")]).format(UTC)));
            }
            return ok(pick(event, EVENT_KEYS));
        });
        // teammates
        route("GET", "teammates", true, c -> {
            JsonArray team = new JsonArray();
            JsonArray invites = new JsonArray();
            owned("teammates", c.user).forEach(t -> team.add(person(str(t, "userId"))));
            for (JsonObject invite : where("invites", "toUserId", c.user)) {
                JsonObject item = person(str(invite, "fromUserId"));
                item.add("reqByUserId", item.get("id"));
                item.add("id", invite.get("id"));
                invites.add(item);
            }
            return ok(obj("teammates", team, "invites", invites));
        });
        route("GET", "teammates/search", true, c -> {
            JsonObject user = userByEmail(c.query.get("email"));
            return ok(user == null ? null : person(str(user, "userId")));
        });
        route("POST", "teammates/invites", true, c -> {
            String to = str(c.body, "userId");
            if (find("users", "userId", to) == null || to.equals(c.user)) {
                return obj("status", false, "error", "Unknown user");
            } else if (teammate(c.user, to) || where("invites", "toUserId", to).stream().anyMatch(i -> c.user.equals(str(i, "fromUserId")))) {
                return obj("status", false, "error", "Already a teammate or invited");
            }
            table("invites").add(obj("id", nextId("invites", "id"), "fromUserId", c.user, "toUserId", to, "createdAt", now()));
            return ok(null);
        });
        route("POST", "teammates/invites/{id}/answer", true, c -> {
            JsonObject invite = get("invites", "id", c.id(0), "invite");
            int answer = c.body.get("answer").getAsInt();
            if (!c.user.equals(str(invite, "toUserId"))) {
                throw new Fail(404, "Unknown invite");
            } else if (answer < 1 || answer > 3) {
                throw new Fail(400, "Unknown answer");
            }
            String from = str(invite, "fromUserId");
            if (answer < 3) {
                join(from, c.user);
            }
            if (answer == 2) {
                join(c.user, from);
            }
            table("invites").remove(invite);
            return ok(null);
        });
        route("POST", "teammates/{id}/call-request/answer", true, c -> {
            get("users", "userId", c.id(0), "teammate");
            int answer = c.body.get("answer").getAsInt();
            if (answer < 1 || answer > 4) {
                throw new Fail(400, "Unknown answer");
            }
            table("callAnswers").add(obj("id", nextId("callAnswers", "id"), "ownerId", c.user, "teammateId", c.id(0),
                    "reqToUserId", c.body.get("reqToUserId"), "logId", c.body.get("logId"), "answer", answer, "createdAt", now()));
            return ok(null);
        });
        // training, leads, statistics
        route("GET", "courses", true, c -> ok(pick(rows("courses"), "id", "name", "description", "thumbnail", "type", "free")));
        route("GET", "courses/{id}/modules", true, c -> {
            JsonObject course = get("courses", "id", c.path.group(1), "course");
            JsonArray modules = new JsonArray();
            for (JsonElement m : course.getAsJsonArray("modules")) {
                JsonObject module = pick(m.getAsJsonObject(), "id", "name", "description", "moduleVideo");
                module.add("courseId", course.get("id"));
                modules.add(module);
            }
            JsonObject at = owned("courseProgress", c.user).stream()
                    .filter(p -> str(p, "courseId").equals(c.path.group(1))).findFirst().orElse(null);
            long current = at != null ? lng(at, "moduleId") : modules.isEmpty() ? 0 : lng(modules.get(0).getAsJsonObject(), "id");
            return ok(obj("modules", modules, "currentModuleId", current));
        });
        route("GET", "lead-sources", true, c -> ok(pick(owned("leadSources", c.user), "id", "name", "description", "link")));
        // engagement: what the user's contacts did (the log less the user's own entries)
        route("GET", "statistics", true, c -> {
            List<JsonObject> log = ofMyContacts("activities", c.user);
            log.removeIf(a -> "user".equals(str(a, "type")));
            return ok(obj("totalEngagement", log.size(), "resourceViews", log.stream().filter(a -> "view".equals(str(a, "type"))).count(),
                    "emailOptIns", log.stream().filter(a -> "optIn".equals(str(a, "type"))).count()));
        });
    }

    /** Loads seed.json and serves on 127.0.0.1 at a free port. */
    public static BackendStandIn start() {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            BackendStandIn backend = new BackendStandIn(
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The whole live state (tables by name), for tests to read or prepare. */
    public synchronized JsonObject state() {
        return state;
    }

    /** The live rows of a table, e.g. rows("contacts"). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        table(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** The live row of table whose key equals value (compared as text), or null. */
    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonObject row : rows(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /* endpoints ********************************************************************************/

    private Object signIn(Call c) {
        JsonObject user = userByEmail(str(c.body, "email"));
        if (user == null || !str(user, "passwordSha256").equals(sha256(str(c.body, "password")))) {
            throw new Fail(401, "Wrong e-mail or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(user, "userId"));
        JsonObject reply = ok(account(user));
        reply.addProperty("token", token);
        return reply;
    }

    /** A new standard user with the company's settings (COMPANY_KEYS of the first user) and no data of its own. */
    private Object signUp(Call c) {
        String email = str(c.body, "email");
        if (email == null || email.isBlank() || str(c.body, "password") == null || str(c.body, "password").isEmpty()) {
            return obj("status", false, "error", "The e-mail and the password are required");
        } else if (userByEmail(email) != null) {
            return obj("status", false, "error", "The e-mail is already in use");
        }
        JsonObject company = rows("users").get(0);
        JsonObject user = new JsonObject();
        for (String key : COMPANY_KEYS) {
            user.add(key, company.get(key).deepCopy());
        }
        user.add("userId", GSON.toJsonTree(String.valueOf(nextId("users", "userId"))));
        for (String key : new String[]{"firstName", "lastName", "email"}) {
            user.add(key, GSON.toJsonTree(str(c.body, key)));
        }
        user.add("phoneNumber", GSON.toJsonTree(str(c.body, "phone")));
        user.add("passwordSha256", GSON.toJsonTree(sha256(str(c.body, "password"))));
        user.add("plan", GSON.toJsonTree("standard"));
        table("users").add(user);
        return obj("status", true);
    }

    /** Stores the profile: a null or absent string, a -1 int and a null or "0" timeZoneId keep the stored value. */
    private Object saveProfile(Call c) {
        JsonObject user = find("users", "userId", c.user);
        String email = str(c.body, "email");
        JsonObject other = userByEmail(email);
        if (email != null && email.isBlank()) {
            return obj("status", false, "error", "The e-mail is required");
        } else if (other != null && other != user) {
            return obj("status", false, "error", "The e-mail is already in use");
        }
        String timeZoneId = str(c.body, "timeZoneId");
        JsonObject zone = timeZoneId == null || timeZoneId.equals("0") ? null : find("timeZones", "timeZoneId", timeZoneId);
        if (zone == null && timeZoneId != null && !timeZoneId.equals("0")) {
            return obj("status", false, "error", "Unknown time zone");
        }
        for (String key : PROFILE_KEYS) {
            JsonElement value = c.body.get(key);
            boolean keep = value == null || value.isJsonNull()
                    || value.getAsJsonPrimitive().isNumber() && value.getAsInt() == -1;
            if (!keep) {
                user.add(key, value);
            }
        }
        if (zone != null) {
            user.add("timeZoneId", zone.get("timeZoneId"));
            user.add("timeZone", zone.get("abbreviation"));
        }
        return ok(account(user));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : rows("users")) {
            if (str(u, "email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private Object sendResources(Call c) {
        long contactId = c.body.get("contactId").getAsLong();
        int type = c.body.get("type").getAsInt();
        if (type < 0 || type > 2) {
            throw new Fail(400, "Unknown send type");
        }
        JsonArray ids = c.body.getAsJsonArray("resourceIds");
        for (JsonElement id : ids) {
            JsonObject own = find("personalResources", "resourceId", id.getAsLong());
            if (find("resources", "id", id.getAsLong()) == null && (own == null || !c.user.equals(str(own, "ownerId")))) {
                throw new Fail(404, "Unknown resource " + id);
            }
        }
        if (contactId != 0) {
            JsonObject contact = contact(c, contactId);
            contact.addProperty("resourceStatus", Math.max(1, lng(contact, "resourceStatus")));
            contact.addProperty("updatedAt", now());
        }
        table("sends").add(obj("id", nextId("sends", "id"), "ownerId", c.user, "contactId", contactId,
                "resourceIds", ids, "type", type, "sentAt", now()));
        return ok(null);
    }

    /** Creates (row null) or updates a personal resource of the caller. */
    private Object savePersonalResource(Call c, JsonObject row) {
        JsonObject b = c.body;
        if (find("categories", "id", b.get("categoryId").getAsLong()) == null) {
            return obj("status", 400, "message", "Unknown category");
        }
        JsonObject company = null;
        String link = str(b, "link");
        if ("1".equals(str(b, "addedFromExisting"))) {
            String companyId = str(b, "companyResourceId");
            company = companyId == null ? null : find("resources", "id", companyId);
            if (company == null) {
                return obj("status", 400, "message", "Unknown company resource");
            }
            link = "";
        } else if (link == null || !link.matches("https?://\\S+")) {
            throw new Fail(422, "The link is not a valid URL");
        }
        if (row == null) {
            row = obj("resourceId", nextId("personalResources", "resourceId"), "ownerId", c.user);
            table("personalResources").add(row);
        }
        for (String key : new String[]{"name", "subject", "shortMessage", "longMessage", "categoryId"}) {
            row.add(key, b.has(key) ? b.get(key) : JsonNull.INSTANCE);
        }
        row.addProperty("link", link);
        row.add("companyResourceId", company == null ? JsonNull.INSTANCE : company.get("id"));
        row.add("accountResourceTypeId", company == null ? GSON.toJsonTree(8) : company.get("accountResourceTypeId"));
        return obj("status", 200, "message", "The resource is saved", "data", pub(row));
    }

    /** Sets pairs of contact fields on the caller's contact {id}; replies {"data":[contact]}. */
    private Object changeContact(Call c, Object... pairs) {
        return setContact(contact(c, c.id(0)), pairs);
    }

    private Object setContact(JsonObject contact, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            contact.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        JsonArray data = new JsonArray();
        data.add(pub(contact));
        return obj("data", data);
    }

    private static Object[] contactPairs(JsonObject body) {
        Object[] pairs = new Object[CONTACT_KEYS.length * 2];
        for (int i = 0; i < CONTACT_KEYS.length; i++) {
            pairs[2 * i] = CONTACT_KEYS[i];
            pairs[2 * i + 1] = body.get(CONTACT_KEYS[i]);
        }
        return pairs;
    }

    private void log(JsonObject contact, String text) {
        table("activities").add(obj("id", nextId("activities", "id"), "contactId", contact.get("id"), "type", "user",
                "description", text, "createdAt", now()));
    }

    private Object activities(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "createdAt")).thenComparing(a -> lng(a, "id")).reversed());
        return ok(pick(list, "id", "contactId", "description", "createdAt"));
    }

    /** A user as a teammate item: id (the user id), name, email. */
    private JsonObject person(String userId) {
        JsonObject u = get("users", "userId", userId, "user");
        return obj("id", lng(u, "userId"), "name", str(u, "firstName") + " " + str(u, "lastName"), "email", u.get("email"));
    }

    private boolean teammate(String ownerId, String userId) {
        return owned("teammates", ownerId).stream().anyMatch(t -> userId.equals(str(t, "userId")));
    }

    private void join(String ownerId, String userId) {
        if (!teammate(ownerId, userId)) {
            table("teammates").add(obj("ownerId", ownerId, "userId", userId, "since", now()));
        }
    }

    /** Whether zip codes a and b (seed "zips": [lat, lon]) lie within the query's radius (unit "km", else miles). */
    private boolean near(String a, String b, Map<String, String> query) {
        JsonObject zips = state.getAsJsonObject("zips");
        if (b == null || !zips.has(a) || !zips.has(b)) {
            return false;
        }
        double[] p = GSON.fromJson(zips.get(a), double[].class), q = GSON.fromJson(zips.get(b), double[].class);
        double la = Math.toRadians(p[0]), lb = Math.toRadians(q[0]);
        double km = 6371 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb)
                + Math.cos(la) * Math.cos(lb) * Math.cos(Math.toRadians(q[1] - p[1]))));
        return km / ("km".equals(query.get("unit")) ? 1 : 1.609344) <= Double.parseDouble(query.get("radius"));
    }

    /**
     * The account as the app reads it: the user (its profile keys too) without its password, with
     * the account's names of three profile keys; greyOut follows the plan.
     */
    private JsonObject account(JsonObject user) {
        JsonObject account = pub(user);
        RENAMED.forEach((profileKey, accountKey) -> account.add(accountKey, user.get(profileKey)));
        account.addProperty("greyOut", standard(user) ? 1 : 0);
        return account;
    }

    private boolean standard(JsonObject user) {
        return !"pro".equals(str(user, "plan"));
    }

    /** A company resource as served; a proOnly one is greyed out for a standard user. */
    private JsonObject resource(JsonObject row, String userId) {
        JsonObject r = pub(row);
        r.addProperty("greyOut", row.has("proOnly") && row.get("proOnly").getAsBoolean()
                && standard(find("users", "userId", userId)));
        return r;
    }

    /* state helpers *****************************************************************************/

    private JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    private List<JsonObject> owned(String table, String userId) {
        List<JsonObject> list = rows(table);
        list.removeIf(r -> !userId.equals(str(r, "ownerId")));
        return list;
    }

    private JsonObject get(String table, String key, Object value, String what) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new Fail(404, "Unknown " + what);
        }
        return row;
    }

    private List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> list = rows(table);
        list.removeIf(r -> !String.valueOf(value).equals(str(r, key)));
        return list;
    }

    private List<JsonObject> ofMyContacts(String table, String userId) {
        List<JsonObject> list = rows(table);
        List<String> contacts = owned("contacts", userId).stream().map(ct -> str(ct, "id")).toList();
        list.removeIf(r -> !contacts.contains(str(r, "contactId")));
        return list;
    }

    private void drop(String table, String key, Object value) {
        table(table).asList().removeIf(r -> String.valueOf(value).equals(str(r.getAsJsonObject(), key)));
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, row.has(key) ? row.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return o;
    }

    private static JsonArray pick(List<JsonObject> rows, String... keys) {
        JsonArray list = new JsonArray();
        rows.forEach(r -> list.add(pick(r, keys)));
        return list;
    }

    private static JsonObject mine(JsonObject row, String userId, String what) {
        if (!userId.equals(str(row, "ownerId"))) {
            throw new Fail(404, "Unknown " + what);
        }
        return row;
    }

    private JsonObject contact(Call c, long id) {
        return mine(get("contacts", "id", id, "contact"), c.user, "contact");
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table)) {
            max = Math.max(max, lng(row, key));
        }
        return max + 1;
    }

    /** A copy without the server-only keys (ownerId, passwordSha256, proOnly). */
    private static JsonObject pub(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : new String[]{"ownerId", "passwordSha256", "proOnly"}) {
            copy.remove(key);
        }
        return copy;
    }

    private static JsonArray pub(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(r -> list.add(pub(r)));
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("status", true, "data", data);
    }

    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text, UTC);
        } catch (RuntimeException e) {
            throw new Fail(400, "Dates must be yyyy-MM-dd HH:mm:ss");
        }
    }

    private static String later(String a, String b) {
        return a == null || b.compareTo(a) > 0 ? b : a;
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(UTC);
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /* HTTP **************************************************************************************/

    private interface Handler {
        Object run(Call c);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String path, boolean signedIn, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replace("{id}", "([^/]+)"));
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    /** One request: the caller's userId and token (signed-in routes), path ids, query and JSON body. */
    private static final class Call {
        String user;
        String token;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        long id(int i) {
            try {
                return Long.parseLong(path.group(i + 1));
            } catch (NumberFormatException e) {
                throw new Fail(404, "Unknown id " + path.group(i + 1));
            }
        }
    }

    /** A refused call: HTTP code and {"status":false,"error":text}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private void route(String method, String path, boolean signedIn, Handler handler) {
        routes.add(new Route(method, path, signedIn, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try {
            synchronized (this) {
                reply = dispatch(exchange);
            }
        } catch (Fail f) {
            code = f.code;
            reply = obj("status", false, "error", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = obj("status", false, "error", "Bad request: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Call c = new Call();
            c.path = m;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            c.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            c.user = c.token == null ? null : sessions.get(c.token);
            if (route.signedIn && c.user == null) {
                throw new Fail(401, "Not signed in");
            }
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                c.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) {
                c.body = JsonParser.parseString(body).getAsJsonObject();
            }
            return route.handler.run(c);
        }
        throw new Fail(404, "No endpoint " + exchange.getRequestMethod() + " /" + path);
    }
}
