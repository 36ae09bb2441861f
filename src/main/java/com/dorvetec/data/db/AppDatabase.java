/*
 * Declares the Room database: eighteen entity tables, the Converters class that maps types such as
 * Date for storage, and one abstract getter per DAO whose body Room generates. The schema version
 * is 1, and the schema is not exported to a file. Room checks every DAO query against these entity
 * tables at compile time, so a DAO can only name tables of the listed entities.
 */
package com.dorvetec.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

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
import com.dorvetec.data.dao.TagDao;
import com.dorvetec.data.dao.CountryDao;
import com.dorvetec.data.dao.StateDao;
import com.dorvetec.data.dao.EventItemDao;
import com.dorvetec.data.dao.ResourceDao;
import com.dorvetec.data.dao.PersonalResourceDao;
import com.dorvetec.data.dao.ResCategoryDao;
import com.dorvetec.data.dao.TimeZoneDao;
import com.dorvetec.data.entity.CampaignEntity;
import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.data.entity.ContactJourneyEntity;
import com.dorvetec.data.entity.ContactNoteEntity;
import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.data.entity.ContactStatusEntity;
import com.dorvetec.data.entity.ContactStatusFilterSelEntity;
import com.dorvetec.data.entity.ContactTagSelEntity;
import com.dorvetec.data.entity.ContactTagsEntity;
import com.dorvetec.data.entity.TagEntity;
import com.dorvetec.data.entity.CountryEntity;
import com.dorvetec.data.entity.StateEntity;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.entity.PersonalResourceEntity;
import com.dorvetec.data.entity.ResCategoryEntity;
import com.dorvetec.data.entity.TimeZoneEntity;

/**
 * The app's one local database. DAOs are called on the main thread by the code, so the builder
 * allows main-thread queries.
 */
@Database(entities = {
        ContactEntity.class,
        TagEntity.class,
        ContactTagsEntity.class,
        ContactTagSelEntity.class,
        ContactStatusEntity.class,
        ContactStatusFilterSelEntity.class,
        ContactJourneyEntity.class,
        ContactActivityEntity.class,
        ContactRemainderEntity.class,
        CampaignEntity.class,
        ContactNoteEntity.class,
        CountryEntity.class,
        StateEntity.class,
        EventItemEntity.class,
        ResourceEntity.class,
        PersonalResourceEntity.class,
        ResCategoryEntity.class,
        TimeZoneEntity.class,
}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    // Room generates these bodies. Adding an entity or changing a column needs the version raised
    // from 1 together with a migration, because Room refuses to open a stored database whose
    // schema no longer matches its version.
    public abstract ContactDao contactDao();

    public abstract TagDao tagDao();

    public abstract ContactTagsDao contactTagsDao();

    public abstract ContactTagSelDao contactTagSelDao();

    public abstract ContactStatusDao contactStatusDao();

    public abstract ContactStatusFilterSelDao contactStatusFilterSelDao();

    public abstract ContactJourneyDao contactJourneyDao();

    public abstract ContactActivityDao contactActivityDao();

    // This DAO returns LiveData, which Room refreshes when contact_remainders changes.
    public abstract ContactRemainderDao contactRemainderDao();

    public abstract CampaignDao campaignDao();

    public abstract ContactNoteDao contactNoteDao();

    public abstract CountryDao countryDao();

    public abstract StateDao stateDao();

    // The event DAO passes Date values, which works only because Converters is registered on this
    // class.
    public abstract EventItemDao eventItemDao();

    public abstract ResourceDao resourceDao();

    public abstract PersonalResourceDao personalResourceDao();

    public abstract ResCategoryDao resCategoryDao();

    public abstract TimeZoneDao timeZoneDao();
}
