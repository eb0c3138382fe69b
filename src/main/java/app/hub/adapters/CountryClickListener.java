/*
 * Click handler that passes its country and the owning adapter's filter to the adapter's country
 * listener, and does nothing while no listener is set.
 */
package app.hub.adapters;

import android.view.View;

import app.catalog2.Country;

public final class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter.CountryHolder holder;
    public final Country country;

    @Override
    public final void onClick(View view) {
        // The adapter is reached through the holder, so the listener and filter are read at click
        // time.
        CountryAdapter adapter = this.holder.getAdapter();
        CountryAdapter.CountryListener countryListener = adapter.listener;
        if (countryListener != null) {
            countryListener.onCountrySelected(this.country, adapter.filter);
        }
    }

    public CountryClickListener(CountryAdapter.CountryHolder countryHolder, Country country) {
        this.holder = countryHolder;
        this.country = country;
    }
}
