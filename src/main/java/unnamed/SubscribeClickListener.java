/*
 * Handles clicks on a publication details controller. Kind 0 pops the current controller from its
 * router, kind 1 asks the view model to show a placeholder, and kind 2 opens the publication as a
 * newspaper and logs a user property. Other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.AppContainer;
import app.publications.hub.PublicationDetailsController;

public final class SubscribeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object controller;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((PublicationDetailsController) this.controller).getRouter().popCurrentController();
        } else if (i == 1) {
            PublicationDetailsController.requireViewModel((PublicationDetailsController) this.controller).showPlaceholder();
        } else if (i == 2) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            // Only the title is set, filled with the view model's cid; the other NewspaperInfo
            // fields keep their defaults.
            newspaperInfo.title = PublicationDetailsController.requireViewModel((PublicationDetailsController) this.controller).getCid();
            ((PublicationDetailsController) this.controller).openNewspaper(newspaperInfo, false, true, true);
            AppContainer container = AppContainer.getInstance();
            // The pending action is logged after the newspaper is opened.
            container.preferencesStore.logUserProperty("subscribe_to_read");
        } else {
            throw null;
        }
    }

    public SubscribeClickListener(int i, Object obj) {
        this.kind = i;
        this.controller = obj;
    }
}
