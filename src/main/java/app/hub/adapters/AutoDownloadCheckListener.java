/*
 * Forwards user toggles of the auto-download switch to the view model's setHidden. It skips
 * changes made while the shared updating flag is set, so programmatic setChecked calls are not
 * sent back.
 */
package app.hub.adapters;

import android.widget.CompoundButton;

import app.catalog.search.NewspaperListViewModel;

import kotlin.jvm.internal.Ref;

public final class AutoDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Ref.BooleanRef updating;
    public final NewspaperListViewModel viewModel;

    public AutoDownloadCheckListener(Ref.BooleanRef updating, NewspaperListViewModel newspaperListViewModel) {
        this.updating = updating;
        this.viewModel = newspaperListViewModel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (!this.updating.element) {
            this.viewModel.setHidden(z);
        }
    }
}
