/*
 * Keeps state for the events screens in one process-wide object: whether a refresh is needed, the
 * selected contact, the list position saved together with its search query, the day selected in
 * the calendar, and an event start and end date. The instance is created lazily with
 * double-checked locking. Only that creation runs under a lock; the getters and setters are plain
 * field reads and writes. resetState puts every field back to its starting value.
 */
package com.dorvetec.ui.fragment.events;

import java.util.Date;

public class EventsState {
    private static final int DEFAULT_CALENDAR_TAB = 6;
    private static final int DEFAULT_MAIN_TAB = 1;
    public static final int TABS_COUNT = 12;

    private boolean needUpdate = true;
    private long contactId = 0;
    private int listSelectedPos = 0;
    private String query = "";
    private Date selectedDateCalendar = new Date();
    private Date eventDate = null;
    private Date eventEndDate = null;

    /**
     * The field is volatile so that a thread passing the unlocked null check in getInstance always
     * sees a fully built instance.
     */
    private static volatile EventsState instance;

    public static EventsState getInstance() {
        // The volatile field is read into a local once, so the fast path costs a single volatile
        // read.
        EventsState localInstance = instance;
        if (localInstance == null) {
            synchronized (EventsState.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new EventsState();
                }
            }
        }
        return localInstance;
    }

    /**
     * Sets the same values as the field initializers; the selected calendar day becomes the
     * current moment.
     */
    public void resetState(){
        needUpdate = true;
        contactId = 0;
        listSelectedPos = 0;
        query = "";
        selectedDateCalendar = new Date();
        eventDate = null;
        eventEndDate = null;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean update) {
        needUpdate = update;
    }

    /**
     * The position and the query are saved as a pair, and getListPosition and getQuery return them
     * separately.
     */
    public void setListPosition(int position, String query){
        this.listSelectedPos = position;
        this.query = query;
    }

    public int getListPosition() {
        return listSelectedPos;
    }

    public String getQuery() {
        return query;
    }

    public Date getSelectedDateCalendar() {
        // If a caller stored null through the setter, the getter puts the current date back in its
        // place, so it never returns null.
        if (selectedDateCalendar == null){
            selectedDateCalendar = new Date();
        }
        return selectedDateCalendar;
    }

    public void setSelectedDateCalendar(Date selectedDateCalendar) {
        this.selectedDateCalendar = selectedDateCalendar;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public Date getEventEndDate() {
        return eventEndDate;
    }

    /**
     * The start and end dates are always set together, and either one may be null, as it is after
     * resetState.
     */
    public void setEventDate(Date eventDate, Date eventEndDate) {
        this.eventDate = eventDate;
        this.eventEndDate = eventEndDate;
    }
}
