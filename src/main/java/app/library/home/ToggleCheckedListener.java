/*
 * Checked-change listener for the order screen's switch that stores the new state in the view
 * model and sends a subscribe request. Changes made while the controller's isLoaded flag is set
 * are ignored. This lets SwitchCheckedConsumer set the switch from code without sending a request.
 */
package app.library.home;

import android.widget.CompoundButton;

import app.dialog.OrderHelper;
import app.subscriptions.sync.SubscriptionManager;
import app.catalog.presenter.IssueViewModel;
import app.catalog.presenter.SelectionListener;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final OrderController fragment;

    public final IssueViewModel viewModel;

    

    public ToggleCheckedListener(OrderController fragment, IssueViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!this.fragment.isLoaded) {
            IssueViewModel issueViewModel = this.viewModel;
            issueViewModel.setVisible(true);
            OrderHelper.OrderState orderState = issueViewModel.result;
            // The new state is written into the shared order state before updateLoading runs and
            // before the request reads it back.
            orderState.checked = isChecked;
            issueViewModel.updateLoading();
            OrderHelper.OrderState updatedState = issueViewModel.result;
            String cid = updatedState.cid;
            boolean includeSupplements = updatedState.includeSupplements;
            // The request takes cid, supplement flag and service from the order state as it stands
            // after updateLoading; SelectionListener receives the requested checked value.
            SubscriptionManager.subscribe(cid, includeSupplements, updatedState.checked, includeSupplements, updatedState.service, new SelectionListener(issueViewModel, isChecked));
        }
    }
}
