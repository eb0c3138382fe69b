/*
 * Runs after a news digest setting is saved. It posts an AccountSettingChangedEvent for the
 * controller's service on the shared RxBus subject. It then logs the current newsDigestEnabled
 * value in the preferences store under the "newsdigest" toggle name.
 */
package app.account.details;

import app.subscription.events.AccountSettingChangedEvent;
import app.di.AppContainer;
import app.rx.RxBus;

public final class NewsDigestRunAction implements io.reactivex.functions.Action {
    public final AccountDetailsController controller;

    @Override
    public void run() {
        AccountDetailsController accountDetailsController = this.controller;
        RxBus bus = RxBus.instance;
        AccountSettingChangedEvent event = new AccountSettingChangedEvent(accountDetailsController.service);
        bus.subject.onNext(event);
        AppContainer.getInstance().preferencesStore.logToggle("newsdigest", accountDetailsController.newsDigestEnabled);
    }

    public NewsDigestRunAction(AccountDetailsController controller) {
        this.controller = controller;
    }
}
