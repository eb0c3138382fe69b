/*
 * Click handler that asks the hub model to reload; if the model was never set, it throws
 * UninitializedPropertyAccessException instead.
 */
package app.home;

import android.view.View;

import app.catalog.hub.HubViewModelContract;

public final class ModelClickListener implements View.OnClickListener {
    public final HomeController controller;

    public ModelClickListener(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HubViewModelContract hubViewModelContract = this.controller.model;
        if (hubViewModelContract != null) {
            hubViewModelContract.reload();
        } else {
            throw new kotlin.UninitializedPropertyAccessException("lateinit property model has not been initialized");
        }
    }
}
