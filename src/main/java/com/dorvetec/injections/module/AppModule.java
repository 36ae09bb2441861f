/*
 * Supplies the app-wide data layer to the dependency graph: one Room database that every DAO
 * provider reads its DAO from, plus the account, settings, preference and notification helpers.
 * Providers marked @Singleton run once per component, and their result is reused. Unmarked
 * providers run again for every injection. The @Binds methods have no body: each maps an interface
 * to the concrete binding above it or to a class with an injectable constructor. PrefHelper is
 * built from the IAccountController binding, so it always receives the same account controller the
 * rest of the app uses.
 */
package com.dorvetec.injections.module;

import android.content.Context;

import androidx.room.Room;

import com.dorvetec.data.account.AccountController;
import com.dorvetec.data.account.SettingsController;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.dao.CampaignDao;
import com.dorvetec.data.dao.ContactActivityDao;
import com.dorvetec.data.dao.ContactDao;
import com.dorvetec.data.dao.ContactJourneyDao;
import com.dorvetec.data.dao.ContactNoteDao;
import com.dorvetec.data.dao.ContactRemainderDao;
import com.dorvetec.data.dao.ContactStatusDao;
import com.dorvetec.data.dao.ContactStatusFilterSelDao;
import com.dorvetec.data.dao.ContactTagSelDao;
import com.dorvetec.data.dao.ContactTagsDao;
import com.dorvetec.data.dao.CountryDao;
import com.dorvetec.data.dao.EventItemDao;
import com.dorvetec.data.dao.PersonalResourceDao;
import com.dorvetec.data.dao.ResCategoryDao;
import com.dorvetec.data.dao.ResourceDao;
import com.dorvetec.data.dao.StateDao;
import com.dorvetec.data.dao.TagDao;
import com.dorvetec.data.dao.TimeZoneDao;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.service.iService.IAccountService;
import com.dorvetec.injections.utils.helper.ContactManager;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.injections.utils.helper.NotificationHelper;
import com.dorvetec.injections.utils.helper.PrefHelper;
import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.injections.utils.iUtils.IDateFormatter;
import com.dorvetec.injections.utils.iUtils.INotificationHelper;
import com.dorvetec.injections.utils.iUtils.IPrefHelper;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * The local database and its DAOs, the signed-in account, settings, preferences and helpers.
 */
@Module
public abstract class AppModule {

    /**
     * Room opens the database file under this name; a different name would start from an empty
     * file and leave the existing one unused.
     */
    static final String DATABASE_NAME = "dorvetec.db";

    /**
     * Scoped so that every DAO and every caller share one open database instance.
     */
    @Provides
    @Singleton
    static AppDatabase provideDatabase(Context context) {
        // allowMainThreadQueries stops Room from throwing when a DAO is called on the UI thread,
        // so screens may query synchronously.
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Each DAO provider here is unscoped and simply asks the singleton database for its DAO, so it
     * runs on every injection of that DAO type.
     */
    @Provides
    static ContactDao provideContactDao(AppDatabase db) {
        return db.contactDao();
    }

    @Provides
    static TagDao provideTagDao(AppDatabase db) {
        return db.tagDao();
    }

    @Provides
    static ContactTagsDao provideContactTagsDao(AppDatabase db) {
        return db.contactTagsDao();
    }

    @Provides
    static ContactTagSelDao provideContactTagSelDao(AppDatabase db) {
        return db.contactTagSelDao();
    }

    @Provides
    static ContactStatusDao provideContactStatusDao(AppDatabase db) {
        return db.contactStatusDao();
    }

    @Provides
    static ContactStatusFilterSelDao provideContactStatusFilterSelDao(AppDatabase db) {
        return db.contactStatusFilterSelDao();
    }

    @Provides
    static ContactJourneyDao provideContactJourneyDao(AppDatabase db) {
        return db.contactJourneyDao();
    }

    @Provides
    static ContactActivityDao provideContactActivityDao(AppDatabase db) {
        return db.contactActivityDao();
    }

    @Provides
    static ContactRemainderDao provideContactRemainderDao(AppDatabase db) {
        return db.contactRemainderDao();
    }

    @Provides
    static CampaignDao provideCampaignDao(AppDatabase db) {
        return db.campaignDao();
    }

    @Provides
    static ContactNoteDao provideContactNoteDao(AppDatabase db) {
        return db.contactNoteDao();
    }

    @Provides
    static CountryDao provideCountryDao(AppDatabase db) {
        return db.countryDao();
    }

    @Provides
    static StateDao provideStateDao(AppDatabase db) {
        return db.stateDao();
    }

    @Provides
    static EventItemDao provideEventItemDao(AppDatabase db) {
        return db.eventItemDao();
    }

    @Provides
    static ResourceDao provideResourceDao(AppDatabase db) {
        return db.resourceDao();
    }

    @Provides
    static PersonalResourceDao providePersonalResourceDao(AppDatabase db) {
        return db.personalResourceDao();
    }

    @Provides
    static ResCategoryDao provideResCategoryDao(AppDatabase db) {
        return db.resCategoryDao();
    }

    @Provides
    static TimeZoneDao provideTimeZoneDao(AppDatabase db) {
        return db.timeZoneDao();
    }

    /** One account controller for the app: it caches the signed-in account. */
    @Provides
    @Singleton
    static AccountController provideAccountController(Context context, IAccountService accountService) {
        // Needs IAccountService, which ServiceModule binds to AccountService, so this module only
        // resolves in a component that also installs ServiceModule.
        return new AccountController(context, accountService);
    }

    /**
     * The AccountController binding is scoped, so every IAccountController injection receives that
     * one instance.
     */
    @Binds
    abstract IAccountController bindAccountController(AccountController accountController);

    @Provides
    @Singleton
    static SettingsController provideSettingsController(Context context) {
        // Also one per component, and handed out through the ISettingsController binding below.
        return new SettingsController(context);
    }

    @Binds
    abstract ISettingsController bindSettingsController(SettingsController settingsController);

    @Provides
    @Singleton
    static IPrefHelper providePrefHelper(Context context, IAccountController accountController) {
        // Scope sits on the interface binding, so one PrefHelper exists, built with the shared
        // account controller.
        return new PrefHelper(context, accountController);
    }

    @Binds
    abstract IDateFormatter bindDateFormatter(DateFormatter dateFormatter);

    @Binds
    abstract IContactManager bindContactManager(ContactManager contactManager);

    @Provides
    @Singleton
    static INotificationHelper provideNotificationHelper() {
        // NotificationHelper takes no dependencies and is created with new, once per component.
        return new NotificationHelper();
    }
}
