/*
 * The header of one contact and the actions run from it, as a presenter drives them through Moxy's
 * view state. Most setters use AddToEndSingle, so only the latest value of each is replayed when
 * the view attaches again. Dialogs, calls, messages and navigation use OneExecution and run once.
 * Progress and the next-event text each share a tag, so a later call of any method in a group
 * replaces the earlier one.
 */
package com.dorvetec.presentation.view.contacts;

import androidx.annotation.StringRes;

import com.dorvetec.injections.utils.iUtils.IContactManager;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.Date;
import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The header of one contact (name, next reminder, stars, note, photo, statuses) and the actions
 * run from it (call, text, e-mail, delete, export).
 */
public interface ViewContactDetails extends ViewFragmentBase {

    /**
     * Because both progress methods share one tag, only the later of the two is replayed, so a
     * view attached after the request ended is not shown in progress.
     */
    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @Override
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    /** Whether the send-event button is shown (events feature on). */
    @AddToEndSingle
    void initStateEvent(boolean state);

    @AddToEndSingle
    void setName(String name);

    /**
     * The three next-event methods share a tag, so a text, a resource id or the no-event text
     * replaces whichever was set before.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "nextEvent")
    void setNextEvent(String nextEventString);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "nextEvent")
    void setNextEvent(@StringRes int nextEventId);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "nextEvent")
    void setNoNextEvent(@StringRes int nextEventString);

    @AddToEndSingle
    void setRate(int rate);

    @AddToEndSingle
    void setRateIndicator(float rate);

    @AddToEndSingle
    void setNote(String note);

    @AddToEndSingle
    void setImage(String image);

    /**
     * Each dialog lists the numbers or addresses to choose from; OneExecution keeps it from
     * opening again when the view reattaches.
     */
    @OneExecution
    void showPhoneDialog(List<IContactManager.IModelSendTo> dataList);

    @OneExecution
    void showPhoneSmsDialog(List<IContactManager.IModelSendTo> dataList);

    @OneExecution
    void showEmailDialog(List<IContactManager.IModelSendTo> dataList);

    @OneExecution
    void makeCall(String number);

    @OneExecution
    void makeSms(String number);

    @OneExecution
    void makeEmail(String address);

    @AddToEndSingle
    void hideCallButton();

    @AddToEndSingle
    void hideSmsButton();

    @AddToEndSingle
    void setResourceStatus(int state);

    @AddToEndSingle
    void setCampaignStatus(int state, Date completedDate);

    /** true: the contact is on the hot list (red badge). */
    @AddToEndSingle
    void setStatus(boolean hot);

    @OneExecution
    void goBack();

    @OneExecution
    void contactDeleted();

    /** The contact was written to the device's address book. */
    @OneExecution
    void syncOk();

    @OneExecution
    void syncFail();

    @OneExecution
    void openContactStatusDialog(long contactId);

    @OneExecution
    void showContactStatusError();
}
