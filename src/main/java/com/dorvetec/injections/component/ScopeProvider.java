package com.dorvetec.injections.component;

/**
 * Holds the scopes opened under the app component (RFApplication.provideScope()). Each is made on
 * first use and kept until it is cleared.
 */
public class ScopeProvider {

    private final AppComponent appComponent;
    private UserResourceComponent userResource;
    private RewardsComponent rewards;

    public ScopeProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public synchronized UserResourceComponent getUserResource() {
        if (userResource == null)
            userResource = appComponent.userResource();
        return userResource;
    }

    public synchronized RewardsComponent getRewards() {
        if (rewards == null)
            rewards = appComponent.rewards();
        return rewards;
    }

    /** Drops the user-resource scope; the next getUserResource() opens a new one. */
    public synchronized void clearUserResources() {
        userResource = null;
    }
}
