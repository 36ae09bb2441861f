/*
 * Lists the user's notifications, filled from PresenterNotifications through displayData and
 * updateNotification, with a search panel that toggles under the toolbar. Tapping an unread row,
 * or its resource, contact or event link, asks the presenter to mark it read; a page link only
 * opens. Links open in a browser, in the contact's details or in the event screen of the tabbed
 * main fragment. Search text is debounced and reaches the adapter only while the panel is shown,
 * and the subscription ends with the view.
 */
package com.dorvetec.ui.fragment.notifications;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.data.entity.ContactEntity;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.model.response.notifications.Notification;
import com.dorvetec.presentation.presenter.notifications.PresenterNotifications;
import com.dorvetec.presentation.view.notifications.ViewNotifications;
import com.dorvetec.ui.adapter.notifications.RVANotifications;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import moxy.presenter.InjectPresenter;

/**
 * The user's notifications, newest first, with search. Opening one marks it read; its resource
 * link, page link, contact or event opens what it names. Opening the screen clears the unread
 * count badge.
 */
public class FragmentNotifications extends FragmentBase implements ViewNotifications, RVANotifications.TextClickBack {

    @InjectPresenter
    PresenterNotifications presenter;

    private Toolbar notificationsToolbar;
    private TextView toolbar_title;
    private View vSearch;
    private SearchView svSearch;
    private RecyclerView rvNotifications;
    private TextView tvNoData;

    private RVANotifications adapter;
    private Disposable sbSearch;

    /**
     * The bundle is set as the arguments unchanged; nothing in this class reads it back.
     */
    public static FragmentNotifications newInstance(Bundle data) {
        FragmentNotifications fragment = new FragmentNotifications();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the toolbar's search item would never appear, since
        // onCreateOptionsMenu runs only for fragments that declare a menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu must contain toolSearch, or findItem returns null and setting the icon
        // fails.
        inflater.inflate(R.menu.menu_fragment_training, menu);
        MenuItem item = menu.findItem(R.id.toolSearch);
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_search));
        DrawableCompat.setTint(drawable, Color.WHITE);
        item.setIcon(drawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is looked up and made the action bar before super.onViewCreated runs;
        // initViews paints notificationsToolbar, so moving this below the super call would leave
        // the field unset if the base class builds the views there.
        notificationsToolbar = view.findViewById(R.id.notificationsToolbar);
        getBaseActivity().setSupportActionBar(notificationsToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(drawable, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(drawable);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow acts as the system back.
            getBaseActivity().onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.toolSearch) {
            showSearch();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.Empty;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notifications;
    }

    @Override
    protected void initViews() {
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        vSearch = rootView.findViewById(R.id.vSearch);
        svSearch = rootView.findViewById(R.id.svSearch);
        rvNotifications = rootView.findViewById(R.id.rvNotifications);
        tvNoData = rootView.findViewById(R.id.tvNoData);

        adapter = RVANotifications.newBuilder()
                .setOnClick((position, item) -> {
                    // Only rows with getIsView 0 are sent for marking; a tap on any other row does
                    // nothing.
                    if (item.getIsView() == 0) presenter.updateNotificationRead(item, position);
                })
                .build();
        adapter.setTextClickBackListener(this);
        rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // With no item animator, a row whose read state changes is redrawn without a change
        // animation.
        rvNotifications.setItemAnimator(null);
        rvNotifications.setAdapter(adapter);

        vSearch.setVisibility(View.GONE);
        vSearch.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        notificationsToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title, svSearch, tvNoData);
        updateSearchViewTheme(svSearch);
        // Each text change waits for 1250 ms of quiet before filtering, so typing "mee" quickly
        // filters once rather than three times; results move to the main thread before they touch
        // the adapter.
        sbSearch = RxLiveUpdate.fromSearchView(svSearch)
                .debounce(1250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    // Queries are ignored while the panel is hidden, which is why showSearch
                    // resets the adapter itself when it closes.
                    if (vSearch == null || vSearch.getVisibility() == View.GONE) return;
                    adapter.search(query);
                });
    }

    @Override
    protected void initViewsState() {
        // The user is looking at the notifications now, so the unread badge starts again from 0.
        RFApplication.getInstance().getSharedPreferences(FragmentMainTabbed.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(FragmentMainTabbed.NOTIFICATION_COUNT, 0).apply();
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
        getBaseActivity().applyToolbar(0, R.string.notifications);
    }

    private void showSearch() {
        // Each call flips the panel, and the branch below reads the new visibility.
        vSearch.setVisibility(vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        svSearch.setIconified(false);
        if (vSearch.getVisibility() == View.VISIBLE) {
            // Opening submits an empty query, so the list starts unfiltered.
            svSearch.setQuery("", true);
            svSearch.requestFocus();
        } else {
            svSearch.setQuery("", false);
            // On close, the debounced subscriber would drop the change because the panel is
            // already hidden, so the adapter is reset directly.
            adapter.search("");
            getBaseActivity().hideKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the debounced stream from calling into the adapter after the view is
        // gone.
        if (sbSearch != null) sbSearch.dispose();
        sbSearch = null;
        super.onDestroyView();
    }

    @Override
    public void displayData(List<Notification> list) {
        // The adapter's contents are replaced, not merged, so the list matches the latest load
        // exactly; an empty list shows tvNoData.
        adapter.clear();
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNotification(Notification notification, int position) {
        adapter.updateNotification(notification);
    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_contact_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    /* Links in a notification */

    @Override
    public void onResourceLinkClick(long resourceId, Notification notification, int position) {
        markRead(notification, position);
        // The presenter turns the id into a link; openUrl ignores an empty result.
        openUrl(presenter.getResourceLink(resourceId));
    }

    @Override
    public void onEventClick(Notification notification, int position) {
        markRead(notification, position);
        // A contact id of 0 goes to the event screen as -1, and the source id is narrowed to int;
        // e.g. contact 0 and source 42 open TAB_EVENT_DETAILS with -1 and 42.
        getBaseActivity().switchFragment(true, FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS,
                notification.getContactId() == 0 ? -1L : notification.getContactId(), (int) notification.getSourceId()), true);
    }

    @Override
    public void onPageClick(String url) {
        // Unlike the other link kinds, page links open without marking the notification read.
        openUrl(url);
    }

    @Override
    public void onContactClick(int position, Notification notification, ContactEntity contact) {
        markRead(notification, position);
        // Opens the details of the contact the adapter resolved, by its id.
        getBaseActivity().switchFragment(FragmentContactDetails.newInstance(contact.getId()), true);
    }

    private void markRead(Notification notification, int position) {
        // Notifications already read are skipped, so opening a second link of the same one sends
        // no further update.
        if (notification.getIsView() == 0) presenter.updateNotificationRead(notification, position);
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        String link = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            showSnackError(R.string.please_try_again);
        }
    }
}
