/*
 * Click listener for a HomeController: index 0 tells the lateinit model that the screen was
 * opened, and index 1 pops the current controller off the controller's router.
 */
package unnamed;

import android.view.View;

import app.catalog.hub.HubViewModelContract;
import app.home.HomeController;

import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class RouterClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public RouterClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseIndex;
        if (i == 0) {
            HubViewModelContract hubViewModelContract = ((HomeController) this.target).model;
            // A null model means the lateinit property has not been assigned yet; the Kotlin
            // exception is thrown instead of ignoring the click.
            if (hubViewModelContract != null) {
                hubViewModelContract.onScreenOpened();
            } else {
                throw new UninitializedPropertyAccessException("lateinit property model has not been initialized");
            }
        } else if (i == 1) {
            ((HomeController) this.target).getRouter().popCurrentController();
        } else {
            // Any other index throws a NullPointerException.
            throw null;
        }
    }
}
