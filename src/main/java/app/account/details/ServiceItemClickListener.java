/*
 * Row click handler for the services adapter. For an enabled account item, it marks the row at its
 * position as selected in the fragment, then forwards the click to the item's own listener.
 */
package app.account.details;

import android.view.View;

import java.util.Objects;

public final class ServiceItemClickListener implements View.OnClickListener {
    public final AccountsFragment.ServicesAdapter adapter;
    public final AccountsFragment.AccountItem entry;
    public final int position;

    public ServiceItemClickListener(AccountsFragment.ServicesAdapter servicesAdapter, AccountsFragment.AccountItem accountItem, int i) {
        adapter = servicesAdapter;
        entry = accountItem;
        position = i;
    }

    @Override
    public void onClick(View v) {
        AccountsFragment.ServicesAdapter fragmentAdapter = this.adapter;
        AccountsFragment.AccountItem accountItem = this.entry;
        int i = this.position;
        Objects.requireNonNull(fragmentAdapter);
        // Disabled items ignore the click entirely, so neither the selection nor the item listener
        // runs.
        if (accountItem.enabled) {
            AccountsFragment fragment = fragmentAdapter.fragment;
            fragment.selectAccount(fragment.accounts, i);
            accountItem.clickListener.onClick(v);
        }
    }

}
