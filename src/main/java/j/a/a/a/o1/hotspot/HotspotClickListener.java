/*
 * Cancel-button listener of the location permission dialog. The click closes the prompt through
 * the manager, which clears and runs any pending action.
 */
package j.a.a.a.o1.hotspot;

import android.content.DialogInterface;

public final class HotspotClickListener implements DialogInterface.OnClickListener {
    public final HotspotManager manager;

    public HotspotClickListener(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.manager.onPermissionPromptClosed();
    }
}
