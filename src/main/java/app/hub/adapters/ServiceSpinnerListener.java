/*
 * Spinner listener that publishes the service at the chosen position into the view model's
 * selectedService LiveData. postValue delivers on a later main-thread pass, so observers see the
 * change after this call returns, and quick successive selections before then deliver only the
 * last one.
 */
package app.hub.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.search.NewspaperListViewModel;

public final class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter adapter;
    public final NewspaperListViewModel screen;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public ServiceSpinnerListener(ArrayAdapter arrayAdapter, NewspaperListViewModel newspaperListViewModel) {
        this.adapter = arrayAdapter;
        this.screen = newspaperListViewModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Service item = (Service) this.adapter.getItem(position);
        this.screen.getSelectedService().postValue(item);
    }
}
