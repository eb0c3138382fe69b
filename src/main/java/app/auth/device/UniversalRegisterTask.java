/*
 * Registers a user by credentials, optionally with social-login data, as a Callable. If a service
 * is passed in, it is unregistered first. Then, under the manager's lock, it either returns an
 * existing registered-user service of that name or sends a universal-register request through
 * sendRegistration.
 */
package app.auth.device;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ServiceRequest;

import java.util.concurrent.Callable;

public final class UniversalRegisterTask implements Callable<Object> {
    public final DeviceAuthPresenter controller;
    public final Service service;
    public final String serviceName;
    public final String userName;
    public final String password;
    public final String clientName;
    public final String socialIdentifier;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;

    public UniversalRegisterTask(
            DeviceAuthPresenter controller,
            Service service,
            String serviceName,
            String userName,
            String password,
            String clientName,
            String socialIdentifier,
            String signature,
            String signatureTimestamp,
            String socialData) {
        this.controller = controller;
        this.service = service;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
        this.socialIdentifier = socialIdentifier;
        this.signature = signature;
        this.signatureTimestamp = signatureTimestamp;
        this.socialData = socialData;
    }

    @Override
    public final Object call() throws Exception {
        DeviceAuthPresenter controller = this.controller;
        Service service = this.service;
        String serviceName = this.serviceName;
        String userName = this.userName;
        String password = this.password;
        String clientName = this.clientName;
        String socialIdentifier = this.socialIdentifier;
        String signature = this.signature;
        String signatureTimestamp = this.signatureTimestamp;
        String socialData = this.socialData;
        if (service != null) {
            // The old service is unregistered outside the lock and with sync left enabled. Its
            // removal is finished before the new registration begins.
            controller.authManager.deauthorize(service, false);
        }

        DeviceAuthorizationManager authManager = controller.authManager;
        String pageUrl = controller.pageUrl;
        // This is the same lock the manager's register methods take, so this registration cannot
        // overlap with theirs.
        synchronized (authManager.lock) {
            Service service2 = authManager.serviceRegistry.servicesById.get(serviceName);
            // A device account with this name does not stop registration; only an existing
            // registered user is returned.
            if (service2 != null && service2.isRegisteredUser()) {
                return service2;
            } else {
                // Optional nodes are appended in a fixed order and null values are skipped.
                // Example: with only a signature and a timestamp, the result is the signature
                // element followed by the signature-timestamp element.
                String additionalNodes = "";
                if (socialIdentifier != null) {
                    additionalNodes = "" + "<social-identifier>" + TextUtils.htmlEncode(socialIdentifier) + "</social-identifier>";
                }

                if (signature != null) {
                    additionalNodes = additionalNodes + "<signature>" + TextUtils.htmlEncode(signature) + "</signature>";
                }

                if (signatureTimestamp != null) {
                    additionalNodes = additionalNodes + "<signature-timestamp>" + TextUtils.htmlEncode(signatureTimestamp) + "</signature-timestamp>";
                }

                if (socialData != null) {
                    additionalNodes = additionalNodes + "<social-data>" + TextUtils.htmlEncode(socialData) + "</social-data>";
                }

                // The social nodes are escaped above because buildAuthenticationXml inserts
                // additionalNodes unescaped. resend-issues comes before the ids appended next.
                String extraXml = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>" + authManager.buildAuthenticationXml(userName, password, clientName, additionalNodes) + "<resend-issues>0</resend-issues>";
                StringBuilder sb = new StringBuilder();
                sb.append("<advertising-id>" + authManager.clientInfo.advertisingId + "</advertising-id>");
                sb.append("<vendor-id>" + authManager.clientInfo.androidId + "</vendor-id>");
                extraXml += sb.toString();

                ServiceRequest serviceRequest = new ServiceRequest("universal-register", false, false);
                serviceRequest.includeAuth = false;
                serviceRequest.extraXml = extraXml;

                // clientName goes both into the request XML and onto the new service as its client
                // name.
                return authManager.sendRegistration(pageUrl, clientName, serviceRequest, Service.AccountType.RegisteredUser);
            }
        }
    }
}
