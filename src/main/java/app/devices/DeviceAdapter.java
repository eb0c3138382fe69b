/*
 * Shows account devices in a RecyclerView, one inflated row per item, and diffs the list with
 * diffCallback. Each row shows the client name and either a this-device label or the formatted
 * last-active date. The current device's deauthorize button is hidden. A tap on that button goes
 * through DeviceClickListener, which reaches this adapter through the holder and calls
 * deactivateCallback with the device's activation number, client number and client name.
 */
package app.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountDeviceViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import com.evsanor.elpaisandroid.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * Represents display of a collection of devices
 */
public final class DeviceAdapter extends ListAdapter<AccountDeviceViewModel, DeviceAdapter.DeviceViewHolder> {
    /**
     * Both checks use equals, so DiffUtil treats any item that is not equal to its old version as
     * a different item and removes and reinserts it rather than changing it in place.
     */
    public static final DiffUtil.ItemCallback<AccountDeviceViewModel> diffCallback = new DiffUtil.ItemCallback<AccountDeviceViewModel>() {
        @Override
        public boolean areContentsTheSame(AccountDeviceViewModel oldItem, AccountDeviceViewModel newItem) {
            Objects.requireNonNull(oldItem, "oldItem");
            Objects.requireNonNull(newItem, "newItem");
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(AccountDeviceViewModel oldItem, AccountDeviceViewModel newItem) {
            Objects.requireNonNull(oldItem, "oldItem");
            Objects.requireNonNull(newItem, "newItem");
            return Objects.equals(oldItem, newItem);
        }
    };

    public final Function3<String, String, String, Unit> deactivateCallback;

    /**
     * The cast narrows the wildcard type to exact String parameters. The callback is invoked with
     * the activation number, client number and client name, in that order.
     */
    public DeviceAdapter(Function3<? super String, ? super String, ? super String, Unit> deactivateCallback) {
        super(diffCallback);
        this.deactivateCallback = (Function3<String, String, String, Unit>) deactivateCallback;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Objects.requireNonNull(parent, "parent");
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_management_view_holder, parent, false);

        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        Objects.requireNonNull(holder, "holder");
        final AccountDeviceViewModel device = getItem(position);
        Objects.requireNonNull(device, "getItem(position)");
        bind(device, holder);
    }

    /**
     * One formatter per adapter turns lastActiveAt into month.day.year with a four-digit year in
     * the US locale. The result is then inserted into the device_management_date string.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

    private void bind(AccountDeviceViewModel device, DeviceViewHolder holder) {
        Objects.requireNonNull(device, "device");
        // Visibility is set in both branches because a recycled holder keeps the state left by the
        // item it showed before.
        if (device.isCurrentDevice) {
            holder.deauthorizeButton.setVisibility(View.GONE);
            holder.lastActiveView.setText(holder.itemView.getContext().getString(R.string.device_management_this_device));
        } else {
            holder.deauthorizeButton.setVisibility(View.VISIBLE);
            String format = holder.itemView.getContext().getString(R.string.device_management_date);
            Objects.requireNonNull(format, "itemView.context.getStri\u2026g.device_management_date)");
            String string = java.lang.String.format(format, Arrays.copyOf(new Object[]{dateFormat.format(device.lastActiveAt)}, 1));
            Objects.requireNonNull(string, "java.lang.String.format(format, *args)");
            holder.lastActiveView.setText(string);
        }

        holder.nameView.setText(device.clientName);
        // A new listener is set on every bind, so a recycled button acts on the device bound now
        // and not on an earlier one.
        holder.deauthorizeButton.setOnClickListener(new DeviceClickListener(holder, device));
    }

    /**
     * As an inner class, each holder keeps a link to the adapter that created it. The three views
     * are looked up once here and must exist in the row layout, or requireNonNull throws.
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final TextView lastActiveView;
        public final View deauthorizeButton;
        public final TextView nameView;

        // the adapter that created this holder, read by the click listener
        final DeviceAdapter adapter = DeviceAdapter.this;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            Objects.requireNonNull(itemView, "itemView");

            final View lastActive = itemView.findViewById(R.id.last_active);
            Objects.requireNonNull(lastActive, "itemView.findViewById(R.id.last_active)");
            lastActiveView = (TextView) lastActive;
            final View findViewById = itemView.findViewById(R.id.deauthorize);
            Objects.requireNonNull(findViewById, "itemView.findViewById(R.id.deauthorize)");
            deauthorizeButton = findViewById;
            final View findViewById2 = itemView.findViewById(R.id.name);
            Objects.requireNonNull(findViewById2, "itemView.findViewById(R.id.name)");
            nameView = (TextView) findViewById2;
        }
    }
}
