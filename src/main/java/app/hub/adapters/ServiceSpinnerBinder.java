/*
 * LiveData observer that decides, for each new latest Issue, whether an AutoDownloadViewHolder row
 * shows a service picker. It gathers the services offering the issue through
 * OrderHelper.collectOrderServices. It then either shows the spinner with those services, bottom
 * spacing and a ServiceSpinnerListener that posts choices back to NewspaperListViewModel, or hides
 * the spinner and removes the spacing. The first selection is the view model's selected service,
 * then the service found by the lookup, then the sync manager's default service.
 */
package app.hub.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout;

import app.catalog.search.NewspaperListViewModel;
import app.catalog2.Issue;
import app.dialog.OrderHelper;

import java.util.ArrayList;
import app.di.AppContainer;
import java.util.Objects;

public final class ServiceSpinnerBinder<T> implements Observer<T> {
    public final AutoDownloadViewHolder holder;
    public final NewspaperListViewModel viewModel;

    public ServiceSpinnerBinder(AutoDownloadViewHolder holder, NewspaperListViewModel viewModel) {
        this.holder = holder;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(T value) {
        // The cast assumes the observed LiveData carries Issue values; any other type throws
        // ClassCastException here.
        Issue latest = (Issue) value;
        RecyclerView.ViewHolder holder = this.holder;
        NewspaperListViewModel viewModel = this.viewModel;
        // Filled by collectOrderServices with the services that carry this issue; lookup also receives
        // the default service.
        ArrayList list = new ArrayList<>();
        OrderHelper.OrderState lookup = new OrderHelper.OrderState();
        lookup.cid = latest.cid;
        OrderHelper.collectOrderServices(latest, null, list, lookup);
        FrameLayout layout = (ServiceSelectionFrameLayout) holder.itemView.findViewById(R.id.service_selection_root);
        Spinner spinner = (Spinner) holder.itemView.findViewById(R.id.service_spinner);
        // The service choice is offered only when no service is fixed and several services carry the issue
        if (viewModel.getService() == null && list.size() > 1) {
            spinner.setVisibility(View.VISIBLE);
            Context context = holder.itemView.getContext();
            // Bottom padding of one cell spacing is added only while the spinner is visible,
            // separating it from the next cell.
            layout.setPadding(0, 0, 0,
                    context.getResources()
                    .getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing));
            ArrayAdapter adapter = new ArrayAdapter<>(holder.itemView.getContext(), android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new ServiceSpinnerListener(adapter, viewModel));
            // The value already chosen in the view model wins, so rebinding the row after a user
            // choice keeps that choice instead of resetting to the lookup's service.
            Service service = (Service) viewModel.getSelectedService().getValue();
            if (service == null) {
                service = lookup.service;
            }
            // animate is false, so the first selection jumps into place without animation. If the
            // service is not in the list, getPosition returns -1.
            spinner.setSelection(adapter.getPosition(service == null ? Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService()
                    : service), false);
        } else {
            spinner.setVisibility(View.GONE);
            // Padding is reset explicitly because the holder is recycled and could otherwise keep
            // the spacing from an earlier bind that showed the spinner.
            layout.setPadding(0, 0, 0, 0);
        }
    }
}
