/*
 * Shows a non-empty error string from the search view model as a long Toast and then sets the
 * header title to null. Null and empty strings are both treated as length 0 and ignored.
 */
package app.publications.hub;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class SearchErrorObserver implements Observer<String> {
    public final SearchController controller;

    public SearchErrorObserver(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(String errorString) {
        int length = errorString != null ? errorString.length() : 0;
        if (length != 0) {
            Toast.makeText(controller.getActivity(), errorString, 1).show();
            SearchController.requireViewModel(controller).getHeaderTitle().setValue(null);
        }
    }
}
