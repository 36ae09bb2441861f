/*
 * Keeps a back stack of visited screens, each saved as a tag string plus a Bundle, and rebuilds
 * the previous screen as a new fragment when going back. getFragmentName turns a shown fragment
 * into its tag. addToStack pushes an entry: it skips a repeat of the top entry, puts the teammate
 * list under invite and call requests, and keeps the size at 30 or less. getFromStack pops the
 * current entry and creates the fragment for the one beneath it. The update methods write view
 * state or ids into the top entry so the rebuilt fragment can restore them, and contactDeleted
 * prunes detail entries; the single list is the only shared state.
 */
package com.dorvetec.ui.fragment.manager;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.account.FragmentAccount;
import com.dorvetec.ui.fragment.campaigns.FragmentAssignCampaign;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignDetails;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaignEmail;
import com.dorvetec.ui.fragment.campaigns.FragmentCampaigns;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;
import com.dorvetec.ui.fragment.contacts.FragmentContactDetails;
import com.dorvetec.ui.fragment.contacts.FragmentContactsSwipe;
import com.dorvetec.ui.fragment.events.FragmentEventsDetails;
import com.dorvetec.ui.fragment.events.FragmentEventsTab;
import com.dorvetec.ui.fragment.main.FragmentContactsTabbedList;
import com.dorvetec.ui.fragment.main.FragmentDashboard;
import com.dorvetec.ui.fragment.main.FragmentMainTabbed;
import com.dorvetec.ui.fragment.notifications.FragmentNotifications;
import com.dorvetec.ui.fragment.resources.FragmentCompanyResourcesOnlyList;
import com.dorvetec.ui.fragment.resources.FragmentResources;
import com.dorvetec.ui.fragment.resources.FragmentResourcesTabbedList;
import com.dorvetec.ui.fragment.rewards.FragmentRewardsTabbed;
import com.dorvetec.ui.fragment.statistic.FragmentStatistic;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateCallRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateInviteRequest;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateList;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSearch;
import com.dorvetec.ui.fragment.teammate.FragmentTeammateSwipe;
import com.dorvetec.ui.fragment.training.FragmentTraining;
import com.dorvetec.ui.fragment.training.FragmentTrainingModules;
import com.dorvetec.ui.fragment.training.FragmentTrainingVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are plain tag strings rather than fragment objects, so going back always builds a fresh
 * fragment from the saved name and Bundle.
 */
public class FragmentRouteSpool {

	/**
	 * Tags written by getFragmentName and read by the switch in getFromStack; a new screen needs a
	 * constant, an instanceof check and a case to be restorable.
	 */
	private static final String TFragmentContactDetails = "FragmentContactDetails";
	private static final String TFragmentContactsSwipe = "FragmentContactsSwipe";
	private static final String TFragmentAddContact = "FragmentAddContact";
	private static final String TFragmentDashboard = "FragmentDashboard";
	private static final String TFragmentAccount = "FragmentAccount";
	private static final String TFragmentStatistic = "FragmentStatistic";
	private static final String TFragmentCampaignEmail = "FragmentCampaignEmail";
	private static final String TFragmentCampaignDetails = "FragmentCampaignDetails";
	private static final String TFragmentAssignCampaign = "FragmentAssignCampaign";
	private static final String TFragmentCampaigns = "FragmentCampaigns";
	private static final String TFragmentResources = "FragmentResources";
	private static final String TFragmentRewardsTabbed = "FragmentRewardsTabbed";
	private static final String TFragmentResourcesTabbedList = "FragmentResourcesTabbedList";
	private static final String TFragmentContactList = "FragmentContactList";
	private static final String TFragmentTraining = "FragmentTraining";
	private static final String TFragmentTrainingVideo = "FragmentTrainingVideo";
	private static final String TFragmentTrainingModules = "FragmentTrainingModules";
	private static final String TFragmentEventsTab = "FragmentEventsTab";
	private static final String TFragmentEventsDetails = "FragmentEventsDetails";
	public static final String TFragmentTeammateInviteRequest = "FragmentTeammateInviteRequest";
	public static final String TFragmentTeammateCallRequest = "TFragmentTeammateCallRequest";
	private static final String TFragmentTeammateSearch = "FragmentTeammateSearch";
	public static final String TFragmentTeammateList = "FragmentTeammateList";
	private static final String TFragmentNotifications = "FragmentNotifications";
	private static final String TFragmentTeammateSwipe = "FragmentTeammateSwipe";

	List<FragmentSpoolItem> list = new ArrayList<>(); // used as a back stack of visited fragments

	/**
	 * One stack entry. tabId, offset and query start at 2, 0 and null, and only the contact list
	 * case in getFromStack reads them.
	 */
	public static class FragmentSpoolItem {

		String name;
		Bundle data;
		int tabId = 2;
		int offset=0;
		String query=null;

		public FragmentSpoolItem(String fragmentName, Bundle data) {
			this.data = data;
			this.name = fragmentName;
		}

