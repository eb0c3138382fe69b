/*
 * Error callback of AvatarPicker.uploadAvatar. It ignores the throwable and shows the network
 * error toast for any failure, including decode, file and profile errors as well as network ones.
 */
package j.a.a.a.p2.avatar;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer {

    public final AvatarPicker picker;

    public ErrorToastConsumer(final AvatarPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void accept(Object it) {
        final AvatarPicker owner = this.picker;
        Toast.makeText(owner.context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
    }
}
