package com.dorvetec.ui.fragment.events;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.data.repository.iRepository.IEventItemRepository;
import com.dorvetec.data.service.api.ApiFactory;
import com.dorvetec.data.service.iService.IEventsService;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.inject.Inject;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An event's details: its name and when it starts and ends, read from the stored events; an event
 * that is not stored has its month (from the date it was opened with) read from the server first.
 * The event id is kept under FragmentMainTabbed.EVENT_ID, where the back stack reads it.
 */
public class FragmentEventsDetails extends FragmentBase {

    @Inject
    IEventItemRepository eventItemRepository;

    @Inject
    IEventsService eventsService;

    @Inject
    ISettingsController settingsController;

    private Disposable monthRead = Disposable.disposed();

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d yyyy h:mm a", DateFormatter.getLocale());

    public FragmentEventsDetails() {
        RFApplication.component().inject(this);
    }

    /**
     * eventDate is the event's server date-time ("yyyy-MM-dd HH:mm:ss" UTC), shown as it is when the
     * event cannot be found; may be null. The contact
     * the screen was opened for is kept by EventsState, so contactId is not stored here.
     */
    public static FragmentEventsDetails newInstance(int eventId, long contactId, String eventDate) {
        FragmentEventsDetails fragment = new FragmentEventsDetails();
        Bundle bundle = new Bundle();
        bundle.putInt(FragmentMainTabbed.EVENT_ID, eventId);
        bundle.putString(FragmentMainTabbed.EVENT_DATE, eventDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.EventDetail;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events_details;
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Bold.ttf", rootView.findViewById(R.id.tvEventName));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", rootView.findViewById(R.id.tvEventStartLabel),
                rootView.findViewById(R.id.tvEventStart), rootView.findViewById(R.id.tvEventEndLabel),
                rootView.findViewById(R.id.tvEventEnd));
    }

    @Override
    protected void initViewsState() {
        getBaseActivity().applyToolbar(27, R.string.event_details);
        showEvent(true);
    }

    private void showEvent(boolean readMonth) {
        TextView tvName = rootView.findViewById(R.id.tvEventName);
        TextView tvStart = rootView.findViewById(R.id.tvEventStart);
        TextView tvEnd = rootView.findViewById(R.id.tvEventEnd);
        Bundle args = getArguments();
        EventItemEntity event = args == null ? null : eventItemRepository.getEventItem(args.getInt(FragmentMainTabbed.EVENT_ID, 0));
        if (event == null) {
            tvName.setText(R.string.event_not_found);
            String eventDate = args == null ? null : args.getString(FragmentMainTabbed.EVENT_DATE);
            tvStart.setText(TextUtils.isEmpty(eventDate) ? "" : eventDate);
            tvEnd.setText("");
            if (!readMonth || TextUtils.isEmpty(eventDate))
                return;
            Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            try {
                month.setTime(ApiFactory.utc().parse(eventDate));
            } catch (ParseException e) {
                return;
            }
            monthRead = eventsService.performGetEvents(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR),
                    settingsController, reply -> showEvent(false), error -> { });
            return;
        }
        tvName.setText(event.getEventName());
        tvStart.setText(event.getEventLocalTime() == null ? "" : dateFormat.format(event.getEventLocalTime()));
        tvEnd.setText(event.getEventEndLocalTime() == null ? "" : dateFormat.format(event.getEventEndLocalTime()));
    }

    @Override
    public void onDestroyView() {
        monthRead.dispose();
        super.onDestroyView();
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }
}
