/*
 * Keeps one Provider for each injected field of PresenterNotifications. On injectMembers it takes
 * a value from each provider and writes it straight into the presenter's fields. The static inject
 * methods set a single field without building an injector, and create is a factory equivalent to
 * the constructor.
 */
package com.dorvetec.presentation.presenter.notifications;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.service.iService.INotificationsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterNotifications_MembersInjector implements MembersInjector<PresenterNotifications> {
  private final Provider<INotificationsService> notifServiceProvider;

  private final Provider<IDaoContacts> mDaoContactsProvider;

  private final Provider<IAccountController> accountControllerProvider;

  public PresenterNotifications_MembersInjector(
      Provider<INotificationsService> notifServiceProvider,
      Provider<IDaoContacts> mDaoContactsProvider,
      Provider<IAccountController> accountControllerProvider) {
    this.notifServiceProvider = notifServiceProvider;
    this.mDaoContactsProvider = mDaoContactsProvider;
    this.accountControllerProvider = accountControllerProvider;
  }

  public static MembersInjector<PresenterNotifications> create(
      Provider<INotificationsService> notifServiceProvider,
      Provider<IDaoContacts> mDaoContactsProvider,
      Provider<IAccountController> accountControllerProvider) {
    return new PresenterNotifications_MembersInjector(
        notifServiceProvider, mDaoContactsProvider, accountControllerProvider);
  }

  @Override
  public void injectMembers(PresenterNotifications instance) {
    // get() is called once per provider on every injectMembers call, so whether instances are
    // shared depends on how each provider is scoped. If a get() throws, the fields after it stay
    // unset.
    injectNotifService(instance, notifServiceProvider.get());
    injectMDaoContacts(instance, mDaoContactsProvider.get());
    injectAccountController(instance, accountControllerProvider.get());
  }

  public static void injectNotifService(
      PresenterNotifications instance, INotificationsService notifService) {
    // A direct write works because the presenter's fields have package access and both classes are
    // in the same package. Making a field private would break this assignment.
    instance.notifService = notifService;
  }

  public static void injectMDaoContacts(
      PresenterNotifications instance, IDaoContacts mDaoContacts) {
    instance.mDaoContacts = mDaoContacts;
  }

  public static void injectAccountController(
      PresenterNotifications instance, IAccountController accountController) {
    instance.accountController = accountController;
  }
}
