/*
 * Pushes each Boolean from the view model into the switch.
 */
package app.hub.adapters;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AutoDownloadSwitchObserver<T> implements Observer<T> {
    public final Ref.BooleanRef updating;
    public final SwitchCompat autoDownloadSwitch;

    public AutoDownloadSwitchObserver(Ref.BooleanRef updating, SwitchCompat switchCompat) {
        this.updating = updating;
        this.autoDownloadSwitch = switchCompat;
    }

    @Override
    public void onChanged(T t) {
        Boolean bool = (Boolean) t;
        // The shared flag is raised only around setChecked, so the paired check listener ignores
        // this change but still reaches the view model on later user taps.
        this.updating.element = true;
        SwitchCompat switchCompat = this.autoDownloadSwitch;
        Intrinsics.checkNotNullExpressionValue(switchCompat, "autoDownloadSwitch");
        Intrinsics.checkNotNullExpressionValue(bool, "value");
        switchCompat.setChecked(bool.booleanValue());
        this.updating.element = false;
    }
}
