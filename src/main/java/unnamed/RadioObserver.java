/*
 * Watches LiveData values for a radio listen fragment, and the kind picks which value is handled.
 * Kind 0 shows or removes the playback container from a timeline flag. Kind 1 swaps the play
 * button for the status view. Kind 2, once connected, sends the init command with the fragment's
 * arguments and then marks the view model's provider ready and loading finished. Any other kind
 * throws a NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.radio.player.listeners.RadioListenFragment;
import app.media.playback.MediaViewModel;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Arrays;
import java.util.Objects;
import androidx.lifecycle.Observer;

public final class RadioObserver<T> implements Observer {
    public final int kind;
    public final Object target;

    public RadioObserver(int kind, Object radioListenFragment) {
        this.kind = kind;
        this.target = radioListenFragment;
    }

    @Override // Observer
    public final void onChanged(Object t) {
        int i = 0;
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) t;
                View view = ((RadioListenFragment) this.target).getView();
                // A missing fragment view or child view drops the update without error.
                if (view != null) {
                    View findViewById = view.findViewById(R.id.radio_playback_container);
                    if (findViewById != null) {
                        Objects.requireNonNull(bool, "isTimelineEnabled");
                        // False gives GONE (8), so the container takes no layout space; true gives
                        // VISIBLE (0).
                        findViewById.setVisibility(!bool.booleanValue() ? 8 : i);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Boolean bool2 = (Boolean) t;
                View view2 = ((RadioListenFragment) this.target).getView();
                if (view2 != null) {
                    View findViewById2 = view2.findViewById(R.id.playback_control_status);
                    if (findViewById2 != null) {
                        Objects.requireNonNull(bool2, "it");
                        // The two views always take opposite states. True shows the status view
                        // and makes the play button INVISIBLE (4); false does the reverse, and
                        // both views keep their layout slots.
                        findViewById2.setVisibility(bool2.booleanValue() ? i : 4);
                    }
                }
                // The view is looked up again, so the play button is still updated even when the
                // status view is missing.
                View view3 = ((RadioListenFragment) this.target).getView();
                if (view3 != null) {
                    ImageView imageView = (ImageView) view3.findViewById(R.id.playback_control_play);
                    if (imageView != null) {
                        Objects.requireNonNull(bool2, "it");
                        imageView.setVisibility(!bool2.booleanValue() ? i : 4);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Boolean bool3 = (Boolean) t;
                Objects.requireNonNull(bool3, "isConnected");
                // A false value does nothing, so losing the connection leaves the provider state
                // as it was.
                if (bool3.booleanValue()) {
                    MediaViewModel viewModel = ((RadioListenFragment) this.target).getViewModel();
                    Bundle args = ((RadioListenFragment) this.target).getArgs();
                    Objects.requireNonNull(args, "args");
                    Objects.requireNonNull(args, "args");
                    String cid = args.getString("issue_cid");
                    String issueDate = args.getString("issue_date");
                    // The service lookup only guards the block below it; the command is sent
                    // whether or not a service is found.
                    Service service = viewModel.serviceManager.getServiceByName(args.getString("issue_service_name"));
                    if (service != null) {
                        // The issue string is built but not used any further.
                        String issueString = String.format("%s%s", Arrays.copyOf(new Object[]{cid, issueDate}, 2));
                        Objects.requireNonNull(issueString, "java.lang.String.format(format, *args)");
                        Objects.requireNonNull(issueString, "issueString");
                        Objects.requireNonNull(service, "service");
                    }
                    // The whole argument bundle is forwarded, so the receiver gets the same issue
                    // keys that were read above.
                    viewModel.mediaConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args);
                    // setValue notifies active observers at once, so providerReady observers run
                    // while loading still holds its old value and before providerInitialized is
                    // set.
                    viewModel.providerReady.setValue(Boolean.TRUE);
                    viewModel.loading.setValue(Boolean.FALSE);
                    viewModel.providerInitialized = true;
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
