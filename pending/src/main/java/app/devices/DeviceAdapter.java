package app.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountDeviceViewModel;

import c1.o;
import c1.v.b.q;
import c1.v.c.k;

import com.evsanor.elpaisandroid.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import o1.z.b.n;
import o1.z.b.v;

/**
 * Represents display of a collection of devices
 */
public final class DeviceAdapter extends v<AccountDeviceViewModel, DeviceAdapter.DeviceViewHolder> {
    /**
     * Both checks use full equality, so any changed field counts as a different item and the row
     * is rebound rather than updated in place.
     */
    public static final n.e<AccountDeviceViewModel> diffCallback = new n.e<AccountDeviceViewModel>() {
        @Override
        public boolean a(AccountDeviceViewModel oldItem, AccountDeviceViewModel newItem) {
            k.e(oldItem, "oldItem");
            k.e(newItem, "newItem");
            return k.a(oldItem, newItem);
        }

        @Override
        public boolean b(AccountDeviceViewModel oldItem, AccountDeviceViewModel newItem) {
            k.e(oldItem, "oldItem");
            k.e(newItem, "newItem");
            return k.a(oldItem, newItem);
        }
    };

    public final q<String, String, String, o> deactivateCallback;

    public DeviceAdapter(q<? super String, ? super String, ? super String, o> deactivateCallback) {
        super(diffCallback);
        // Safe to narrow because the callback only ever receives Strings from this adapter.
        this.deactivateCallback = (q<String, String, String, o>) deactivateCallback;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        k.e(parent, "parent");
        // Not attached here; RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_management_view_holder, parent, false);

        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        k.e(holder, "holder");
        final AccountDeviceViewModel device = getItem(position);
        k.d(device, "getItem(position)");
        bind(device, holder);
    }

    /**
     * Fixed US locale keeps the month.day.year digits stable, whatever the device language.
     * SimpleDateFormat is not thread-safe, so only use it on the binding thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    private void bind(AccountDeviceViewModel device, DeviceViewHolder holder) {
        k.e(device, "device");
        // The current device cannot deauthorize itself, so its button is hidden and its date
        // replaced by a label.
        if (device.isCurrentDevice) {
            holder.deauthorizeButton.setVisibility(View.GONE);
            holder.lastActiveView.setText(holder.itemView.getContext().getString(R.string.device_management_this_device));
        } else {
            // Rows are recycled, so visibility must be reset for every non-current device.
            holder.deauthorizeButton.setVisibility(View.VISIBLE);
            String format = holder.itemView.getContext().getString(R.string.device_management_date);
            k.d(format, "itemView.context.getStri\u2026g.device_management_date)");
            // The localized template takes a single argument, the formatted date, e.g. a device
            // last active on March 5 shows "03.05.2024" inside that template.
            String string = java.lang.String.format(format, Arrays.copyOf(new Object[]{dateFormat.format(device.lastActiveAt)}, 1));
            k.d(string, "java.lang.String.format(format, *args)");
            holder.lastActiveView.setText(string);
        }

        holder.nameView.setText(device.clientName);
        // A fresh listener on every bind, so a recycled row never acts on the device it showed
        // before.
        holder.deauthorizeButton.setOnClickListener(new DeviceClickListener(holder, device));
    }

    public final class DeviceViewHolder extends RecyclerView.a0 {

        public final TextView lastActiveView;
        public final View deauthorizeButton;
        public final TextView nameView;

        // the adapter that created this holder, read by the click listener
        final DeviceAdapter adapter = DeviceAdapter.this;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            k.e(itemView, "itemView");

            final View lastActive = itemView.findViewById(R.id.last_active);
            k.d(lastActive, "itemView.findViewById(R.id.last_active)");
            lastActiveView = (TextView) lastActive;
            final View findViewById = itemView.findViewById(R.id.deauthorize);
            k.d(findViewById, "itemView.findViewById(R.id.deauthorize)");
            deauthorizeButton = findViewById;
            final View findViewById2 = itemView.findViewById(R.id.name);
            k.d(findViewById2, "itemView.findViewById(R.id.name)");
            nameView = (TextView) findViewById2;
        }
    }
}
