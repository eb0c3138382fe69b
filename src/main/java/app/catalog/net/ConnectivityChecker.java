/*
 * Decides whether the backend can be reached. It returns false at once when AppUtils reports the
 * device offline. Otherwise it returns true when the app-mode flag is set, or when either of two
 * ping requests succeeds. The timeout of each ping depends on whether the service is in offline
 * mode.
 */
package app.catalog.net;

import app.settings2.AppSettings;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

public class ConnectivityChecker {
    /**
     * Read once from the app mode setting at construction. When it is true, isConnected skips both
     * pings, but only after the device reports being online.
     */
    public final boolean assumeOnline;

    public ConnectivityChecker(AppSettings appSettings) {
        this.assumeOnline = appSettings.appMode.enabled;
    }

    public boolean isConnected(Service service, int i) {
        if (!AppUtils.isOnline()) {
            return false;
        }
        if (service != null && service.offlineMode) {
            // In offline mode the first ping waits at least one second, so a requested 200 ms
            // becomes 1000 while 3000 stays 3000.
            i = Math.max(i, 1000);
        }
        // The fallback timeout ignores i: it is 5000 ms in offline mode and 30000 ms otherwise,
        // including when service is null.
        int i3 = (service == null || !service.offlineMode) ? 30000 : 5000;
        // a second ping with a different timeout is tried before giving up
        if (this.assumeOnline || ping(service, i) || ping(service, i3)) {
            return true;
        }
        return false;
    }

    public final boolean ping(Service service, int i) {
        ServiceRequest serviceRequest = new ServiceRequest("ping", false, false);
        serviceRequest.includeAuth = false;
        serviceRequest.clientInfoEnabled = false;
        try {
            serviceRequest.sendRequest(service, null, i);
            return true;
        } catch (ResponseException e) {
            // any server response means the server is reachable
            e.printStackTrace();
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            // Any exception other than ResponseException counts as unreachable.
            return false;
        }
    }
}