		/**
		 * Overwrites all three view-state values together, so a caller that wants to keep one must
		 * pass its old value back.
		 */
		public void updateLastSpoolItem(int tabId, int offset, String query) {
			this.tabId = tabId;
			this.offset = offset;
			this.query = query;

		}

		public int getTabId()
		{
			return tabId;
		}
		public int getOffset()
		{
			Log.e("getOffset",""+offset);
			return offset;
		}
		public String getQuery()
		{
			return query;
		}

		public Bundle getData() {
			return data;
		}

		public void setData(Bundle data) {
			this.data = data;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Walks from the top down so that removing an entry does not shift the indexes still to be
	 * visited; the name check ignores case.
	 */
	public void contactDeleted() {
		// delete every contact details entry above the root
		for (int i = (list.size() - 1); i > 0; i--) {
			if (list.get(i).getName().compareToIgnoreCase(TFragmentContactDetails) == 0)
				list.remove(i);
		}
	}

	/**
	 * A null name is dropped, which is what getFragmentName returns for screens it does not know,
	 * so those screens are never recorded.
	 */
	public void addToStack(FragmentSpoolItem last) {
		if (last.getName() == null)
			return;

		// The top name is compared by reference, which matches when both names come from the same
		// tag constant, as getFragmentName returns them.
		if (list.size() > 0)
			if (list.get(list.size() - 1).getName() == last.getName())
				return;
		// Invite and call requests get the teammate list pushed beneath them first, so going back
		// from them lands on the list; the recursive call applies the same repeat check, so an
		// existing list on top is not added twice.
		if (last.getName() == TFragmentTeammateInviteRequest || last.getName() == TFragmentTeammateCallRequest)
			addToStack(new FragmentSpoolItem(TFragmentTeammateList, null));
		list.add(last);

		// Cap example: the 31st push leaves 31 entries, the two oldest are removed (29) and a
		// dashboard entry is put at index 0 (30), so the bottom is always a dashboard after
		// trimming.
		if (list.size() > 30) {
			FragmentSpoolItem frag = new FragmentSpoolItem(TFragmentDashboard, null);
			list.remove(0);
			list.remove(0);
			list.add(0, frag);
		}
	}

	/**
	 * Two removals happen on a normal call: the current screen's entry is popped before the
	 * switch, and the destination's entry is popped in the finally block. Example: [Dashboard,
	 * ContactList, ContactDetails] becomes [Dashboard] and a contacts tab fragment is returned, so
	 * the returned screen has no entry of its own afterwards.
	 */
	public FragmentBase getFromStack() {
		// A single entry is left in place and null is returned, so this path never pops the last
		// entry.
		if (list.size() == 1) {

			return null;
		}

		if (list.size() - 1 > 0)
			list.remove(list.size() - 1); // removes self, popping

		// Only reached with an empty list, where the removal above was skipped.
		if (list.size() - 1 < 0)
			return null;

		if (list.get(list.size() - 1).getName() == null)
			return null;
		// The finally also runs when no case matches or a factory throws, so the destination entry
		// is removed even when null is returned or an exception propagates.
		try {
			// A switch on a String compares by equals, unlike the reference check in addToStack.
			switch (list.get(list.size() - 1).getName()) {
				case TFragmentContactsSwipe:
					return FragmentContactsSwipe.newInstanceSwipe(list.get(list.size() - 1).getData());
				case TFragmentAddContact:
					return FragmentAddContact.newInstance(list.get(list.size() - 1).getData());
				case TFragmentDashboard:
					return FragmentMainTabbed.newInstance();
				case TFragmentAccount:
					return FragmentAccount.newInstance();
				case TFragmentStatistic:
					return FragmentStatistic.newInstance();
				case TFragmentCampaigns:
					return FragmentCampaigns.newInstance();
				case TFragmentAssignCampaign:
					return FragmentAssignCampaign.newInstance(list.get(list.size() - 1).getData());
				case TFragmentRewardsTabbed:
					return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_REWARDS);
				case TFragmentResources:
				case TFragmentResourcesTabbedList:
					return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_RESOURCES);
				case TFragmentContactList:
					// The only case that restores the tab, offset and query saved by
					// updateLastSpoolItem.
					return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_CONTACTS, list.get(list.size() - 1).getTabId(), list.get(list.size() - 1).getOffset(), list.get(list.size() - 1).getQuery());
				case TFragmentCampaignDetails:
					return FragmentCampaignDetails.newInstance(list.get(list.size() - 1).getData());
				case TFragmentTraining:
					return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_TRAINING);
				case TFragmentTeammateList:
						return FragmentTeammateList.newInstance();


