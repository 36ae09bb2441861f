/*
 * Dagger reads this interface at build time and generates the component that wires the bindings of
 * AppModule, DataModule and ServiceModule into one singleton-scoped graph. The Factory is the only
 * entry point: create takes the Context, the two subcomponent methods then open narrower scopes
 * that can still use every binding here, and the inject methods fill the @Inject fields of objects
 * that Dagger does not construct itself. Any new dependency needs a binding in one of the three
 * modules, or the build fails when Dagger checks the graph.
 */
package com.dorvetec.injections.component;

import android.content.Context;

import com.dorvetec.injections.module.AppModule;
import com.dorvetec.injections.module.DataModule;
import com.dorvetec.injections.module.ServiceModule;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's one component, built by RFApplication over the application context. Each class that
 * calls RFApplication.component().inject(this) has its inject method here.
 */
@Singleton
@Component(modules = {AppModule.class, DataModule.class, ServiceModule.class})
public interface AppComponent {

    // Because a Factory is declared, Dagger generates a static factory() entry point instead of a
    // builder, so every outside input to the graph has to come through create.
    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }

    /** A new scope for the user's own resources (PresenterResources). */
    UserResourceComponent userResource();

    /** A new scope for the rewards screens (PromoDetailsDialog). */
    RewardsComponent rewards();

    // Members injection: Dagger sets the non-private @Inject fields and calls the @Inject methods
    // declared in the passed object's type and its superclasses; it does not construct the object.
    void inject(com.dorvetec.broadcast.PushMessagingService pushMessagingService);

    void inject(com.dorvetec.broadcast.ReminderReceiver reminderReceiver);

    void inject(com.dorvetec.data.network.worker.ContactRemainderWorker contactRemainderWorker);

    void inject(com.dorvetec.data.network.worker.ContactWorker contactWorker);

    void inject(com.dorvetec.data.network.worker.CountryWorker countryWorker);

    void inject(com.dorvetec.data.network.worker.ResourceWorker resourceWorker);

    void inject(com.dorvetec.data.network.worker.StateWorker stateWorker);

    // Java picks the overload by the static type passed to inject, so a presenter listed under its
    // own type gets all of its own @Inject fields.
    void inject(com.dorvetec.presentation.presenter.account.PresenterForceUpdateApp presenterForceUpdateApp);

    void inject(com.dorvetec.presentation.presenter.account.PresenterLogin presenterLogin);

    void inject(com.dorvetec.presentation.presenter.account.PresenterSignUp presenterSignUp);

    void inject(com.dorvetec.presentation.presenter.campaigns.PresenterAssignCampaign presenterAssignCampaign);

    void inject(com.dorvetec.presentation.presenter.campaigns.PresenterCampaignDetails presenterCampaignDetails);

    void inject(com.dorvetec.presentation.presenter.campaigns.PresenterCampaignEmail presenterCampaignEmail);

    void inject(com.dorvetec.presentation.presenter.campaigns.PresenterCampaigns presenterCampaigns);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterAddContact presenterAddContact);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterContactActivityLog presenterContactActivityLog);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterContactDetails presenterContactDetails);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterContactEventsTab presenterContactEventsTab);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterContactList presenterContactList);

    void inject(com.dorvetec.presentation.presenter.contacts.PresenterContactNotesTab presenterContactNotesTab);

    void inject(com.dorvetec.presentation.presenter.dialog.PresenterNoteDialog presenterNoteDialog);

    void inject(com.dorvetec.presentation.presenter.events.PresenterEventsTab presenterEventsTab);

    void inject(com.dorvetec.presentation.presenter.leads.PresenterLeadsList presenterLeadsList);

    void inject(com.dorvetec.presentation.presenter.notifications.PresenterNotifications presenterNotifications);

    void inject(com.dorvetec.presentation.presenter.resources.PresenterSendResources presenterSendResources);

    void inject(com.dorvetec.presentation.presenter.rewards.PresenterRewards presenterRewards);

    void inject(com.dorvetec.presentation.presenter.statistic.PresenterStatistic presenterStatistic);

    void inject(com.dorvetec.presentation.presenter.teammate.PresenterTeammateCallRequest presenterTeammateCallRequest);

    void inject(com.dorvetec.presentation.presenter.teammate.PresenterTeammateInviteRequest presenterTeammateInviteRequest);

    void inject(com.dorvetec.presentation.presenter.teammate.PresenterTeammateList presenterTeammateList);

    void inject(com.dorvetec.presentation.presenter.teammate.PresenterTeammateSearch presenterTeammateSearch);

    void inject(com.dorvetec.presentation.presenter.training.PresenterTraining presenterTraining);

    void inject(com.dorvetec.presentation.presenter.training.PresenterTrainingModule presenterTrainingModule);

    // A new class calling inject(this) without its own method here compiles only if a listed
    // supertype matches, and then only that supertype's fields are filled.
    void inject(com.dorvetec.ui.SplashActivity splashActivity);

    void inject(com.dorvetec.ui.activity.ActivityMain activityMain);

    // With a base type such as this, Dagger knows only BaseActivity's fields and those it
    // inherits; fields added in a subclass stay null unless the subclass has its own inject
    // method.
    void inject(com.dorvetec.ui.activity.BaseActivity baseActivity);

    void inject(com.dorvetec.ui.activity.BasePBLSActivity basePBLSActivity);

    // The @Inject fields of adapters, dialogs and fragments stay null until one of these methods
    // is called on them, so code that runs earlier must not read them.
    void inject(com.dorvetec.ui.adapter.events.RVAEvents rVAEvents);

    void inject(com.dorvetec.ui.adapter.leads.RVALeads rVALeads);

    void inject(com.dorvetec.ui.adapter.notifications.RVAAddNotification rVAAddNotification);

    void inject(com.dorvetec.ui.adapter.notifications.RVANotifications rVANotifications);

    void inject(com.dorvetec.ui.adapter.resources.AutoCompanyResourceAdapter autoCompanyResourceAdapter);

    void inject(com.dorvetec.ui.adapter.rewards.RVAContests rVAContests);

    void inject(com.dorvetec.ui.adapter.settings.RCANotificationSettList rCANotificationSettList);

    void inject(com.dorvetec.ui.adapter.teammate.RVATeammates rVATeammates);

    void inject(com.dorvetec.ui.adapter.training.RVATraining rVATraining);

    void inject(com.dorvetec.ui.adapter.training.RVATrainingModule rVATrainingModule);

    void inject(com.dorvetec.ui.dialog.alert.NotificationDialog notificationDialog);

    void inject(com.dorvetec.ui.dialog.alert.ProfileDialog profileDialog);

    void inject(com.dorvetec.ui.dialog.fullscreen.ContactFilterByLabelDialog contactFilterByLabelDialog);

    void inject(com.dorvetec.ui.dialog.fullscreen.ContactFilterByStatusDialog contactFilterByStatusDialog);

    void inject(com.dorvetec.ui.dialog.fullscreen.ContactResourceStatusDialog contactResourceStatusDialog);

    void inject(com.dorvetec.ui.dialog.fullscreen.ContactStatusDialog contactStatusDialog);

    void inject(com.dorvetec.ui.dialog.fullscreen.CreateNewEvent createNewEvent);

    void inject(com.dorvetec.ui.dialog.fullscreen.CreateNewResource createNewResource);

    void inject(com.dorvetec.ui.dialog.popup.BillingSystemDialogFragment billingSystemDialogFragment);

    void inject(com.dorvetec.ui.dialog.popup.PopupFilterEventsZipView popupFilterEventsZipView);

    void inject(com.dorvetec.ui.dialog.popup.PopupSortContact popupSortContact);

    // FragmentBase works like BaseActivity: a fragment passed by this base type gets only
    // FragmentBase's fields and those it inherits.
    void inject(com.dorvetec.ui.fragment.FragmentBase fragmentBase);

    void inject(com.dorvetec.ui.fragment.events.FragmentCalendarTabNew fragmentCalendarTabNew);

    void inject(com.dorvetec.ui.fragment.events.FragmentEventsDetails fragmentEventsDetails);

    void inject(com.dorvetec.ui.fragment.events.FragmentEventsList fragmentEventsList);

    void inject(com.dorvetec.ui.fragment.events.FragmentEventsTab fragmentEventsTab);

    void inject(com.dorvetec.ui.fragment.rewards.FragmentRewardsTabbed fragmentRewardsTabbed);

    // Every @Inject field of each class named here must have a binding in the graph; a missing
    // binding fails the Dagger build rather than failing at run time.
    void inject(com.dorvetec.ui.fragment.training.FragmentTraining fragmentTraining);

    void inject(com.dorvetec.ui.fragment.training.FragmentTrainingModules fragmentTrainingModules);

}
