package com.dorvetec.ui.adapter.pagers;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.events.FragmentEventsCalendarTab;
import com.dorvetec.ui.fragment.events.FragmentEventsList;

/**
 * The two pages of the events screen: 0 the list, 1 the calendar. getItem returns the live page
 * (the one the fragment manager already holds, when the screen was built before), so the screen
 * can forward search, filter and progress to the pages on screen.
 */
public class EventsPagerAdapter extends FragmentPagerAdapter {

    private FragmentEventsList listPage;
    private FragmentEventsCalendarTab calendarPage;

    public EventsPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public FragmentBase getItem(int position) {
        if (position == 0) {
            if (listPage == null) listPage = new FragmentEventsList();
            return listPage;
        }
        if (calendarPage == null) calendarPage = new FragmentEventsCalendarTab();
        return calendarPage;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof FragmentEventsList) listPage = (FragmentEventsList) page;
        if (page instanceof FragmentEventsCalendarTab) calendarPage = (FragmentEventsCalendarTab) page;
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
