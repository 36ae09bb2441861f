/*
 * Shows a greeting and a company line taken from accountController when the view state is set, and
 * turns four buttons into navigation. Contacts and resources ask the enclosing FragmentMainTabbed
 * to select that tab, while events and new contact switch the activity's fragment. The events
 * button shows only when the account's event flag is on.
 */
package com.dorvetec.ui.fragment.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.contacts.FragmentAddContact;

/**
 * The home tab: greets the user by name and offers shortcuts to contacts, resources, events and
 * a new contact.
 */
public class FragmentDashboard extends FragmentBase {

    private TextView tvHello;
    private TextView tvCompany;
    private Button btContacts;
    private Button btResources;
    private Button btEvents;
    private Button btAddContact;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.DashBoard;
    }

    @Override
    protected void initViews() {
        tvHello = rootView.findViewById(R.id.tvDashboardHello);
        tvCompany = rootView.findViewById(R.id.tvDashboardCompany);
        btContacts = rootView.findViewById(R.id.btDashboardContacts);
        btResources = rootView.findViewById(R.id.btDashboardResources);
        btEvents = rootView.findViewById(R.id.btDashboardEvents);
        btAddContact = rootView.findViewById(R.id.btDashboardAddContact);
    }

    @Override
    protected void initViewsState() {
        String firstName = accountController.getFirstName();
        // TextUtils.isEmpty treats null and "" alike, so a missing first name falls back to the
        // plain greeting rather than one built with an empty name.
        tvHello.setText(TextUtils.isEmpty(firstName) ? getString(R.string.dashboard_hello_plain)
                : getString(R.string.dashboard_hello, firstName));
        String company = accountController.getCompanyName();
        tvCompany.setText(company);
        // A null or empty company name hides the line instead of leaving an empty gap under the
        // greeting.
        tvCompany.setVisibility(TextUtils.isEmpty(company) ? View.GONE : View.VISIBLE);
        btEvents.setVisibility(accountController.isEventOnOffFlag() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViewsBehavior() {
        btContacts.setOnClickListener(view -> openTab(R.id.btContacts));
        // The resources id comes from the same other-package R class the tab bar binds its
        // resources button with, so openTab passes the id that bar button really has.
        btResources.setOnClickListener(view -> openTab(com.quantum.be.R.id.btResources));
        btEvents.setOnClickListener(view -> getBaseActivity().switchFragment(
                FragmentMainTabbed.newInstance(FragmentMainTabbed.TAB_EVENTS), true, false));
        btAddContact.setOnClickListener(view -> getBaseActivity().switchFragment(FragmentAddContact.newIntent()));
    }

    /** Switches the main screen to the tab of that bar button. */
    private void openTab(int tabButtonId) {
        // Works only when this page sits inside FragmentMainTabbed; embedded anywhere else, the
        // contacts and resources buttons do nothing.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentMainTabbed) {
            // onTabClick takes a view, so a throwaway view given the bar button's id stands in for
            // that button being tapped, e.g. R.id.btContacts selects the contacts tab.
            View tab = new View(requireContext());
            tab.setId(tabButtonId);
            ((FragmentMainTabbed) parent).onTabClick(tab);
        }
    }

    @Override
    protected void initViewStyles() {
        fontHelper.applyFonts("fonts/OpenSans-Semibold.ttf", tvHello, btContacts, btResources, btEvents, btAddContact);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvCompany);
    }
}
