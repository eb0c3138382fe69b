package j.a.a.a.o1.hotspot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The "allow" button of the location prompt shown once the permission was asked before: the
 * system no longer asks again, so this opens the app's settings screen where location can be
 * granted.
 */
public final class AllowLocationClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AllowLocationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
