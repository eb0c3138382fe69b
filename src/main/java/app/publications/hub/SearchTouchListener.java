/*
 * Touch interceptor for the search screen that drops the search view's focus when the given action
 * arrives while the view model reports an empty state.
 */
package app.publications.hub;

import android.view.MotionEvent;

import app.ui.misc.TouchInterceptor;
import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTouchListener implements TouchInterceptor {
    public final SearchController controller;

    public SearchTouchListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public boolean intercept(MotionEvent event) {
        Boolean empty = (Boolean) SearchController.requireViewModel(controller).getEmptyState().getValue();
        // areEqual against TRUE treats a null empty state like false, so focus is kept until the
        // state is known to be empty.
        if (Intrinsics.areEqual(empty, Boolean.TRUE) && event != null && event.getAction() == 1) {
            SearchView searchView = controller.searchView;
            if (searchView != null) {
                searchView.dismissFocusIfFocused();
            }
        }

        // Always returns false, so the touch continues to its normal handlers.
        return false;
    }
}
