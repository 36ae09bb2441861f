package com.dorvetec.injections.component;

import com.dorvetec.ui.dialog.fullscreen.PromoDetailsDialog;

import dagger.Subcomponent;

/**
 * Scope of the rewards (contest) screens; its bindings come from the app component.
 */
@Subcomponent
public interface RewardsComponent {

    void inject(PromoDetailsDialog promoDetailsDialog);
}
