package app.main.tasks.alert;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceRepository;
import app.interests.ServiceStateManager;
import app.settings2.DeviceIdentifier;
import app.view.util.AppUtils;

/**
 * The token the app hands to its web pages (the purchase page and the reading web views): the
 * access token of the default service's account.
 */
public final class AppToken {

    /**
     * What the token is asked for: a purchase page or a reading web view.
     */
    public enum TokenType {
        BUY,
        WEBVIEW
    }

    public final ServiceRepository serviceManager;
    public final DeviceIdentifier deviceIdentifier;
    public final ServiceStateManager serviceStateManager;

    public AppToken(ServiceRepository serviceManager, DeviceIdentifier deviceIdentifier, ServiceStateManager serviceStateManager) {
        this.serviceManager = serviceManager;
        this.deviceIdentifier = deviceIdentifier;
        this.serviceStateManager = serviceStateManager;
    }

    /**
     * The default service's access token; an empty string when no service is stored or its
     * token can't be had.
     */
    public String getToken(TokenType type) {
        Service service = serviceManager.getDefaultService();
        if (service == null) {
            return "";
        }
        try {
            String token = AppUtils.getAccessToken(service);
            return token != null ? token : "";
        } catch (Exception e) {
            return "";
        }
    }
}
