/*
 * One page of the contact list, driven by a presenter through Moxy's view state. It extends
 * MvpView directly, so it declares its own progress methods and has no snack-error methods.
 * clearList and addPageToList share the list tag, and onStartAction and onFinishAction share the
 * progress tag.
 */
package com.dorvetec.presentation.view.contacts;

import androidx.annotation.StringRes;

import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.model.inner.ItemTag;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * One page of the contact list (all contacts or the hot list).
 */
public interface ViewContactList extends MvpView {

    /** The hot list is a paid feature: the upgrade prompt covers the list. */
    @AddToEndSingle
    void displayUpgrade();

    /**
     * Because clearList and addPageToList share one tag, only the last of them is kept for replay:
     * after a clear followed by a page, a reattached view receives only that page's call.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "list")
    void clearList();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "list")
    void addPageToList(List<ContactEntity> list);

    @AddToEndSingle
    void setNoData(boolean show, @StringRes int textId);

    @AddToEndSingle
    void setTotalCount(String count);

    @AddToEndSingle
    void setContactsText(@StringRes int resId);

    @OneExecution
    void openFilterType();

    @AddToEndSingle
    void setFilterVisibility(boolean visibility);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onStartAction();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "progress")
    void onFinishAction();

    @OneExecution
    void showContactStatusError();

    @OneExecution
    void openContactStatusDialog(long contactId);

    /** The filters changed: search again with them. */
    @OneExecution
    void updateSearch();

    @OneExecution
    void scrollToStart();

    @OneExecution
    void openFilter(List<ItemTag> list);
}
