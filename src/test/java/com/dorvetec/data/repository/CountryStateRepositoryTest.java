/*
 * Checks CountryRepository and StateRepository against an in-memory Room database and a service
 * object. The service answers countries and states from fixed JSON and throws on every other call.
 * Each suspend call goes through run, which blocks on runBlocking and returns the result. The
 * first test seeds old rows, fetches the lists, writes them with deleteAllAndAdd and checks that
 * the old ids are gone. The second checks that deleteOtherItems keeps only the listed ids.
 */
package com.dorvetec.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.dorvetec.data.common.network.ExThrowable;
import com.dorvetec.data.db.AppDatabase;
import com.dorvetec.data.entity.ContactRemainderEntity;
import com.dorvetec.data.entity.CountryEntity;
import com.dorvetec.data.entity.ResourceEntity;
import com.dorvetec.data.entity.StateEntity;
import com.dorvetec.data.service.iService.IInitialSyncService;
import com.dorvetec.model.response.contact.ContactListResponse;
import com.dorvetec.model.response.training.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The country and state sync as the workers run it: the server's list replaces the stored one. */
@RunWith(RobolectricTestRunner.class)
public class CountryStateRepositoryTest {

    /** Answers with the lists as the server sends them. */
    private static final IInitialSyncService SERVICE = new IInitialSyncService() {
        @Override
        public Object getContacts(Continuation<? super BaseResponse<List<ContactListResponse>>> continuation) {
            // Any call to a list these tests do not use throws, which fails the test that made it.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object getCountries(Continuation<? super BaseResponse<List<CountryEntity>>> continuation) {
            // Gson parses through a TypeToken so the generic list type reaches the parser; the
            // object is returned directly, so the call completes without suspending.
            return new Gson().fromJson("{\"status\":true,\"data\":[{\"id\":1,\"name\":\"Canada\",\"shortName\":\"CA\"},"
                    + "{\"id\":2,\"name\":\"Mexico\",\"shortName\":\"MX\"}]}",
                    new TypeToken<BaseResponse<List<CountryEntity>>>() { }.getType());
        }

        @Override
        public Object getStates(Continuation<? super BaseResponse<List<StateEntity>>> continuation) {
            return new Gson().fromJson("{\"status\":true,\"data\":[{\"id\":10,\"countryId\":1,\"name\":\"Ontario\",\"shortName\":\"ON\"}]}",
                    new TypeToken<BaseResponse<List<StateEntity>>>() { }.getType());
        }

        @Override
        public Object getContactRemainders(Continuation<? super BaseResponse<List<ContactRemainderEntity>>> continuation) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object getResources(Continuation<? super BaseResponse<List<ResourceEntity>>> continuation) {
            throw new UnsupportedOperationException();
        }
    };

    private AppDatabase db;
    private CountryRepository countries;
    private StateRepository states;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        countries = new CountryRepository(db.countryDao(), SERVICE);
        states = new StateRepository(db.stateDao(), SERVICE);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void syncReplacesTheStoredCountriesAndStates() throws Exception {
        // Seeds ids that the server lists do not contain, so the assertNull checks below can show
        // they were replaced.
        run((scope, c) -> countries.deleteAllAndAdd(Collections.singletonList(country(9, "Atlantis")), c));
        run((scope, c) -> states.deleteAllAndAdd(Collections.singletonList(state(99, "Old State")), c));

        BaseResponse<List<CountryEntity>> countryList = run((scope, c) -> {
            // The lambda cannot throw the checked ExThrowable, so it is rethrown as an
            // AssertionError, which fails the test.
            try {
                return countries.fetchFromNetwork(c);
            } catch (ExThrowable e) {
                throw new AssertionError(e);
            }
        });
        BaseResponse<List<StateEntity>> stateList = run((scope, c) -> {
            try {
                return states.fetchFromNetwork(c);
            } catch (ExThrowable e) {
                throw new AssertionError(e);
            }
        });
        run((scope, c) -> countries.deleteAllAndAdd(countryList.getData(), c));
        run((scope, c) -> states.deleteAllAndAdd(stateList.getData(), c));

        // Id 9 was stored before the sync and is now gone, so the write deletes the old rows
        // rather than merging into them.
        assertNull(countries.getCountryName(9));
        assertEquals("Canada", countries.getCountryName(1));
        assertEquals("Mexico", countries.getCountryName(2));
        assertNull(states.getStateName(99));
        assertEquals("Ontario", states.getStateName(10));
    }

    @Test
    public void deleteOtherItemsKeepsOnlyTheGivenIds() throws Exception {
        run((scope, c) -> countries.deleteAllAndAdd(Arrays.asList(country(1, "Canada"), country(2, "Mexico"), country(3, "Peru")), c));

        // Ids 1 and 3 are kept; 2 is not in the list and is deleted.
        run((scope, c) -> countries.deleteOtherItems(Arrays.asList(1L, 3L), c));

        assertEquals("Canada", countries.getCountryName(1));
        assertNull(countries.getCountryName(2));
        assertEquals("Peru", countries.getCountryName(3));
    }

    /**
     * runBlocking returns Object, so the result is cast to the block's type; the test thread waits
     * until the block ends, and anything the block throws is thrown here.
     */
    @SuppressWarnings("unchecked")
    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super T>, Object> block)
            throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static CountryEntity country(long id, String name) {
        CountryEntity entity = new CountryEntity();
        entity.setId(id);
        entity.setName(name);
        return entity;
    }

    private static StateEntity state(long id, String name) {
        StateEntity entity = new StateEntity();
        entity.setId(id);
        entity.setName(name);
        return entity;
    }
}
