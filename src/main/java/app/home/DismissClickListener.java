/*
 * Click handler that opens the publications manager with false. The onboarding button uses it,
 * while hub open events pass true.
 */
package app.home;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final HomeController controller;

    public DismissClickListener(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.openPublicationsManager(false);
    }
}