					case TFragmentTeammateInviteRequest:
						return FragmentTeammateInviteRequest.newInstance(list.get(list.size() - 1).getData());
					case TFragmentTeammateCallRequest:
						return FragmentTeammateCallRequest.newInstance(list.get(list.size() - 1).getData());
					case TFragmentTeammateSwipe:
						return FragmentTeammateSwipe.newInstance(list.get(list.size() - 1).getData());
					case TFragmentContactDetails:
					return FragmentContactDetails.newInstance(list.get(list.size() - 1).getData());
				case TFragmentCampaignEmail:
					// The email id is read from the Bundle under this literal key; Bundle.getInt
					// gives 0 when the key is absent.
					return FragmentCampaignEmail.newInstance(list.get(list.size() - 1).getData().getInt("FragmentCampaignEmail.EMAIL_ID"));
				case TFragmentEventsTab:
					return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENTS);
				case TFragmentEventsDetails:
					// If reading the event id throws, for example when the saved Bundle is null,
					// the events tab is shown instead of the details.
					try {
						return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENT_DETAILS, 0L, list.get(list.size() - 1).getData().getInt(FragmentMainTabbed.EVENT_ID));
					} catch (Exception e) {
						return FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENTS);
					}
					case TFragmentTeammateSearch:
						return FragmentTeammateSearch.newInstance();

					case TFragmentTrainingModules:
						return FragmentTrainingModules.newInstance(list.get(list.size() - 1).getData());
					case TFragmentTrainingVideo:
						return FragmentTrainingVideo.newInstance(list.get(list.size() - 1).getData());
					case TFragmentNotifications:
						return FragmentNotifications.newInstance(list.get(list.size() - 1).getData());

				}
		} finally {
			list.remove(list.size() - 1); // remove the current
		}
		return null;
	}

	/**
	 * Checks run top to bottom and the first match wins, so if one listed class extends another,
	 * the subclass check has to come first.
	 */
	public static String getFragmentName(Fragment fragment) {
		if (fragment instanceof FragmentContactDetails)
			return TFragmentContactDetails;
		if (fragment instanceof FragmentContactsSwipe)
			return TFragmentContactsSwipe;
		if (fragment instanceof FragmentRewardsTabbed)
			return TFragmentRewardsTabbed;
		if (fragment instanceof FragmentResourcesTabbedList)
			return TFragmentResourcesTabbedList;
		if (fragment instanceof FragmentResources)
			return TFragmentResources;
		// Both resource list screens share one tag, so either comes back as the resources tab.
		if (fragment instanceof FragmentCompanyResourcesOnlyList)
			return TFragmentResources;
		if (fragment instanceof FragmentAddContact)
			return TFragmentAddContact;
		// The dashboard is saved under its own tag but restored as the default FragmentMainTabbed.
		if (fragment instanceof FragmentDashboard)
			return TFragmentDashboard;
		if (fragment instanceof FragmentContactsTabbedList)
			return TFragmentContactList;
		if (fragment instanceof FragmentAccount)
			return TFragmentAccount;
		if (fragment instanceof FragmentStatistic)
			return TFragmentStatistic;
		if (fragment instanceof FragmentCampaigns)
			return TFragmentCampaigns;
		if (fragment instanceof FragmentCampaignDetails)
			return TFragmentCampaignDetails;
		if (fragment instanceof FragmentCampaignEmail)
			return TFragmentCampaignEmail;
			if (fragment instanceof FragmentAssignCampaign)
			return TFragmentAssignCampaign;
		if (fragment instanceof FragmentTraining)
			return TFragmentTraining;
		if (fragment instanceof FragmentTrainingModules)
			return TFragmentTrainingModules;
		if (fragment instanceof FragmentTrainingVideo)
			return TFragmentTrainingVideo;
		if (fragment instanceof FragmentTeammateSearch)
			return TFragmentTeammateSearch;
		if (fragment instanceof FragmentTeammateList)
			return TFragmentTeammateList;

		if (fragment instanceof FragmentTeammateInviteRequest)
			return TFragmentTeammateInviteRequest;
		if (fragment instanceof FragmentTeammateCallRequest)
			return TFragmentTeammateCallRequest;
		if (fragment instanceof FragmentTeammateSwipe)
			return TFragmentTeammateSwipe;
		if (fragment instanceof FragmentEventsTab)
			return TFragmentEventsTab;
		if (fragment instanceof FragmentEventsDetails)
			return TFragmentEventsDetails;
		if (fragment instanceof FragmentNotifications)
			return TFragmentNotifications;


		// Unknown fragments give null, which addToStack ignores.
		return null;
	}




	/**
	 * Writes the top entry's view state in place; with an empty list nothing happens.
	 */
	public void updateLastSpoolItem(int tabId, int offset, String query) {
		if (list==null || list.size()==0) return;
		list.get(list.size() - 1).updateLastSpoolItem(tabId, offset, query);
	}


	/**
	 * Only acts when the top entry is the contacts swipe screen (case-insensitive), storing the
	 * given contact id in its Bundle so the rebuilt swipe screen opens on that contact.
	 */
	public void updateBundleSwipe(long cid) {
		if (list == null || list.size() == 0)
			return;

		FragmentSpoolItem currentObj = list.get(list.size() - 1);
		if (currentObj.getName().compareToIgnoreCase(TFragmentContactsSwipe) == 0) {
			// Writes into the entry's own Bundle object, so anything else holding that Bundle sees
			// the new id too.
			currentObj.getData().putLong(FragmentContactDetails.CONTACT_ID, cid);
			list.set(list.size() - 1, currentObj);
		}
	}
}
