/*
 * Same pattern as the notifications injector, applied to PresenterResources with nine
 * dependencies: contacts and resources DAOs, state, country and user-resource repositories, the
 * account controller, two user services and a data service. The constructor stores one Provider
 * for each. injectMembers pulls a value from every provider in turn and assigns it to the matching
 * field through the static setters. The static setters can also be called on their own to set a
 * single field.
 */
package com.dorvetec.presentation.presenter.resources;

import com.dorvetec.data.account.iAccount.IAccountController;
import com.dorvetec.data.dao.iDao.IDaoContacts;
import com.dorvetec.data.dao.iDao.IDaoResources;
import com.dorvetec.data.repository.iRepository.ICountryRepository;
import com.dorvetec.data.repository.iRepository.IStateRepository;
import com.dorvetec.data.repository.iRepository.IUserResourceRepository;
import com.dorvetec.data.service.iService.IDataService;
import com.dorvetec.data.service.iService.IUserLumenService;
import com.dorvetec.data.service.iService.IUserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterResources_MembersInjector
    implements MembersInjector<PresenterResources> {
  /**
   * Each provider is final and set once in the constructor. The injector keeps the providers, not
   * the values, so each injectMembers call asks them again.
   */
  private final Provider<IDaoContacts> daoContactsProvider;

  private final Provider<IDaoResources> daoResourcesProvider;

  private final Provider<IStateRepository> stateRepositoryProvider;

  private final Provider<ICountryRepository> countryRepositoryProvider;

  private final Provider<IAccountController> accountControllerProvider;

  private final Provider<IUserService> userServiceProvider;

  private final Provider<IUserLumenService> userLumenServiceProvider;

  private final Provider<IUserResourceRepository> userResourceRepositoryProvider;

  private final Provider<IDataService> dataApiProvider;

  /**
   * Every parameter has a distinct Provider type, so swapping two arguments fails to compile
   * rather than wiring a dependency into the wrong field.
   */
  public PresenterResources_MembersInjector(
      Provider<IDaoContacts> daoContactsProvider,
      Provider<IDaoResources> daoResourcesProvider,
      Provider<IStateRepository> stateRepositoryProvider,
      Provider<ICountryRepository> countryRepositoryProvider,
      Provider<IAccountController> accountControllerProvider,
      Provider<IUserService> userServiceProvider,
      Provider<IUserLumenService> userLumenServiceProvider,
      Provider<IUserResourceRepository> userResourceRepositoryProvider,
      Provider<IDataService> dataApiProvider) {
    this.daoContactsProvider = daoContactsProvider;
    this.daoResourcesProvider = daoResourcesProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.accountControllerProvider = accountControllerProvider;
    this.userServiceProvider = userServiceProvider;
    this.userLumenServiceProvider = userLumenServiceProvider;
    this.userResourceRepositoryProvider = userResourceRepositoryProvider;
    this.dataApiProvider = dataApiProvider;
  }

  public static MembersInjector<PresenterResources> create(
      Provider<IDaoContacts> daoContactsProvider,
      Provider<IDaoResources> daoResourcesProvider,
      Provider<IStateRepository> stateRepositoryProvider,
      Provider<ICountryRepository> countryRepositoryProvider,
      Provider<IAccountController> accountControllerProvider,
      Provider<IUserService> userServiceProvider,
      Provider<IUserLumenService> userLumenServiceProvider,
      Provider<IUserResourceRepository> userResourceRepositoryProvider,
      Provider<IDataService> dataApiProvider) {
    // Forwards the nine providers to the constructor in the same order.
    return new PresenterResources_MembersInjector(daoContactsProvider, daoResourcesProvider, stateRepositoryProvider, countryRepositoryProvider, accountControllerProvider, userServiceProvider, userLumenServiceProvider, userResourceRepositoryProvider, dataApiProvider);
  }

  @Override
  public void injectMembers(PresenterResources instance) {
    // Fields are filled in this fixed order. If one provider's get() throws, the fields after it
    // in this list keep whatever value they had.
    injectDaoContacts(instance, daoContactsProvider.get());
    injectDaoResources(instance, daoResourcesProvider.get());
    injectStateRepository(instance, stateRepositoryProvider.get());
    injectCountryRepository(instance, countryRepositoryProvider.get());
    injectAccountController(instance, accountControllerProvider.get());
    injectUserService(instance, userServiceProvider.get());
    injectUserLumenService(instance, userLumenServiceProvider.get());
    injectUserResourceRepository(instance, userResourceRepositoryProvider.get());
    injectDataApi(instance, dataApiProvider.get());
  }

  /**
   * The static setters assign without any check, so a null argument leaves the field null. They
   * write the presenter's package-visible fields, which only works from this package.
   */
  public static void injectDaoContacts(PresenterResources instance, IDaoContacts daoContacts) {
    instance.daoContacts = daoContacts;
  }

  public static void injectDaoResources(PresenterResources instance, IDaoResources daoResources) {
    instance.daoResources = daoResources;
  }

  public static void injectStateRepository(PresenterResources instance,
      IStateRepository stateRepository) {
    instance.stateRepository = stateRepository;
  }

  public static void injectCountryRepository(PresenterResources instance,
      ICountryRepository countryRepository) {
    instance.countryRepository = countryRepository;
  }

  public static void injectAccountController(PresenterResources instance,
      IAccountController accountController) {
    instance.accountController = accountController;
  }

  public static void injectUserService(PresenterResources instance, IUserService userService) {
    instance.userService = userService;
  }

  public static void injectUserLumenService(PresenterResources instance,
      IUserLumenService userLumenService) {
    instance.userLumenService = userLumenService;
  }

  public static void injectUserResourceRepository(PresenterResources instance,
      IUserResourceRepository userResourceRepository) {
    instance.userResourceRepository = userResourceRepository;
  }

  /**
   * The field is named dataApi even though its type is IDataService, and the setter and provider
   * names follow the field.
   */
  public static void injectDataApi(PresenterResources instance, IDataService dataApi) {
    instance.dataApi = dataApi;
  }
}
