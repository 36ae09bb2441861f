package com.dorvetec.presentation.view.contacts;

import com.dorvetec.data.entity.ContactActivityEntity;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;
import java.util.Map;

import moxy.viewstate.strategy.alias.AddToEndSingle;

/**
 * An activity log: of one contact, or of all contacts (then each row names its contact).
 */
public interface ViewContactActivityLog extends ViewFragmentBase {

    /** Entries newest first; names maps contact ids to names (empty for one contact's log). */
    @AddToEndSingle
    void displayData(List<ContactActivityEntity> list, Map<Long, String> names);
}
