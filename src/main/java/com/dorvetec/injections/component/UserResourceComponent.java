package com.dorvetec.injections.component;

import com.dorvetec.presentation.presenter.resources.PresenterResources;

import dagger.Subcomponent;

/**
 * Scope of the user's own resources, opened by the resource screens and dropped by
 * ScopeProvider.clearUserResources(); its bindings come from the app component.
 */
@Subcomponent
public interface UserResourceComponent {

    void inject(PresenterResources presenterResources);
}
