/*
 * Wires the network layer: one REST client, plus the mapping from each remote-service interface to
 * its implementation. The client is built once per component by ApiFactory and shared by every
 * service that injects it. The services themselves are created through their own injectable
 * constructors. The IAccountService bound here is what AppModule's account controller provider
 * consumes, so both modules must be installed in the same component.
 */
package com.dorvetec.injections.module;

import android.content.Context;

import com.dorvetec.data.service.AccountService;
import com.dorvetec.data.service.CoursesService;
import com.dorvetec.data.service.EventsService;
import com.dorvetec.data.service.LeadsService;
import com.dorvetec.data.service.StatisticService;
import com.dorvetec.data.service.TeammateService;
import com.dorvetec.data.service.ContactLumenService;
import com.dorvetec.data.service.DataService;
import com.dorvetec.data.service.InitialSyncService;
import com.dorvetec.data.service.NotificationsService;
import com.dorvetec.data.service.PromosContestService;
import com.dorvetec.data.service.UserLumenService;
import com.dorvetec.data.service.UserService;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.data.service.api.ApiRest;
import com.dorvetec.data.service.iService.IAccountService;
import com.dorvetec.data.service.iService.ICoursesService;
import com.dorvetec.data.service.iService.IEventsService;
import com.dorvetec.data.service.iService.ILeadsService;
import com.dorvetec.data.service.iService.IStatisticService;
import com.dorvetec.data.service.iService.ITeammateService;
import com.dorvetec.data.service.iService.IContactLumenService;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.data.service.iService.IInitialSyncService;
import com.dorvetec.data.service.iService.INotificationsService;
import com.dorvetec.data.service.iService.IPromosContestService;
import com.dorvetec.data.service.iService.IUserLumenService;
import com.dorvetec.data.service.iService.IUserService;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * The backend: one API client (its address is the server setting) and the services over it.
 */
@Module
public abstract class ServiceModule {

    @Provides
    @Singleton
    static ApiRest provideApiRest(Context context) {
        return ApiFactory.create(context);
    }

    /**
     * These bindings carry no scope of their own, so a service is shared only if its class
     * declares a scope; otherwise each injection point gets a fresh one.
     */
    @Binds
    abstract IAccountService bindAccountService(AccountService service);

    @Binds
    abstract IDataService bindDataService(DataService service);

    @Binds
    abstract IUserService bindUserService(UserService service);

    @Binds
    abstract IUserLumenService bindUserLumenService(UserLumenService service);

    @Binds
    abstract IContactLumenService bindContactLumenService(ContactLumenService service);

    @Binds
    abstract IInitialSyncService bindInitialSyncService(InitialSyncService service);

    @Binds
    abstract INotificationsService bindNotificationsService(NotificationsService service);

    @Binds
    abstract IPromosContestService bindPromosContestService(PromosContestService service);

    @Binds
    abstract ICoursesService bindCoursesService(CoursesService service);

    @Binds
    abstract IEventsService bindEventsService(EventsService service);

    @Binds
    abstract ILeadsService bindLeadsService(LeadsService service);

    @Binds
    abstract IStatisticService bindStatisticService(StatisticService service);

    @Binds
    abstract ITeammateService bindTeammateService(TeammateService service);
}
