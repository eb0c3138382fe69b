/*
 * Relays a country choice from a country adapter to the publications filter view's listener, if
 * one is set.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog2.Country;
import app.hub.adapters.CountryAdapter;
import java.util.Objects;

public final class CountryFilterForwarder implements CountryAdapter.CountryListener {
    public final PublicationsFilterView view;

    public CountryFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onCountrySelected(Country country, NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(country, "country");
        Objects.requireNonNull(newspaperFilter, "filter");
        PublicationsFilterView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onCountrySelected(country, newspaperFilter);
        }
    }
}
