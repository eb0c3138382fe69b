/*
 * Sends an unregister request for the repository's default service, built from an activation
 * number, a client number and a user name. If no user name is given, it falls back to the
 * service's user name and then to its user info email. Every value except the service name is
 * HTML-encoded before it goes into the request XML.
 */
package app.auth.device;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ServiceRequest;

import io.reactivex.functions.Action;

public final class UnregisterTask implements Action {
    public final DeviceAuthPresenter presenter;
    public final String activationNumber;
    public final String clientNumber;
    public final String userName;

    public UnregisterTask(DeviceAuthPresenter deviceAuthPresenter, String str, String str2, String str3) {
        this.presenter = deviceAuthPresenter;
        this.activationNumber = str;
        this.clientNumber = str2;
        this.userName = str3;
    }

    @Override
    public final void run() throws Exception {
        Service service = this.presenter.serviceRepository.getDefaultService();
        ServiceRequest serviceRequest = new ServiceRequest("unregister", false, false);
        serviceRequest.includeAuth = false;
        String userName = this.userName;
        // Only a null argument starts the fallback; an empty string from the caller is sent as it
        // is.
        if (userName == null) {
            String serviceUserName = service.userName;
            if (serviceUserName != null && !serviceUserName.isEmpty()) {
                userName = service.userName;
            } else {
                userName = service.userInfo != null ? service.userInfo.email : null;
            }
        }
        serviceRequest.extraXml = String.format("<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%s</client-number></authentication>",
                service.name, escapeXml(userName), escapeXml(this.activationNumber), escapeXml(this.clientNumber));
        serviceRequest.sendRequest(service, null, 30000);
    }

    /**
     * htmlEncode turns characters such as < and & into entities, so "a&b" becomes "a&amp;b". Null
     * is passed through, and String.format then writes it as the text null.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
