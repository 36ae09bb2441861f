/*
 * Drives the resources and campaigns screens end to end under Robolectric. Each test signs in
 * against a Backend whose server rows are JsonObjects the test reads and edits. It then builds
 * ActivityMain and taps through lists, search, send buttons, action menus and forms. Assertions
 * check the views shown, the intents the activity started, the clipboard and the server rows
 * afterwards. Every test calls start first, because tearDown dereferences backend. The private
 * helpers find rows in RecyclerViews by their name views, pick entries from popup action menus and
 * unwrap chooser intents.
 */
package com.dorvetec.resources;

import static com.dorvetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.network.worker.ContactWorker;
import com.dorvetec.data.service.Backend;
import com.dorvetec.ui.activity.ActivityMain;
import com.dorvetec.ui.dialog.fullscreen.ContactResourceStatusDialog;
import com.dorvetec.ui.dialog.fullscreen.CreateNewResource;
import com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment;
import com.dorvetec.ui.fragment.campaigns.FragmentAssignCampaign;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignDetails;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignEmail;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaigns;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.resources.FragmentCompanyResourcesOnlyList;
import com.dorvetec.ui.fragment.resources.FragmentResources;
import com.dorvetec.ui.fragment.resources.FragmentResourcesTabbedList;
import com.dorvetec.ui.view.wizard.WizardController;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Resources, sending, personal resources and campaigns, driven as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesJobsTest {

    /**
     * Set by start; its server is stopped after each test.
     */
    private Backend backend;
    /**
     * Built only after sign-in has returned, so it starts with the signed-in account.
     */
    private ActivityMain main;

    /**
     * Runs after every test; backend is non-null here only because each test begins with start.
     */
    @After
    public void tearDown() {
        backend.server.stop();
    }

    /**
     * Signs in with the fixed credentials, then builds the activity. With personalResources false,
     * user 1's row gets personalResourcesOnOffFlag 0 before sign-in, which leads to the
     * company-only list checked in personalResourcesOffShowsTheCompanyOnlyList.
     */
    private void start(boolean personalResources) {
        backend = new Backend(false);
        // The row is edited before signIn so the account the app reads at sign-in already carries
        // the flag.
        if (!personalResources) backend.server.find("users", "userId", "1").addProperty("personalResourcesOnOffFlag", 0);
        // r receives either the success callback or the error; get is read before the activity is
        // built.
        Backend.Result<Object> r = new Backend.Result<>();
        backend.account.signIn(Backend.EMAIL, Backend.PASSWORD, r::accept, r.error);
        r.get();
        // setup drives the activity through create, start and resume so its views and fragments
        // exist.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
    }

    /** The resumed resource list, personal (its add button shows) or company. */
    private FragmentResources list(boolean personal) {
        // Both lists are FragmentResources. Only the personal one shows btAddResource, so
        // comparing that button's visibility with personal tells them apart. Only resumed
        // fragments count, so a list on a tab that is not current is skipped.
        for (Fragment f : all(main.getSupportFragmentManager()))
            if (f instanceof FragmentResources && f.isResumed()
                    && (f.requireView().findViewById(R.id.btAddResource).getVisibility() == View.VISIBLE) == personal)
                return (FragmentResources) f;
        // Null while the wanted list is not resumed yet; callers wait with until rather than
        // assert at once.
        return null;
    }

    /** Resource names on the rows shown (category rows have none). */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Laid out first so the rows exist as children before they are read.
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tvResourceName);
            // Category rows have no tvResourceName and are skipped, so only resource names are
            // collected.
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The row of the resource or category named so, or the first category row for null. */
    private static View row(RecyclerView rv, String name) {
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // With a name, resource rows match on tvResourceName and category rows on
            // tvCategoryName. With null, every row is read by tvCategoryName, which resource rows
            // lack, so the first category row is returned.
            TextView t = r.findViewById(name == null || r.findViewById(R.id.tvResourceName) == null ? R.id.tvCategoryName : R.id.tvResourceName);
            // contentEquals is used because getText returns a CharSequence, not a String.
            if (t != null && (name == null || name.contentEquals(t.getText()))) return r;
        }
        return null;
    }

    private RecyclerView openResources(boolean personal) {
        // The company list resumes first even when the personal one is wanted, so the wait is
        // always on list(false).
        tap(main, com.quantum.be.R.id.btResources);
        until(() -> list(false) != null);
        if (personal) {
            ((ViewPager2) find(main, FragmentResourcesTabbedList.class).requireView().findViewById(R.id.vpRes)).setCurrentItem(1, false);
            until(() -> list(true) != null);
        }
        RecyclerView rv = list(personal).requireView().findViewById(R.id.rvResources);
        // The adapter fills after the backend answers, so rows are only read once it has items.
        until(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    // Company and Personal tabs, the company tree from the backend, search, the kept tab.
    @Test
    public void resourcesScreenTabsTreeSearchAndKeptTab() {
        // The account keeps personal resources, so the tabbed list with both tabs shows.
        start(true);
        RecyclerView rv = openResources(false);
        FragmentResourcesTabbedList tabs = find(main, FragmentResourcesTabbedList.class);
        assertEquals("Company", text(tabs.requireView(), R.id.contact_tab_0));
        assertEquals("Personal", text(tabs.requireView(), R.id.contact_tab_2));
        // categories closed; a tap opens one
        int shown = names(rv).size();
        // A null name picks the first category row; its tap must add resource rows below it.
        tap(row(rv, null));
        assertTrue(names(rv).size() > shown);

        // showSearch comes before setQuery so the search view is open when the query is typed.
        tabs.showSearch();
        ((SearchView) tabs.requireView().findViewById(R.id.svSearch)).setQuery("price", false);
        // every category opens to show the matches; the business card is always offered
        until(() -> names(rv).equals(List.of("My business card", "Price list")));

        ((ViewPager2) tabs.requireView().findViewById(R.id.vpRes)).setCurrentItem(1, false);
        // The personal list resumes only after the page switch, so both its presence and its My
        // links row are waited for.
        until(() -> list(true) != null && row(list(true).requireView()
                .findViewById(R.id.rvResources), "My links") != null);
        // The chosen tab index, 1, is stored under this key in FragmentResourcesPrefs.
        assertEquals(1, main.getSharedPreferences("FragmentResourcesPrefs", Context.MODE_PRIVATE)
                .getInt("FragmentResourcesTabbedList.tab_id", 0));
    }

    // With personal resources off, the company-only list.
    @Test
    public void personalResourcesOffShowsTheCompanyOnlyList() {
        // With the flag at 0 the company-only fragment replaces the tabbed one, which the next two
        // asserts check.
        start(false);
        openResources(false);
        FragmentCompanyResourcesOnlyList only = find(main, FragmentCompanyResourcesOnlyList.class);
        assertNotNull(only);
        assertNull(find(main, FragmentResourcesTabbedList.class));
        // leaving while a typed search waits for its pause searches nothing afterwards
        only.showSearch();
        ((SearchView) only.requireView().findViewById(R.id.svSearch)).setQuery("price", false);
        // An empty list from uncaught is expected. Leaving for contacts, closing the guide and
        // idling 1500 ms, past the search pause, must raise nothing.
        assertEquals(List.of(), uncaught(() -> {
            tap(main, R.id.btContacts);
            WizardController.getInstance().exitWizard();
            idle(1500);
        }));
    }

    // To a contact without a first name, several resources go under the plain subject.
    @Test
    public void emailToAContactWithoutAFirstNameHasThePlainSubject() {
        start(true);
        // The first name is removed before the sync so the app reads the contact without it.
        backend.server.find("contacts", "id", "2").remove("firstName");
        backend.server.find("contacts", "id", "2").remove("workEmail"); // one address: no choice to make
        RecyclerView rv = sendFromContact(2L);
        // "e" matches both resources; the wait is on Price list, and Welcome guide is expected in
        // the same result.
        search(rv, "e", "Price list");
        // Two resources are selected, the case the plain subject applies to.
        tap(row(rv, "Welcome guide"));
        tap(row(rv, "Price list"));
        // With no first name the subject carries no greeting, only "Check this out".
        assertEquals("Check this out", send(R.id.fbEmail).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Choose a resource, send > e-mail: the mail app gets the built message; social shares it.
    @Test
    public void sendSelectedResourceByEmail() {
        start(true);
        RecyclerView rv = openResources(false);
        search(rv, "Welcome guide", "Welcome guide");
        tap(row(rv, "Welcome guide"));
        tap(main, R.id.btSendResource);
        tap(main, R.id.fbEmail);
        // peek leaves the intent queued, so the next line can still take it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent wraps the mail intent in EXTRA_INTENT, so the mail intent is read
        // from there.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT), text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Your welcome guide", subject);
        assertTrue(text, text.startsWith("Here is our welcome guide: http"));

        // send > social > another app: the share sheet gets the same message
        tap(main, R.id.btSendResource);
        // The same selection stays chosen, so the social path is given the message the mail got.
        tap(main, R.id.fbSocial);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the dialog's list is the "another app" choice.
        choices.performItemClick(null, 2, 2);
        idle();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must equal the mail text exactly, proving both paths build one message.
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the list's search with query and waits for the row named name. */
    private void search(RecyclerView rv, String query, String name) {
        // The tabbed list's search is used, so this helper only suits accounts with personal
        // resources on.
        find(main, FragmentResourcesTabbedList.class).showSearch();
        ((SearchView) find(main, FragmentResourcesTabbedList.class).requireView().findViewById(R.id.svSearch)).setQuery(query, false);
        until(() -> names(rv).contains(name));
    }

    /** The view of the screen in front (screens behind keep theirs). */
    private View shown(int id) {
        // Screens behind the front one keep their views, so ids are looked up only in the front
        // screen.
        return screen(main).requireView().findViewById(id);
    }

    /** Taps send, then the way to send; the intent the app started, out of the chooser if one wraps it. */
    private Intent send(int way) {
        // Taps go to the front screen's buttons, since a screen behind can hold views with the
        // same ids.
        tap(shown(R.id.btSendResource));
        tap(shown(way));
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sent = shadowOf(main).getNextStartedActivity();
        // The mail path wraps its intent in a chooser; the SMS path starts its intent directly,
        // and that intent is returned as is.
        return Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
    }

    /** After the contact sync, the company list that sends to the contact, once filled. */
    private RecyclerView sendFromContact(long contactId) {
        // The contact must be synced before the send screen can read it, so the sync runs first.
        ContactWorker.Companion.syncNow(RFApplication.getInstance());
        synced("ContactList");
        // Set to 0 before the switch, as assignACampaignToAContact also does.
        RFApplication.lastCallFragment = 0;
        main.sendFromContactResource(contactId);
        until(() -> list(false) != null);
        RecyclerView rv = list(false).requireView().findViewById(R.id.rvResources);
        until(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    // Nothing selected says so; from a contact, send > SMS (the send wizard shows, so the SMS
    // alert waits): the contact's number, the built message, and the send recorded for that contact.
    @Test
    public void sendToAContactBySmsAfterTheAlertIsRecorded() {
        start(true);
        RecyclerView rv = sendFromContact(2L);
        // With nothing selected, send only shows the please_select_res snackbar.
        tap(shown(R.id.btSendResource));
        assertEquals(main.getString(R.string.please_select_res), text(main,
                com.google.android.material.R.id.snackbar_text));

        search(rv, "Welcome guide", "Welcome guide");
        tap(row(rv, "Welcome guide"));
        // From a contact the number comes from the contact, so the smsto data holds its number.
        Intent sms = send(R.id.fbSms);
        assertEquals("smsto:555-0111", String.valueOf(sms.getData()));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("http"));
        // the send is posted 1.5 s later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // The server already held two sends, so the new one is the third, at index 2.
        until(() -> backend.server.rows("sends").size() == 3);
        JsonObject sent = backend.server.rows("sends").get(2);
        assertEquals(2, sent.get("contactId").getAsLong());
        // Only the selected Welcome guide is listed among the sent resources.
        assertEquals("[1]", sent.get("resourceIds").toString());
        assertEquals(1, sent.get("type").getAsInt());
        until(() -> backend.server.find("contacts", "id", "2").has("contactHash")); // the link's hash reached the server
        // The resource's status for this contact now says when it was sent
        action(row(rv, "Welcome guide"), R.string.resource_status);
        until(() -> find(main, ContactResourceStatusDialog.class) != null && ((TextView) find(main, ContactResourceStatusDialog.class)
                .requireView().findViewById(R.id.tvSent)).getText().toString().startsWith("Last sent "));
    }

    /** Picks the entry titled so in the resource's action menu (its ⋮ button). */
    private void action(View row, int title) {
        // The ⋮ button opens a popup whose content holds the ListView of actions.
        tap(row.findViewById(R.id.ivMore));
        ListView menu = listIn(popup().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (main.getString(title).contentEquals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
                // The main looper is run so the action's work takes effect before the caller
                // continues.
                idle();
                return;
            }
        // Fails the test when no entry carries the title, rather than tapping nothing.
        throw new AssertionError("no action " + main.getString(title));
    }

    /**
     * Depth-first search for the first ListView in a view tree; returns null if there is none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    // Copy puts a resource's or the business card's message on the clipboard; an image's description is copied
    // (placeholders filled) before it is shared on LinkedIn.
    @Test
    public void copyAMessageAndShareAnImageAfterItsDescription() {
        start(true);
        // An image resource is added to the server before the list opens, so the list loads it
        // with the others.
        JsonObject image = new JsonObject();
        image.addProperty("id", 7);
        image.addProperty("name", "Team photo");
        image.addProperty("shortMessage", "Meet us: [resourceLink]");
        image.addProperty("externalDescription", "Photo by [senderFirstName]");
        image.addProperty("category", "Getting started");
        image.addProperty("accountResourceTypeId", 7);
        backend.server.state().getAsJsonArray("resources").add(image);
        RecyclerView rv = openResources(false);
        search(rv, "Welcome", "Welcome guide");
        action(row(rv, "Welcome guide"), R.string.resource_action_copy);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The clipboard is filled after the action, so its text is waited for, not read at once.
        until(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("Here is our welcome guide: http"));
        action(row(rv, "My business card"), R.string.resource_action_copy);
        until(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .contains("here is my business card: http"));

        ((SearchView) find(main, FragmentResourcesTabbedList.class).requireView().findViewById(R.id.svSearch)).setQuery("Team photo", false);
        until(() -> names(rv).contains("Team photo"));
        action(row(rv, "Team photo"), R.string.share_linkedin);
        // The description's placeholder is filled and the text is on the clipboard before the
        // share popup is confirmed.
        assertEquals("Photo by Sam", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Confirming starts a view intent whose data points to the share target.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("linkedin"));
    }

    /** Closes the first-run guide's step on screen, as a tap on it does (the SMS alert waits for it). */
    private void closeGuide() {
        // The guide step is drawn as the last child of the content view, so that child is the one
        // tapped.
        ViewGroup content = main.findViewById(android.R.id.content);
        if (WizardController.getInstance().isWizardDisplayed())
            tap(content.getChildAt(content.getChildCount() - 1));
        // Holds whether the guide showed or not, so the SMS alert is no longer held back
        // afterwards.
        assertFalse(WizardController.getInstance().isWizardDisplayed());
    }

    // SMS without a contact: the alert shows until "do not show" is ticked, then the SMS app opens at once.
    @Test
    public void smsAlertShowsUntilDoNotShowIsTicked() {
        start(true);
        RecyclerView rv = openResources(false);
        search(rv, "Welcome guide", "Welcome guide");
        tap(row(rv, "Welcome guide"));
        tap(shown(R.id.btSendResource));
        closeGuide();
        tap(shown(R.id.fbSms));
        View alert = popup().getContentView();
        assertEquals(main.getString(R.string.msg_share_sms_alert), text(alert, R.id.tvConfirmText));
        ((CheckBox) alert.findViewById(R.id.cbDoNotShow)).setChecked(true);
        tap(alert.findViewById(R.id.btConfirmOk));
        until(() -> shadowOf(main).getNextStartedActivity() != null);

        // The popup in front before the second send is kept to prove no new alert opens.
        PopupWindow before = popup();
        tap(shown(R.id.btSendResource));
        tap(shown(R.id.fbSms));
        until(() -> shadowOf(main).getNextStartedActivity() != null);
        // The same popup means the second SMS send opened the SMS app with no alert in between.
        assertSame(before, popup());
    }

    // A new personal resource; a bad link refuses the save, a good one reaches the backend.
    @Test
    public void createPersonalResourceRefusesABadLinkThenSaves() {
        start(true);
        openResources(true);
        tap(list(true).requireView().findViewById(R.id.btAddResource));
        until(() -> find(main, CreateNewResource.class) != null
                && ((android.widget.Spinner) find(main, CreateNewResource.class).requireView().findViewById(R.id.spCategory)).getAdapter() != null);
        View form = find(main, CreateNewResource.class).requireView();
        ((EditText) form.findViewById(R.id.etTitle)).setText("My new page");
        // The description fills itself once the form is ready; the URL is set only after it has
        // text.
        until(() -> ((EditText) form.findViewById(R.id.etDescription)).length() > 0);
        ((EditText) form.findViewById(R.id.etUrl)).setText("example..com");
        // The row count is taken before any save, so the later wait proves exactly one row was
        // added.
        int before = backend.server.rows("personalResources").size();
        tap(form.findViewById(R.id.btSave));
        // The refused save leaves an error on the URL field and adds no row.
        assertNotNull(((EditText) form.findViewById(R.id.etUrl)).getError());
        ((EditText) form.findViewById(R.id.etUrl)).setText("example.com/me");
        tap(form.findViewById(R.id.btSave));
        until(() -> backend.server.rows("personalResources").size() == before + 1);
        assertEquals("http://example.com/me", backend.server.find("personalResources", "name", "My new page").get("link").getAsString());
        until(() -> find(main, CreateNewResource.class) == null);
        RecyclerView rv = list(true).requireView().findViewById(R.id.rvResources);
        until(() -> row(rv, "My links") != null);
        tap(row(rv, "My links"));
        until(() -> row(rv, "My new page") != null);
        // the kept default message is filled as sent (no contact, so no name)
        action(row(rv, "My new page"), R.string.resource_action_copy);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        until(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("Hi ,\nhere is something for you: http"));
    }

    // Personal resources grouped on a fresh sign-in; an edit keeps the long message the form does not show.
    @Test
    public void editPersonalResourceKeepsItsLongMessage() {
        start(true);
        RecyclerView rv = openResources(true);
        until(() -> row(rv, "My links") != null);
        tap(row(rv, "My links"));
        // Only the title changes; the long message is not on the form.
        action(row(rv, "My booking page"), R.string.resource_action_edit);
        until(() -> find(main, CreateNewResource.class) != null && ((android.widget.Spinner) find(main, CreateNewResource.class)
                .requireView().findViewById(R.id.spCategory)).getAdapter() != null);
        View form = find(main, CreateNewResource.class).requireView();
        ((EditText) form.findViewById(R.id.etTitle)).setText("My calendar");
        tap(form.findViewById(R.id.btSave));
        until(() -> backend.server.find("personalResources", "name", "My calendar") != null);
        // The long message saved earlier is kept unchanged by the edit.
        assertEquals("Hi,<br>pick a time that suits you: [resourceLink]",
                backend.server.find("personalResources", "name", "My calendar").get("longMessage").getAsString());
    }

    // A greyed-out account: a pro-only resource shows dimmed and a tap offers the upgrade; no match says so.
    @Test
    public void greyedOutResourceOffersTheUpgradeAndNoMatchSaysSo() {
        start(true);
        RecyclerView rv = openResources(false);
        search(rv, "Advanced", "Advanced training deck");
        View deck = row(rv, "Advanced training deck");
        // A pro-only resource on a greyed-out account is drawn with alpha below 1.
        assertTrue(deck.getAlpha() < 1);
        tap(deck);
        // The tap does not select it; it offers the upgrade instead.
        assertFalse(((CheckBox) deck.findViewById(R.id.cbSelect)).isChecked());
        assertEquals(main.getString(R.string.msg_upgrade_resource_quantum),
                text(popup().getContentView(), R.id.tvConfirmText));
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
        // OK on the upgrade popup adds the billing dialog under its TAG.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BillingSystemDialogFragment.TAG));

        ((SearchView) find(main, FragmentResourcesTabbedList.class).requireView().findViewById(R.id.svSearch)).setQuery("nothing like it", false);
        TextView none = list(false).requireView().findViewById(R.id.tvNoData);
        // The empty state shows once the search finds nothing, so its visibility is waited for.
        until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No resource matches your search.", none.getText().toString());
    }

    // Delete after confirming; cancelling the confirmation leaves the delete button usable.
    @Test
    public void deletePersonalResourceAfterConfirming() {
        start(true);
        RecyclerView rv = openResources(true);
        until(() -> row(rv, "My links") != null);
        FragmentResources mine = list(true);
        // Opens the edit form directly for the first personal resource; the callback reloads the
        // personal list after a change.
        CreateNewResource edit = CreateNewResource.Companion.edit(mine.getParentFragmentManager(), mine,
                mine.presenter.userResourceRepository.getUserResources().get(0), () -> mine.presenter.initMyRes(true));
        until(() -> edit.getView() != null);
        View delete = edit.requireView().findViewById(R.id.btDelete);
        tap(delete);
        // Cancelling the confirmation must leave the delete button enabled for a second try.
        tap(popup().getContentView().findViewById(R.id.btConfirmCancel));
        assertTrue(delete.isEnabled());
        tap(delete);
        assertEquals("Delete the resource \"My booking page\"?", text(popup().getContentView(), R.id.tvConfirmText));
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
        // The row leaves the server and the form closes, both awaited together.
        until(() -> backend.server.find("personalResources", "name", "My booking page") == null && !edit.isAdded());
        // After the reload the My links category is gone and Follow-ups remains.
        until(() -> row(rv, "Follow-ups") != null && row(rv, "My links") == null);
    }

    // Campaigns > a campaign's e-mails > an e-mail; back to the e-mail from another screen.
    @Test
    public void campaignDetailsAndEmailPreview() {
        start(true);
        tap(main, R.id.drawerCampaigns);
        until(() -> find(main, FragmentCampaigns.class) != null
                && ((RecyclerView) find(main, FragmentCampaigns.class).requireView().findViewById(R.id.rvCampaigns)).getAdapter().getItemCount() > 0);
        // The first campaign opens its details, which list two e-mails.
        tap(laidOut(find(main, FragmentCampaigns.class).requireView().findViewById(R.id.rvCampaigns)).getChildAt(0));
        until(() -> find(main, FragmentCampaignDetails.class) != null
                && ((RecyclerView) find(main, FragmentCampaignDetails.class).requireView().findViewById(com.quantum.be.R.id.rvCampaigns)).getAdapter().getItemCount() == 2);
        View details = find(main, FragmentCampaignDetails.class).requireView();
        assertEquals("Welcome series", text(details, com.quantum.be.R.id.tvCaption));
        // The second e-mail opens in the preview screen.
        tap(laidOut(details.findViewById(com.quantum.be.R.id.rvCampaigns)).getChildAt(1));
        until(() -> find(main, FragmentCampaignEmail.class) != null);
        WebView web = find(main, FragmentCampaignEmail.class).requireView().findViewById(com.quantum.be.R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // a link opens in the browser; the opt-in link (about:blank) shows its message instead
        String link = "https://example.com/offer";
        // A browser activity is registered for this link so the view intent resolves and can be
        // started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        until(() -> shadowOf(web).getWebViewClient() != null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A normal link is taken over (true) and opened as a view intent with the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
        // about:blank is the opt-in link; it shows the opt-in message popup instead of starting a
        // browser.
        client.shouldOverrideUrlLoading(web, "about:blank");
        idle();
        assertEquals(main.getString(R.string.opt_in_link_message),
                text(popup().getContentView(), R.id.tvConfirmText));

        tap(main, R.id.drawerCampaigns);
        until(() -> find(main, FragmentCampaigns.class) != null);
        // Back from the campaigns list must return to the e-mail preview opened before it.
        back(main);
        until(() -> find(main, FragmentCampaignEmail.class) != null);
    }

    // Assigning a campaign from the contact's menu: confirmed, it reaches the backend.
    @Test
    public void assignACampaignToAContact() {
        start(true);
        ContactWorker.Companion.syncNow(RFApplication.getInstance());
        synced("ContactList");
        RFApplication.lastCallFragment = 0;
        // The contact screen opens directly, after the sync and the reset above.
        main.switchFragment(FragmentContactDetails.newInstance(2L), true, false);
        until(() -> find(main, FragmentContactDetails.class) != null);
        tap(shown(com.quantum.be.R.id.menuItem));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called with the assignCampaign item, as a tap on that entry
        // would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.assignCampaign));
        until(() -> find(main, FragmentAssignCampaign.class) != null && ((RecyclerView) find(main, FragmentAssignCampaign.class)
                .requireView().findViewById(R.id.rvCampaigns)).getAdapter().getItemCount() > 0);
        tap(laidOut(find(main, FragmentAssignCampaign.class).requireView().findViewById(R.id.rvCampaigns)).getChildAt(0));
        tap(popup().getContentView().findViewById(R.id.btConfirmOk));
        // The assigned campaign reaches the contact's server row and the assign screen closes.
        until(() -> backend.server.find("contacts", "id", "2").get("campaignId").getAsLong() == 1
                && find(main, FragmentAssignCampaign.class) == null);
    }
}
