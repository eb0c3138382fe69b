/*
 * Click handler that asks the router of the held order controller to handle back navigation
 * whenever the attached view is tapped.
 */
package app.library.home;

import android.view.View;

public final class BackNavigationClickListener implements View.OnClickListener {
    public final OrderController fragment;
    
    public BackNavigationClickListener(OrderController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getRouter().handleBack();
    }
}
