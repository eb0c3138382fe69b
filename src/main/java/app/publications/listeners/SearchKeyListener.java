/*
 * Submits the search when Enter is released in the search field, hiding the keyboard first.
 */
package app.publications.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchView searchView;

    public SearchKeyListener(SearchView view) {
        this.searchView = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER and action 1 is ACTION_UP, so key-down is ignored and each
        // press submits once.
        if (keyCode == 66) {
            Intrinsics.checkNotNullExpressionValue(event, "event");
            if (event.getAction() == 1) {
                this.searchView.hideKeyboard();
                SearchView.SearchListener listener = this.searchView.getListener();
                if (listener != null) {
                    listener.onSearchSubmitted();
                }
            }
        }
        // Always false, so the key event still reaches the view's default handling.
        return false;
    }
}
