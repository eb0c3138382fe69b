/*
 * Builds and shows the list of accounts, one row per synced service, with the default service
 * first. An optional add-account or sign-in row comes last. refreshAccounts rebuilds the rows and
 * maps each service to its row index. Outside single-panel mode it also marks the selected row and
 * reports the selection to the parent controller, which must implement AccountsHost. onCreateView
 * creates listView and its adapter before the first refresh, because refreshAccounts reads that
 * adapter. onAttach refreshes again on each attach, and the single-panel flag survives saved
 * state.
 */
package app.account.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.controller.BaseController;
import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountsFragment extends BaseController {
    /**
     * Bundle key under which singlePanel is saved and restored.
     */
    private static final String IS_SINGLE_PANEL_TAG = "mIsSinglePanel";

    /**
     * Rows in display order. The adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    public ArrayList<AccountItem> accounts = new ArrayList<>(3);
    public ListView listView;
    /**
     * When true, rows are never marked selected and no selection is passed to the parent.
     */
    public boolean singlePanel;

    public AccountsFragment() {
    }

    /**
     * Appends one row for a service and records its index in serviceIndexMap so refreshAccounts
     * can find the row later. The row is enabled when the service is offline or the billing client
     * is not locked. The title is the display name for registered or offline services, otherwise a
     * generic account label. The subtitle is the unregistered label for device accounts, otherwise
     * the user's email if present, otherwise the service title.
     */
    public final void addAccount(Service service, HashMap<Service, Integer> serviceIndexMap) {
        Context context = getActivity();
        final boolean validService = service.offlineMode || !AppContainer.getInstance().getBillingClient().isLocked();
        final boolean deviceAccount = service.isDeviceAccount();
        String title = service.isRegisteredUser()
                ? service.getDisplayName()
                : service.offlineMode ? service.getDisplayName() : context.getString(R.string.pressreader_account);

        String subtitle = deviceAccount ? AppContainer.getInstance().appContext.getString(R.string.unregistered) :
                service.userInfo != null && !TextUtils.isEmpty(service.userInfo.email) ? service.userInfo.email : service.title;
        View.OnClickListener clickListener = new ServiceSelectClickListener(this, service);
        // The subtitle goes into the item's count field, which the adapter shows in the count
        // view.
        accounts.add(new AccountItem(service, title, subtitle, validService, clickListener));
        serviceIndexMap.put(service, accounts.size() - 1);
    }

    /**
     * Rebuilds every row and then settles the selection. With clear false, the parent's current
     * selection is kept if it still has a row. With clear true, or when the parent has none, the
     * first offline service wins, otherwise the default service.
     */
    public void refreshAccounts(boolean clear) {
        List<Service> allServices = AppContainer.getInstance().getSyncManager().getAllServices();


        accounts.clear();

        HashMap<Service, Integer> serviceIndexMap = new HashMap<>();

        Service primaryService = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (primaryService != null) {
            // Taken out of the local list so the default service is added only once, at the top.
            allServices.remove(primaryService);
            addAccount(primaryService, serviceIndexMap);
        }

        for (Service service : allServices) {
            addAccount(service, serviceIndexMap);
        }

        // The extra row appears only when sign-in is enabled and the billing client allows more
        // accounts and is not locked. Its null service makes the adapter draw it with a plus icon
        // instead of an avatar.
        if (AppUtils.isSignInEnabled() && AppContainer.getInstance().getBillingClient().canAddAccounts() && !AppContainer.getInstance().getBillingClient().isLocked()) {
            String title = getActivity().getString(AppContainer.getInstance().getSyncManager().hasAccount()
                    ? R.string.add_account
                    : R.string.sing_in);
            accounts.add(new AccountItem(null, title, null, true, new EmailLoginClickListener(this)));
        }

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        Service selectedService = ((AccountsHost) getParentController()).getSelectedService();

        if (selectedService == null || clear) { // fall back to the first offline service, else the primary one
            selectedService = primaryService;
            // This scans the billing client's service list, not the one used to build the rows. If
            // no service there is offline, the default service stays, and it may be null.
            for (Service service : AppContainer.getInstance().getBillingClient().getAllServices()) {
                if (service.offlineMode) {
                    selectedService = service;
                    break;
                }
            }
        }

        // A service is marked only if it has a row. For example, a fallback service missing from
        // serviceIndexMap leaves every row unmarked and the parent untouched.
        if (!singlePanel && selectedService != null && serviceIndexMap.containsKey(selectedService)) {
            int i = serviceIndexMap.get(selectedService);
            selectAccount(accounts, i);
            // The parent is updated only when clear forces it or its selection differs, so an
            // unchanged selection is not set again.
            if (clear || ((AccountsHost) getParentController()).getSelectedService() != selectedService) {
                ((AccountsHost) getParentController()).setSelectedService(selectedService);
            }
        }
    }

    /**
     * Marks row i as selected and clears all other rows, then scrolls to it and redraws. An i
     * outside the list leaves every row unselected.
     */
    public final void selectAccount(List<AccountItem> accounts, int i) {
        if (singlePanel)
            return;

        for (int n = 0; n < accounts.size(); n++)
            accounts.get(n).selected = n == i;
        listView.setSelection(i);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Rebuilds on each attach, keeping the current selection, so the rows follow the services
        // as they are now.
        refreshAccounts(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // A new ListView and adapter are created every time the view is built. The row data in
        // accounts is kept between views.
        listView = new ListView(inflater.getContext());
        listView.setAdapter(new ServicesAdapter() {
            @Override
            public int getCount() {
                return accounts.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Three view types are declared. ListView recycles views only within a type, so a
                // reused view always comes from a row of the same kind.
                return 3;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 2 is for the position one past the last row, type 1 for rows without a
                // service, and type 0 for service rows.
                if (position == accounts.size())
                    return 2;
                return accounts.get(position).service == null ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (position == accounts.size()) {
                    // getCount() never reports this extra row
                    throw new NullPointerException();
                }

                if (convertView == null)
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_list_item, parent, false);

                AccountItem item = accounts.get(position);
                convertView.setEnabled(item.enabled);
                convertView.setSelected(item.selected);

                ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
                // The title is the default accessibility description. Service rows replace it just
                // below with a string built from the service.
                convertView.setContentDescription(item.title);

                if (item.service != null) {
                    convertView.setContentDescription("ServiceContentDescription_" + item.service.toString());
                    TextView countView = convertView.findViewById(R.id.count);
                    // An empty count hides the view. The sign-in row and rows with no email or
                    // title therefore show only their title.
                    if (TextUtils.isEmpty(item.count)) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(item.count);
                    }
                } else {
                    convertView.findViewById(R.id.plus).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.avatar).setVisibility(View.GONE);
                    convertView.findViewById(R.id.count).setVisibility(View.GONE);
                }

                // Only rows that have a listener get a click handler. The handler wraps the
                // adapter, the item and the row position.
                View.OnClickListener clickListener = accounts.get(position).clickListener;
                if (clickListener != null) {
                    convertView.setOnClickListener(new ServiceItemClickListener(this, item, position));
                }

                ImageView avatarView = convertView.findViewById(R.id.avatar);
                // A remote avatar is loaded only for a registered service with a non-empty token.
                // The token itself serves as the image URL.
                if (item.service != null && item.service.isRegisteredUser() && !TextUtils.isEmpty(item.service.token)) {
                    String token = item.service.token;
                    String avatarUrl = "%1$s";
                    // Size parameters are appended with the right separator. A token without '?'
                    // gets '?width=N&height=N', and one that already has a query gets
                    // '&width=N&height=N'. N is 40dp converted to pixels.
                    String symbol = !token.contains("?") ? "?" : "&";
                    avatarUrl = avatarUrl + symbol + "width=%2$d&height=%2$d";
                    avatarUrl = String.format(avatarUrl, token, AppUtils.dpToPx(40));
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(avatarView).load(avatarUrl);
                    ((com.bumptech.glide.RequestBuilder) request.placeholder(R.drawable.user_photo)).into(avatarView);
                } else
                    avatarView.setImageResource(R.drawable.user_photo);

                return convertView;
            }
        });

        // On first creation the rows are filled with clear true, which forces the fallback
        // selection.
        if (accounts.isEmpty())
            refreshAccounts(true);

        return listView;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to false when the saved state has no such key.
        singlePanel = savedInstanceState.getBoolean(IS_SINGLE_PANEL_TAG, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_SINGLE_PANEL_TAG, singlePanel);
    }

    /**
     * Contract for the parent controller. refreshAccounts casts getParentController() to this
     * type, so a parent without it makes the cast throw.
     */
    public interface AccountsHost {
        Service getSelectedService();
        void setSelectedService(Service service);
        void refresh();
    }

    /**
     * The rows' adapter; a row click selects the row through its fragment before the row's own
     * listener runs.
     */
    public abstract class ServicesAdapter extends BaseAdapter {
        public final AccountsFragment fragment = AccountsFragment.this;
    }

    /**
     * One list row. A null service marks the add-account or sign-in row, and selected is changed
     * only by selectAccount.
     */
    public class AccountItem {
        public Service service;
        public String title;
        public String count;
        /**
         * Copied onto the row view's enabled state on each getView.
         */
        public boolean enabled;
        public boolean selected;
        public View.OnClickListener clickListener;

        public AccountItem(Service service, String title, String count, boolean enabled, View.OnClickListener clickListener) {
            this.service = service;
            this.title = title;
            this.count = count;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }
    }
}
