/*
 * Applies the current publications filter to a list toolbar whenever a new genre list arrives.
 * applyFilter receives the view model, its filter, the genres and null, and setupSearch then
 * receives the same filter.
 */
package app.publications.hub;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import java.util.List;

public final class PublicationsToolbarBinder<T> implements Observer<List> {
    public final PublicationsListToolbar toolbar;
    public final PublicationsController fragment;

    public PublicationsToolbarBinder(PublicationsListToolbar toolbar, PublicationsController fragment, View background, boolean focusable) {
        this.toolbar = toolbar;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List genres) {
        PublicationsListToolbar t = this.toolbar;
        if (t != null) {
            t.applyFilter(this.fragment.getPublicationsViewModel(), this.fragment.getPublicationsViewModel().getFilter(), genres, null);
        }

        // The same toolbar field is read here as a PublicationsToolbar, so this check guards the
        // same object as the first one.
        PublicationsToolbar r = this.toolbar;
        if (r != null) {
            r.setupSearch(this.fragment.getPublicationsViewModel().getFilter());
        }
    }
}
