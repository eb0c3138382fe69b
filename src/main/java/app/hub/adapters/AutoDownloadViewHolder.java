/*
 * Holder for publication detail rows. bindAutoDownload links the auto-download switch to the view
 * model in both directions and sets the switch label and progress visibility from the offline
 * state. unbindAutoDownload removes observers by view type when the row is recycled. Each bind
 * creates a fresh BooleanRef, shared only by that bind's listener and observer.
 */
package app.hub.adapters;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.catalog.search.NewspaperListViewModel;

import com.evsanor.elpaisandroid.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public class AutoDownloadViewHolder extends BaseNewspaperAdapter.ThumbnailHolder {
    public AutoDownloadViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * Each call registers new observers tied to lifecycleOwner, so they must be removed through
     * unbindAutoDownload when the row is recycled, or they accumulate.
     */
    public final void bindAutoDownload(NewspaperListViewModel newspaperListViewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(newspaperListViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // Set while the switch is updated from the view model so the check listener ignores it.
        Ref.BooleanRef updating = new Ref.BooleanRef();
        updating.element = false;
        final SwitchCompat switchCompat = (SwitchCompat) this.itemView.findViewById(R.id.order_cb_subscribe);
        final View findViewById = this.itemView.findViewById(R.id.order_cb_subscribe_progress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "progress");
        // Progress stays hidden until the offline value arrives.
        findViewById.setVisibility(View.GONE);
        switchCompat.setOnCheckedChangeListener(new AutoDownloadCheckListener(updating, newspaperListViewModel));
        // The switch's checked state follows isLoadingMore.
        newspaperListViewModel.isLoadingMore().observe(lifecycleOwner, new AutoDownloadSwitchObserver<>(updating, switchCompat));
        newspaperListViewModel.isOffline().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object obj) {
                Boolean value = (Boolean) obj;
                CompoundButton button = switchCompat;
                Intrinsics.checkNotNullExpressionValue(button, "autoDownloadSwitch");
                Intrinsics.checkNotNullExpressionValue(value, "value");
                String text;
                // Offline true clears the label and shows the progress (0 is VISIBLE); false sets
                // the label text and hides the progress (8 is GONE).
                if (value) {
                    text = null;
                } else {
                    View itemView = AutoDownloadViewHolder.this.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    text = itemView.getContext().getString(R.string.auto_download_new_issues);
                }
                button.setText(text);
                View view = findViewById;
                Intrinsics.checkNotNullExpressionValue(view, "progress");
                view.setVisibility(value.booleanValue() ? 0 : 8);
            }
        });
    }

    /**
     * View type 14 is the auto-download row and 15 the service-selection row. It returns true when
     * observers were removed and false for any other type. removeObservers with an owner drops
     * every observer that owner has on that LiveData, not only this holder's.
     */
    public final boolean unbindAutoDownload(NewspaperListViewModel newspaperListViewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(newspaperListViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        int i2 = getItemViewType();
        if (i2 == 14) {
            newspaperListViewModel.isLoadingMore().removeObservers(lifecycleOwner);
            newspaperListViewModel.isOffline().removeObservers(lifecycleOwner);
            return true;
        } else if (i2 != 15) {
            return false;
        } else {
            newspaperListViewModel.getCurrentNewspaper().removeObservers(lifecycleOwner);
            return true;
        }
    }
}
