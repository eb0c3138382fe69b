/*
 * RecyclerView adapter listing countries, each row showing the name, a count and a flag image,
 * with taps reported to a listener together with the filter given at construction.
 * onCreateViewHolder builds rows and onBindViewHolder fills them and attaches a
 * CountryClickListener. That listener reaches back to this adapter through the holder, so it reads
 * the listener and filter as they are at tap time.
 */
package app.hub.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.Country;
import app.image.loader.CountryFlagUrlProvider;
import app.net.stream.RxUrlLoadModel;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;
import com.bumptech.glide.Glide;

final public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {
    public final List<Country> countries;
    public final NewspaperFilter filter;
    /**
     * Set after construction and read at tap time; while it is null, taps are ignored.
     */
    public CountryListener listener;

    public CountryAdapter(List<? extends Country> data, NewspaperFilter filter) {
        // The list is kept as given rather than copied, so changes to it show only after the
        // adapter is notified.
        this.countries = (List) data;
        this.filter = filter;
    }

    public interface CountryListener {
        void onCountrySelected(Country country, NewspaperFilter filter);
    }

    public final class CountryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;
        public final ImageView flagView;

        public CountryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            countView = (TextView) itemView.findViewById(R.id.count);
            flagView = (ImageView) itemView.findViewById(R.id.flag);
        }

        public CountryAdapter getAdapter() {
            return CountryAdapter.this;
        }
    }

    @Override
    public CountryAdapter.CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_country_item, parent, false);
        return new CountryAdapter.CountryHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CountryAdapter.CountryHolder holder, int position) {
        Country country = countries.get(position);
        TextView titleView = holder.titleView;
        titleView.setText(country.name);
        TextView countView = holder.countView;
        countView.setText(String.valueOf(country.newsCount));

        // Glide loads the flag from the candidate URLs the provider builds for this country, with
        // the country code passed into the load model alongside them.
        Glide.with(holder.flagView)
                .load(new RxUrlLoadModel(
                        new CountryFlagUrlProvider().getFlagUrls(country),
                        country.code))
                .into(holder.flagView);

        // A fresh listener on each bind keeps the click tied to the country now shown, since
        // holders are reused for other positions.
        holder.itemView.setOnClickListener(new CountryClickListener(holder, country));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
