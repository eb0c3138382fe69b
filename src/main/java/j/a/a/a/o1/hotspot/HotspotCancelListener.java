/*
 * Cancel listener of the location permission dialog. Cancelling closes the prompt through the
 * manager, which clears and runs any pending action.
 */
package j.a.a.a.o1.hotspot;

import android.content.DialogInterface;

public final class HotspotCancelListener implements DialogInterface.OnCancelListener {
    public final HotspotManager manager;

    public HotspotCancelListener(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.manager.onPermissionPromptClosed();
    }
}
