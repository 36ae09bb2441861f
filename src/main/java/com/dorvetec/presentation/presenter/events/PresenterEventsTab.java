/*
 * Drives the events tab. init tells the view to set itself up and asks for a profile address when
 * the account has none. fetchEventsList asks NetworkLocalDataHelper whether the month's key is
 * due. Only then does it request events; otherwise the view just updates from what is stored. A
 * successful request records the time under the same key, so later fetches of that month skip the
 * network until fetchFromNetwork allows it again. forceFetchEventsList always sends the request.
 */
package com.dorvetec.presentation.presenter.events;

import android.text.TextUtils;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.common.network.NetworkLocalDataHelper;
import com.dorvetec.data.entity.CountryEntity;
import com.dorvetec.data.entity.StateEntity;
import com.dorvetec.data.repository.iRepository.ICountryRepository;
import com.dorvetec.data.repository.iRepository.IStateRepository;
import com.dorvetec.data.service.iService.IEventsService;
import com.dorvetec.presentation.presenter.BasePresenter;
import com.dorvetec.presentation.view.events.ViewEventsTab;

import java.util.List;

import javax.inject.Inject;

import moxy.InjectViewState;

/**
 * Loads a month's events (matching the events filter) from the server into the local store the
 * list and calendar pages read, at most once per interval unless forced.
 */
@InjectViewState
public class PresenterEventsTab extends BasePresenter<ViewEventsTab> {

    @Inject
    IEventsService eventsService;

    @Inject
    ISettingsController settingsController;

    @Inject
    IAccountController accountController;

    @Inject
    ICountryRepository countryRepository;

    @Inject
    IStateRepository stateRepository;

    public PresenterEventsTab() {
        RFApplication.component().inject(this);
    }

    public void init() {
        getViewState().doInit();
        // The address prompt appears only when there is an account and its address is null or
        // empty. With no account, nothing is shown.
        if (accountController.getAccount() != null && TextUtils.isEmpty(accountController.getAccount().getAddress())) {
            getViewState().showProfileAddressUpgrade();
        }
    }

    public List<CountryEntity> getCountries() {
        return countryRepository.getCountries();
    }

    /** The states of the chosen country. */
    public List<StateEntity> getStates() {
        // The country id comes from the events settings, so changing it there changes which states
        // are returned.
        return stateRepository.getStates(settingsController.getEventCountryId());
    }

    /** Reads the month from the server unless it was read recently. */
    public void fetchEventsList(int month, int year) {
        // The key is per month and year. A month the helper reports as not due only refreshes the
        // view from stored data.
        if (NetworkLocalDataHelper.INSTANCE.fetchFromNetwork(getRequestKey(month, year))) {
            requestEvents(month, year, false);
        } else {
            getViewState().updateEventsList();
        }
    }

    public void forceFetchEventsList(int month, int year) {
        requestEvents(month, year, true);
    }

    private void requestEvents(int month, int year, boolean force) {
        getViewState().onStartAction();
        // The settings controller is passed along with the month and year to the events request.
        unSubscribeOnDestroy(eventsService.performGetEvents(month, year, settingsController,
                response -> {
                    getViewState().onFinishAction();
                    // A failed status records no request time and updates no list, so the next
                    // fetch of that month goes to the network again.
                    if (!response.isStatus()) {
                        getViewState().showSnackError(R.string.please_try_again);
                        return;
                    }
                    // The time is recorded only after success, under the same key that
                    // fetchEventsList checks.
                    NetworkLocalDataHelper.INSTANCE.updateRequestTime(getRequestKey(month, year));
                    // force picks the view update: forceUpdateEventsList for a forced request,
                    // updateEventsList otherwise.
                    if (force) {
                        getViewState().forceUpdateEventsList();
                    } else {
                        getViewState().updateEventsList();
                    }
                },
                error -> {
                    getViewState().onFinishAction();
                    getViewState().showSnackError(R.string.please_try_again);
                }));
    }

    /** Names an event read, so NetworkLocalDataHelper.resetEventAPICache makes it due again. */
    private static String getRequestKey(int month, int year) {
        // The month and year are joined with dots, so month 1 with year 11 gives
        // "performGetEvents.1.11" and month 11 with year 1 gives "performGetEvents.11.1", two
        // different keys.
        return "performGetEvents." + month + "." + year;
    }
}
