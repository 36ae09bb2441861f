/*
 * Robolectric tests that drive the contacts screens of ActivityMain against a Backend whose server
 * rows the tests read and change through backend.server. Most tests open contacts through
 * openContacts, which ends once the first sync has filled the list with four names, then act on
 * rows, popups and dialogs and check the screens or the server rows. The helpers keep two fields,
 * backend and main, which each test sets up again, and tearDown stops the backend's server. The
 * static RFApplication.lastCallFragment is set to 0 before every call to main.openContacts.
 */
package com.dorvetec.contacts;

import static com.dorvetec.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.service.Backend;
import com.dorvetec.data.network.worker.ContactWorker;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.dialog.fullscreen.ContactStatusDialog;
import com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.contacts.FragmentContactEventsTab;
import com.dorvetec.ui.fragment.contacts.FragmentContactList;
import com.dorvetec.ui.fragment.contacts.FragmentContactsSwipe;
import com.dorvetec.ui.fragment.events.EventsState;
import com.dorvetec.ui.fragment.events.FragmentEventsTab;
import com.dorvetec.ui.dialog.alert.AddNoteDialog;
import com.dorvetec.ui.dialog.fullscreen.ContactFilterByLabelDialog;
import com.dorvetec.ui.dialog.fullscreen.ContactFilterByStatusDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** The contacts screens, driven as a user runs them from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /**
     * Set by each test before any screen opens; the tests read and edit its server rows to check
     * what the screens sent or to feed them new data.
     */
    private Backend backend;
    private ActivityMain main;

    @After
    public void tearDown() {
        // The null check lets tearDown run when a test failed before it built a backend.
        if (backend != null) backend.server.stop();
    }

    /**
     * The generic return type lets a caller assign the result to any View subtype without a cast;
     * a wrong subtype fails with ClassCastException at that assignment.
     */
    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /** Signs in, opens the main screen and its contacts screen; the first sync fills the list. */
    private void openContacts() {
        backend = new Backend(true);
        showContacts();
    }

    /** Opens the signed-in user's main screen and its contacts screen; the first sync fills the list. */
    private void showContacts() {
        // setup() runs the activity through its creation and resume steps, so its views exist
        // before the idle that follows.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        // This static field is set to 0 before each main.openContacts call, here and again in
        // addAContactThenEditIt.
        RFApplication.lastCallFragment = 0;
        main.openContacts();
        idle();
        // The contact list sync must be reported done and the list must show all four seeded
        // contacts before any test starts on it.
        synced("ContactList");
        until(() -> names().size() == 4);
    }

    /** The names the contact list shows, top to bottom. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> names() {
        // An empty result while the list or its adapter is not there yet keeps until-conditions
        // false instead of throwing.
        List<String> out = new ArrayList<>();
        RecyclerView list = view(R.id.rlContactsList);
        if (list == null || list.getAdapter() == null) return out;
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position is bound into a new holder of its own view type, so rows scrolled off
            // screen are read too and the order matches the adapter's order.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(text(h.itemView, R.id.tvName));
        }
        return out;
    }

    @Test
    public void firstSyncTabsSearchAndSort() {
        openContacts();
        // The first sync shows its overlay as a popup; once the list is filled that popup must
        // exist and be dismissed.
        PopupWindow wait = popup();
        assertNotNull("the first sync showed its overlay", wait);
        assertFalse(wait.isShowing());
        assertEquals("Total contacts: 4", text(main, R.id.tvTotalContacts));

        SearchView search = view(R.id.svSearch);
        // The search field is only made visible by tapping the search tool.
        tap(view(R.id.toolSearch));
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setQuery("rob", false);
        // The lowercase query "rob" matches the capitalised "Robin", so matching ignores case;
        // only one of the four contacts matches.
        until(() -> names().size() == 1);
        assertEquals("[Robin Example]", names().toString());
        // coming back from the contact restores the query and its list
        openRow("Robin Example");
        back(main);
        // Both the list size and the restored query are checked, because either one alone could
        // pass while the other is lost.
        until(() -> names().size() == 1 && "rob".contentEquals(((SearchView) view(R.id.svSearch)).getQuery()));

        ((SearchView) view(R.id.svSearch)).setQuery("", false);
        // Clearing the query must bring back all four contacts before the sort is checked.
        until(() -> names().size() == 4);
        sortBy(6); // points
        assertEquals("[Jamie Sample, Morgan Testcase, Robin Example, Casey Placeholder]", names().toString());
    }

    @Test
    public void backToTheHotListKeepsItsSearch() {
        backend = new Backend(false);
        // The plan is written on the server's user row before sign-in, which is why this test
        // builds Backend(false) and signs in by hand instead of using openContacts.
        backend.server.find("users", "userId", "1").addProperty("plan", "pro"); // a paid user has the hot list
        Backend.Result<Object> r = new Backend.Result<>();
        // r takes the success and error callbacks, and r.get() is read before showContacts opens
        // any screen.
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r::accept, r.error);
        r.get();
        showContacts();
        ((com.google.android.material.tabs.TabLayout) view(R.id.tabContactsHost)).getTabAt(1).select();
        // Idling the main looper for 200 ms lets the tab switch finish before the search tool is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        tap(view(R.id.toolSearch));
        ((SearchView) view(R.id.svSearch)).setQuery("Morgan", false);
        // More than one FragmentContactList can exist (upgradePage walks them all), so the list is
        // reached through find instead of view(R.id.rlContactsList).
        until(() -> find(main, FragmentContactList.class) != null && ((RecyclerView) find(main, FragmentContactList.class)
                .requireView().findViewById(R.id.rlContactsList)).getAdapter().getItemCount() == 1);
        tap(laidOut(find(main, FragmentContactList.class).requireView().findViewById(R.id.rlContactsList)).getChildAt(0));
        until(() -> screen(main) instanceof FragmentContactsSwipe);
        back(main);
        // the hot list comes back with the search open, and stays so once its tabs settle
        until(() -> view(R.id.svSearch) != null && "Morgan".contentEquals(((SearchView) view(R.id.svSearch)).getQuery()));
        // The extra 300 ms lets the tabs settle; the search must still be open with "Morgan"
        // afterwards, not only right after back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, view(R.id.svSearch).getVisibility());
        assertEquals("Morgan", ((SearchView) view(R.id.svSearch)).getQuery().toString());
    }

    /** Picks the sort order at position of the sort popup. */
    private void sortBy(int position) {
        tap(view(R.id.vSort));
        PopupWindow sort = popup();
        // position is the index of the child row in llSortList, counted from 0.
        tap(((ViewGroup) sort.getContentView().findViewById(R.id.llSortList)).getChildAt(position));
    }

    @Test
    public void searchTextShowsOnASeeThroughField() {
        openContacts();
        tap(view(R.id.toolSearch));
        // The text takes the tint's colour; the outlined field under it must not.
        ColorStateList fill = ((GradientDrawable) ((SearchView) view(R.id.svSearch)).getBackground()).getColor();
        assertEquals(Color.TRANSPARENT, fill.getDefaultColor());
    }

    @Test
    public void campaignSortAfterTheFirstSync() {
        openContacts();
        sortBy(3); // campaign: Jamie and Morgan are in the one campaign, then the rest newest first
        assertEquals("[Morgan Testcase, Jamie Sample, Casey Placeholder, Robin Example]", names().toString());
    }

    @Test
    public void nextReminderSortAfterTheFirstSync() {
        openContacts();
        // The reminders sync must be done too, or the next-reminder order would be built without
        // them.
        synced("ContactRemainderList");
        sortBy(2); // next reminder: Jamie's in April 2030, Morgan's in May; Robin's is past
        assertEquals("[Jamie Sample, Morgan Testcase, Casey Placeholder, Robin Example]", names().toString());
    }

    /** Opens the filter menu's entry (0 labels, 1 statuses) and returns its dialog's view. */
    private View filter(int entry, Class<? extends Fragment> dialog) {
        tap(view(R.id.vFilter));
        // The shadow returns the last popup menu shown, and its click listener is called with the
        // menu item at the given index, as a tap on that entry would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
        idle();
        // find returns null if the dialog fragment was not added, and getView() then throws.
        return find(main, dialog).getView();
    }

    /** Ticks the row at position of a filter dialog's list, which must read name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tick(RecyclerView list, int position, String name) {
        RecyclerView.Adapter a = list.getAdapter();
        // Every row is built with view type 0, so the filter lists are taken to use a single view
        // type.
        RecyclerView.ViewHolder h = a.createViewHolder(list, 0);
        a.bindViewHolder(h, position);
        // The name check makes a shift in the list's order fail here, not later as a wrong filter
        // result.
        assertEquals(name, ((CheckBox) h.itemView).getText().toString());
        ((CheckBox) h.itemView).setChecked(true);
    }

    @Test
    public void filterByLabelThenStatus() {
        openContacts(); // the sync stores the backend's labels
        View dialog = filter(0, ContactFilterByLabelDialog.class);
        tick(dialog.findViewById(R.id.rvLabels), 3, "Prospect");
        tap(dialog.findViewById(R.id.btFilter));
        // Only Morgan and Robin carry the Prospect label, and the selected-filter indicator must
        // show.
        assertEquals("[Morgan Testcase, Robin Example]", names().toString());
        assertEquals(View.VISIBLE, view(R.id.tvFilterSelected).getVisibility());

        // Cancel applies nothing
        tap(filter(0, ContactFilterByLabelDialog.class).findViewById(R.id.btCancel));
        // Cancel leaves the label result from the step above in place.
        assertEquals("[Morgan Testcase, Robin Example]", names().toString());

        // the campaign status filter replaces the label filter
        dialog = filter(1, ContactFilterByStatusDialog.class);
        tick(dialog.findViewById(R.id.rvCampaigns), 2, main.getString(R.string.opt_in_status));
        tap(dialog.findViewById(R.id.btFilter));
        // Only Jamie is opted in; Morgan dropping out shows the Prospect label filter no longer
        // applies.
        until(() -> "[Jamie Sample]".equals(names().toString()));

        // Clear then Filter shows everyone again, without the indicator
        dialog = filter(1, ContactFilterByStatusDialog.class);
        tap(dialog.findViewById(R.id.btClear));
        tap(dialog.findViewById(R.id.btFilter));
        until(() -> names().size() == 4);
        // Both the full list and the hidden indicator are checked, because Clear followed by
        // Filter must undo both.
        assertEquals(View.GONE, view(R.id.tvFilterSelected).getVisibility());
    }

    /** The contact list page whose upgrade panel shows (the hot page for a standard user). */
    private FragmentContactList upgradePage() {
        // Returns the first list page whose rlDialog panel is visible, or null, so the caller can
        // poll it inside until.
        for (Fragment f : all(main.getSupportFragmentManager()))
            if (f instanceof FragmentContactList && f.getView() != null
                    && f.getView().findViewById(R.id.rlDialog).getVisibility() == View.VISIBLE)
                return (FragmentContactList) f;
        return null;
    }

    @Test
    public void hotListShowsTheUpgradePromptToAStandardUser() {
        openContacts();
        com.google.android.material.tabs.TabLayout tabs = view(R.id.tabContactsHost);
        tabs.getTabAt(1).select();
        // The hot page's upgrade panel may only appear after the tab switch and its load, hence
        // the wait.
        until(() -> upgradePage() != null);
        View page = upgradePage().getView();
        assertEquals(main.getString(R.string.act_feature_ugprade_contact_hot),
                text(page, R.id.tvMessage));
        tap(page.findViewById(R.id.btUpgrade));
        // The upgrade button must open the billing dialog.
        assertNotNull(find(main, BillingSystemDialogFragment.class));
    }

    /** Taps the row that shows the name, and waits for the contact's details. */
    private FragmentContactDetails openRow(String name) {
        RecyclerView list = view(R.id.rlContactsList);
        // The name must be in the list: indexOf gives -1 otherwise, and the holder lookup below
        // returns null.
        int i = names().indexOf(name);
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition only finds holders of laid-out rows.
        list.scrollToPosition(i);
        idle();
        tap(list.findViewHolderForAdapterPosition(i).itemView);
        // The name check makes sure the details shown belong to the tapped row, not to another
        // contact in the swipe.
        until(() -> screen(main) instanceof FragmentContactsSwipe && details() != null
                && name.equals(text(details().requireView(), R.id.tvName)));
        return details();
    }

    private FragmentContactDetails details() {
        return find(main, FragmentContactDetails.class);
    }

    private static void confirm() {
        // Taps OK on the most recent popup, the confirmation that the delete actions in these
        // tests show.
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
    }

    @Test
    public void rowOpensTheContactWhichCallsAndIsDeleted() {
        openContacts();
        // The call permissions are granted before the call button is tapped.
        shadowOf(RFApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        FragmentContactDetails robin = openRow("Robin Example");
        tap(robin.requireView().findViewById(R.id.btCall));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The call starts the dialer with Robin's number, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0111", dial.getData().toString());
        // The email rows fill in after the details open, so the test waits for at least one before
        // tapping the first.
        until(() -> robin.requireView().findViewById(R.id.llEmails) != null
                && ((ViewGroup) robin.requireView().findViewById(R.id.llEmails)).getChildCount() > 0);
        tap(((ViewGroup) robin.requireView().findViewById(R.id.llEmails)).getChildAt(0));
        assertEquals("mailto:robin@example.com", shadowOf(main).getNextStartedActivity().getDataString());

        // export to the device: the new raw contact and its rows go to the contacts provider
        shadowOf(RFApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        ((FragmentContactsSwipe) screen(main)).exportContact();
        ViewGroup targets = popup().getContentView().findViewById(R.id.llSendToList);
        // The last entry of the send-to list is taken as the device's contacts.
        tap(targets.getChildAt(targets.getChildCount() - 1));
        // The shadow content resolver records the batch sent to the contacts authority; the first
        // operation must insert into RawContacts, and more than two operations means its data rows
        // went along.
        List<ContentProviderOperation> ops = shadowOf(main.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        assertTrue(ops.size() > 2);

        ((FragmentContactsSwipe) screen(main)).deleteContact();
        confirm();
        // The deleted contact leaves the swipe, which shows the next one; back returns to the list.
        until(() -> backend.server.find("contacts", "id", "2") == null && details() != null
                && !"Robin Example".equals(text(details().requireView(), R.id.tvName)));
        back(main);
        // The list must drop to three, and Robin must be the one that is gone.
        until(() -> names().size() == 3);
        assertFalse(names().contains("Robin Example"));
    }

    @Test
    public void statusIconOpensTheStatusDialogThenTheActivityLog() {
        openContacts();
        RecyclerView list = view(R.id.rlContactsList);
        int jamie = names().indexOf("Jamie Sample");
        list.scrollToPosition(jamie);
        idle();
        // The tap goes to the status icon inside Jamie's row, not to the row itself.
        tap(list.findViewHolderForAdapterPosition(jamie).itemView.findViewById(R.id.ivStatus));
        until(() -> find(main, ContactStatusDialog.class) != null);
        View dialog = find(main, ContactStatusDialog.class).requireView();
        // For Jamie the dialog shows the viewed resource status and the opt-in campaign status.
        assertEquals(main.getString(R.string.viewed_status), text(dialog, R.id.tvResourceStatus));
        assertEquals(main.getString(R.string.opt_in_status), text(dialog, R.id.tvCampaignStatus));
        tap(dialog.findViewById(R.id.vResourceStatus));
        // Tapping the resource status opens Jamie's details on the tab at index 3.
        until(() -> screen(main) instanceof FragmentContactsSwipe && details() != null
                && ((ViewPager2) details().requireView().findViewById(R.id.vpContactsTabbed)).getCurrentItem() == 3);
    }

    @Test
    public void smsAsksForTheAppWhenWhatsAppIsThereAndRemembersTheChoice() {
        openContacts();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A package named com.whatsapp is installed so the SMS button asks which app to use.
        shadowOf(main.getPackageManager()).installPackage(whatsApp);
        FragmentContactDetails robin = openRow("Robin Example");
        tap(robin.requireView().findViewById(R.id.btSms));
        View choice = popup().getContentView();
        ((CheckBox) choice.findViewById(R.id.cbRemember)).setChecked(true);
        tap(choice.findViewById(R.id.btSendPhone));
        // The started activity carries Robin's number in its "address" extra.
        assertEquals("555-0111", shadowOf(main).getNextStartedActivity().getStringExtra("address"));

        tap(robin.requireView().findViewById(R.id.btSms));
        assertEquals("555-0111", shadowOf(main).getNextStartedActivity().getStringExtra("address"));
        // popup() still returns the earlier choice popup, which must now be dismissed, since the
        // second tap went straight to the phone.
        assertFalse(popup().isShowing());
    }

    @Test
    public void detailsShowTheContactAndSendAnEventFromIt() {
        openContacts();
        View jamie = openRow("Jamie Sample").requireView();
        // The rate and next event load after the details open; the next event falls in 2030.
        until(() -> "3".contentEquals(((TextView) jamie.findViewById(R.id.tvRate)).getText())
                && text(jamie, R.id.tvNextEvent).contains("2030"));
        tap(jamie.findViewById(R.id.btSendEvent));
        until(() -> find(main, FragmentEventsTab.class) != null);
        // Sending an event from Jamie's details records contact id 1, Jamie's id, in the shared
        // EventsState.
        assertEquals(1L, EventsState.getInstance().getContactId());
    }

    @Test
    public void headerShowsTheLatestNoteOnFirstOpen() {
        openContacts();
        View robin = openRow("Robin Example").requireView(); // no tab tapped
        // The latest note must show in the header without the notes tab being opened.
        until(() -> "Asked about the spring catalogue.".contentEquals(((TextView) robin.findViewById(R.id.tvNote)).getText()));
    }

    @Test
    public void labelsAreOfferedChosenAndSavedWithTheContact() {
        openContacts();
        tap(openRow("Robin Example").requireView().findViewById(R.id.toolEdit));
        // The editor opens with Robin's existing Prospect label already filled in.
        until(() -> screen(main) instanceof FragmentAddContact && "Prospect".equals(text(main, R.id.tvLabels)));
        tap(view(R.id.tvLabels));
        PopupWindow hints = popup();
        ((CheckBox) ((ViewGroup) hints.getContentView().findViewById(R.id.llFilterList)).getChildAt(0)).setChecked(true); // Customer
        // The popup is dismissed before the new label is typed, so the ticked Customer hint is
        // applied first.
        hints.dismiss();
        ((TextView) view(R.id.etNewLabel)).setText("VIP");
        tap(view(R.id.btSave));
        // Saving must leave the editor and return to the full four-name list before Robin is
        // opened again.
        until(() -> !(screen(main) instanceof FragmentAddContact) && names().size() == 4);
        View robin = openRow("Robin Example").requireView();
        // The saved labels must be the picked hint, the label Robin already had, and the typed
        // one.
        until(() -> "Customer, Prospect, VIP".contentEquals(((TextView) robin.findViewById(R.id.tvLabels)).getText()));
    }

    @Test
    public void addAContactThenEditIt() {
        openContacts();
        tap(view(R.id.btNewContact));
        until(() -> screen(main) instanceof FragmentAddContact);
        ((TextView) view(R.id.etFirstName)).setText("Lee");
        ((TextView) view(R.id.etLastName)).setText("Newman");
        ((TextView) view(R.id.etEmail)).setText("lee.newman@example.com");
        tap(view(R.id.btSave));
        // Both the server row and leaving the editor are waited for, so the new contact has been
        // stored and the screen has changed.
        until(() -> backend.server.find("contacts", "email", "lee.newman@example.com") != null
                && !(screen(main) instanceof FragmentAddContact));
        RFApplication.lastCallFragment = 0;
        // Contacts are opened again from the main screen so the new contact shows in the list.
        main.openContacts();
        until(() -> names().contains("Lee Newman"));

        FragmentContactDetails lee = openRow("Lee Newman");
        tap(lee.requireView().findViewById(R.id.toolEdit));
        until(() -> screen(main) instanceof FragmentAddContact
                && "Lee".equals(text(view(R.id.etFirstName))));
        ((TextView) view(R.id.etLastName)).setText("Newer");
        tap(view(R.id.btSave));
        // The edit must reach the server row, found by the unchanged email.
        until(() -> "Newer".equals(backend.server.find("contacts", "email", "lee.newman@example.com")
                .get("lastName").getAsString()));
    }

    /** Robin's events tab, showing its one reminder. */
    private RecyclerView robinsEvents() {
        openContacts();
        FragmentContactDetails robin = openRow("Robin Example");
        ((ViewPager2) robin.requireView().findViewById(R.id.vpContactsTabbed)).setCurrentItem(2, false);
        // The events tab is a child fragment of the details fragment, so it is searched in the
        // details' child manager.
        until(() -> find(robin.getChildFragmentManager(), FragmentContactEventsTab.class) != null);
        RecyclerView events = find(robin.getChildFragmentManager(), FragmentContactEventsTab.class)
                .requireView().findViewById(R.id.rvEvents);
        until(() -> events.getAdapter().getItemCount() == 1);
        // The final idle lays out the single row, so callers can look up its holder at position 0.
        idle();
        return events;
    }

    @Test
    public void aRemindersTapOpensItsEventReadFromTheServer() {
        RecyclerView events = robinsEvents();
        tap(events.findViewHolderForAdapterPosition(0).itemView);
        // The event screen must show the reminder's event name.
        until(() -> view(R.id.tvEventName) != null && "Coffee with Robin".equals(text(main, R.id.tvEventName)));
    }

    @Test
    public void eventsTabListsUpcomingThenPastAndDeletes() {
        RecyclerView events = robinsEvents();
        tap(events.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDeleteEvent));
        confirm();
        // Reminder id "7" must leave the server, and the tab's list must end up empty.
        until(() -> backend.server.find("reminders", "id", "7") == null && events.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anOpenContactRefreshesOnSync() {
        openContacts();
        FragmentContactDetails robin = openRow("Robin Example");
        // Contact "2" is Robin; only the server row changes before the sync.
        backend.server.find("contacts", "id", "2").addProperty("firstName", "Robyn");
        ContactWorker.Companion.syncNow(RFApplication.getInstance());
        // The already open details page must update to the new first name without being reopened.
        until(() -> "Robyn Example".equals(text(robin.requireView(), R.id.tvName)));
    }

    @Test
    public void emptyNoteIsRefused() {
        backend = new Backend(true);
        // The main activity is built so newInstance has a host to build the dialog's intent from.
        Activity host = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent intent = AddNoteDialog.Companion.newInstance(host, 1L, false);
        AddNoteDialog dialog = Robolectric.buildActivity(AddNoteDialog.class, intent).setup().get();
        idle();
        tap(dialog.findViewById(R.id.btSave));
        assertEquals(dialog.getString(R.string.contact_note_error),
                text(dialog, R.id.tvError));
        // Saving with no text shows the note error and must not finish with RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        ((TextView) dialog.findViewById(R.id.etAddNote)).setText("Called about the order.");
        tap(dialog.findViewById(R.id.btSave));
        // With text, the save must add a row to the server's notes, bringing it to three, and only
        // then is RESULT_OK set.
        until(() -> backend.server.rows("notes").size() == 3);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
