/*
 * Tells Dagger which concrete class stands behind each local-data interface, so that screens and
 * presenters depend only on the interfaces. Every method is an abstract @Binds with one parameter.
 * Dagger builds that parameter through the implementation's injectable constructor and hands the
 * object out wherever the interface is requested. The module creates no objects itself and
 * declares no scope, so how many instances of each exist depends only on the scope declared on the
 * implementation class. An interface may be bound once per component; binding it again here or in
 * another module fails at compile time.
 */
package com.dorvetec.injections.module;

import com.dorvetec.data.dao.DaoContacts;
import com.dorvetec.data.dao.DaoEventsList;
import com.dorvetec.data.dao.DaoResources;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.dao.iDao.IDaoEventsList;
import com.dorvetec.data.dao.iDao.IDaoResources;
import com.dorvetec.data.repository.CampaignRepository;
import com.dorvetec.data.repository.ContactActivityRepository;
import com.dorvetec.data.repository.ContactJourneyRepository;
import com.dorvetec.data.repository.ContactNotesRepository;
import com.dorvetec.data.repository.ContactRemainderRepository;
import com.dorvetec.data.repository.ContactRepository;
import com.dorvetec.data.repository.ContactStatusFilterSelRepository;
import com.dorvetec.data.repository.ContactStatusRepository;
import com.dorvetec.data.repository.ContactTagSelRepository;
import com.dorvetec.data.repository.ContactTagsRepository;
import com.dorvetec.data.repository.CountryRepository;
import com.dorvetec.data.repository.EventItemRepository;
import com.dorvetec.data.repository.ResourceRepository;
import com.dorvetec.data.repository.StateRepository;
import com.dorvetec.data.repository.TagRepository;
import com.dorvetec.data.repository.TimeZoneRepository;
import com.dorvetec.data.repository.UserResourceRepository;
import com.dorvetec.data.repository.iRepository.ICampaignRepository;
import com.dorvetec.data.repository.iRepository.IContactActivityRepository;
import com.dorvetec.data.repository.iRepository.IContactJourneyRepository;
import com.dorvetec.data.repository.iRepository.IContactNotesRepository;
import com.dorvetec.data.repository.iRepository.IContactRemainderRepository;
import com.dorvetec.data.repository.iRepository.IContactRepository;
import com.dorvetec.data.repository.iRepository.IContactStatusFilterSelRepository;
import com.dorvetec.data.repository.iRepository.IContactStatusRepository;
import com.dorvetec.data.repository.iRepository.IContactTagSelRepository;
import com.dorvetec.data.repository.iRepository.IContactTagsRepository;
import com.dorvetec.data.repository.iRepository.ICountryRepository;
import com.dorvetec.data.repository.iRepository.IEventItemRepository;
import com.dorvetec.data.repository.iRepository.IResourceRepository;
import com.dorvetec.data.repository.iRepository.IStateRepository;
import com.dorvetec.data.repository.iRepository.ITagRepository;
import com.dorvetec.data.repository.iRepository.ITimeZoneRepository;
import com.dorvetec.data.repository.iRepository.IUserResourceRepository;

import dagger.Binds;
import dagger.Module;

/**
 * The local-data interfaces bound to their implementations (repositories over the DAOs, and the
 * DAO facades the screens use).
 */
@Module
public abstract class DataModule {

    /**
     * The three DAO facades are resolved like the repositories: their constructor parameters must
     * all be bound in some module of the same component, or the graph does not compile.
     */
    @Binds
    abstract IDaoContacts bindDaoContacts(DaoContacts daoContacts);

    @Binds
    abstract IDaoResources bindDaoResources(DaoResources daoResources);

    @Binds
    abstract IDaoEventsList bindDaoEventsList(DaoEventsList daoEventsList);

    /**
     * Adding a repository means adding one method like this, with the interface as return type and
     * the concrete class as its only parameter.
     */
    @Binds
    abstract ICampaignRepository bindCampaignRepository(CampaignRepository repository);

    @Binds
    abstract IContactActivityRepository bindContactActivityRepository(ContactActivityRepository repository);

    @Binds
    abstract IContactJourneyRepository bindContactJourneyRepository(ContactJourneyRepository repository);

    @Binds
    abstract IContactNotesRepository bindContactNotesRepository(ContactNotesRepository repository);

    @Binds
    abstract IContactRemainderRepository bindContactRemainderRepository(ContactRemainderRepository repository);

    /**
     * The parameter type must be a subtype of the return type; Dagger checks this at compile time
     * and rejects a mismatch.
     */
    @Binds
    abstract IContactRepository bindContactRepository(ContactRepository repository);

    @Binds
    abstract IContactStatusFilterSelRepository bindContactStatusFilterSelRepository(ContactStatusFilterSelRepository repository);

    @Binds
    abstract IContactStatusRepository bindContactStatusRepository(ContactStatusRepository repository);

    @Binds
    abstract IContactTagSelRepository bindContactTagSelRepository(ContactTagSelRepository repository);

    @Binds
    abstract IContactTagsRepository bindContactTagsRepository(ContactTagsRepository repository);

    @Binds
    abstract ICountryRepository bindCountryRepository(CountryRepository repository);

    @Binds
    abstract IEventItemRepository bindEventItemRepository(EventItemRepository repository);

    /**
     * ResourceRepository and UserResourceRepository are bound to separate interfaces, so injecting
     * one never yields the other.
     */
    @Binds
    abstract IResourceRepository bindResourceRepository(ResourceRepository repository);

    @Binds
    abstract IStateRepository bindStateRepository(StateRepository repository);

    @Binds
    abstract ITagRepository bindTagRepository(TagRepository repository);

    @Binds
    abstract ITimeZoneRepository bindTimeZoneRepository(TimeZoneRepository repository);

    @Binds
    abstract IUserResourceRepository bindUserResourceRepository(UserResourceRepository repository);
}
