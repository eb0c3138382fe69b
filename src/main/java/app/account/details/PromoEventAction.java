/*
 * Completion action for the promo toggle: posts an account-setting-changed event for the
 * controller's service on the RxBus subject, then records the new offersEnabled value under the
 * "promo" key.
 */
package app.account.details;

import app.di.AppContainer;
import app.rx.RxBus;
import app.subscription.events.AccountSettingChangedEvent;

import io.reactivex.functions.Action;

public final class PromoEventAction implements Action {

    public final AccountDetailsController owner;

    public PromoEventAction(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void run() {

        RxBus.instance.subject.onNext(new AccountSettingChangedEvent(owner.service));
        AppContainer.getInstance().preferencesStore.logToggle("promo", owner.offersEnabled);
    }
}
