package app.core.device;

import android.content.Context;

/**
 * One per process, made at start-up with the application context and kept on the service
 * locator. Nothing in the code calls a member of it beyond the context it holds.
 */
public final class DeviceInfoProvider {
    public final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }
}
