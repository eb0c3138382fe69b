/*
 * After each edit of the search text, sets the clear button's visibility, reports the new query to
 * the search view's listener and refreshes the icons. The before-change and on-change callbacks
 * are empty. searchClose must be initialized, and so must progressIndicator whenever the text is
 * non-empty; otherwise Kotlin's uninitialized-property exception is thrown.
 */
package app.publications.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.publications.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchTextWatcher(SearchView view) {
        this.searchView = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String query = String.valueOf(editable);
        ImageView imageView = this.searchView.searchClose;
        if (imageView != null) {
            // Hide the clear button while the query is empty or a search is in progress
            int visibility = View.GONE;
            // For non-empty text, the button shows only while the progress indicator is not
            // visible. For example, "cat" with the spinner visible hides it, and with the spinner
            // hidden or gone it shows.
            if (query.length() != 0) {
                View progressIndicator = this.searchView.progressIndicator;
                if (progressIndicator == null) {
                    // Throws when the lateinit progressIndicator was never set; the throw null
                    // after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("progressIndicator");
                    throw null;
                }
                visibility = progressIndicator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            imageView.setVisibility(visibility);
            SearchView.SearchListener searchListener = this.searchView.getListener();
            if (searchListener != null) {
                // The listener is told of every change, including clearing to an empty query.
                searchListener.onQueryChanged(query);
            }
            // Icons refresh last, after the visibility change and the listener call.
            SearchView.updateIcons(this.searchView);
            return;
        }
        // Reached only when searchClose is null, meaning it was not yet initialized.
        Intrinsics.throwUninitializedPropertyAccessException("searchClose");
        throw null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
