/*
 * Click handler for a navigation bar button. It acts only when the button has an action listener
 * and is enabled. It records a page view by title for every item except MORE, then runs the
 * action, then posts a NameSetEvent carrying the item on the shared RxBus subject.
 */
package app.ui.misc;

import android.view.View;

import com.evsanor.pressreader.android.view.NavigationBarButton;

import app.di.AppContainer;
import app.nav.NavigationBarController;
import app.rx.RxBus;
import app.subscription.events.NameSetEvent;

public final class NavigationButtonClickListener implements View.OnClickListener {
    public final NavigationBarButton navigationBarButton;

    public NavigationButtonClickListener(NavigationBarButton navigationBarButton) {
        this.navigationBarButton = navigationBarButton;
    }

    @Override
    public final void onClick(View view) {
        NavigationBarButton button = navigationBarButton;
        if (button.actionListener != null && button.isEnabled()) {
            if (button.navItem != NavigationBarController.NavigationButtonType.MORE) {
                AppContainer.getInstance().preferencesStore.trackPageView(button.navCallback.getTitle(button.navItem));
            }
            // The action runs after tracking and before the event is posted.
            button.actionListener.onClick(view);
            RxBus bus = RxBus.instance;
            NameSetEvent event = new NameSetEvent(button.navItem);
            bus.subject.onNext(event);
        }
    }
}
