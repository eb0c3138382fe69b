/*
 * Registers this device or a user with the remote service and stores the resulting accounts. Each
 * registration path builds an XML fragment into a ServiceRequest, and all of them end in
 * sendRegistration. That method parses the reply through SAX listeners, builds a Service and
 * writes it to the services table. It then runs any pending sync migration, puts the service in
 * the shared registry and waits for it to load. The lock serializes registrations, including the
 * one UniversalRegisterTask runs under it. The class also removes library issues per service and
 * unregisters services.
 */
package app.auth.device;

import android.content.ContentValues;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService$TokenRetrievalException;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.dialog.CountDownRunnable;
import app.dialog.Holder;
import app.dialog.ServiceRepository;
import app.account.devices.favorites.SyncMapper;
import app.account.devices.favorites.SyncRequest;
import app.subscription.events.ServicePairEvent;
import app.logging.LogRouter;
import app.catalog.net.ServiceRequest;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.rx.RxBus;
import app.util.ValueUtils;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;

public class DeviceAuthorizationManager {

    /**
     * Guards the check-then-register sequence, so two callers cannot both find a service missing
     * and both register it.
     */
    public final Object lock = new Object();
    public final AppSettings2 settings;
    public final DeviceIdentifier clientInfo;
    public final ServiceRepository serviceRegistry;
    /**
     * Carries the previous device account in from and the new account in to. sendRegistration uses
     * both to decide whether migrations run.
     */
    public final SyncRequest authSession;

    public DeviceAuthorizationManager(AppSettings2 settings, DeviceIdentifier clientInfo,
                                      ServiceRepository serviceRegistry, SyncRequest authSession) {
        this.settings = settings;
        this.clientInfo = clientInfo;
        this.serviceRegistry = serviceRegistry;
        this.authSession = authSession;
    }

    /**
     * registers the default device account
     */
    public Service registerDefaultDevice() throws Exception {
        // A null page URL means sendRegistration will not mark the new service offline.
        return registerDevice(null, clientInfo.serviceName);
    }

    /**
     * registers a device account
     */
    public Service registerDevice(String pageUrl, String serviceName) throws Exception {
        synchronized (lock) {
            // An existing device account under this name is returned without any network call.
            Service service = serviceRegistry.servicesById.get(serviceName);
            if ((service != null) && service.isDeviceAccount()) {
                return service;
            }

            // The loop header never advances attempt. It changes only when the server answers 206.
            // For example, if resolveId returns 2 the request is rebuilt and sent again; if it
            // returns 5 the loop exits.
            for (int attempt = 0; attempt < 5; ) {
                // if old activation id exist lets try authorize with it.
                ServiceRequest serviceRequest = new ServiceRequest("register-device", false, false);

                // The stored activation id is removed as soon as it is read. It is therefore sent
                // at most once: after a 206 retry the preference is gone and the element is left
                // out.
                String oldActivationId = settings.mainPrefs.getString("activationDeviceId", null);

                if (!TextUtils.isEmpty(oldActivationId)) {
                    settings.mainPrefs.edit().remove("activationDeviceId").apply();
                }

                StringBuilder sbServiceUrl = new StringBuilder();
                // String fields are HTML-escaped before being placed in the XML. The client number
                // is a hash of the device id.
                sbServiceUrl.append("<service-name>")
                        .append(TextUtils.htmlEncode(serviceName))
                        .append("</service-name>")
                        .append("<authentication>")
                        .append("<user-name>").append(TextUtils.htmlEncode(clientInfo.prefixedId)).append("</user-name>")
                        .append("<user-password>").append(TextUtils.htmlEncode(clientInfo.deviceHash)).append("</user-password>")
                        .append("<client-number>").append(clientInfo.idHashCode()).append("</client-number>")
                        .append("<device-id>").append(TextUtils.htmlEncode(clientInfo.deviceId)).append("</device-id>");
                if (!TextUtils.isEmpty(oldActivationId)) {
                    sbServiceUrl.append("<activation-device-id>").append(TextUtils.htmlEncode(oldActivationId)).append("</activation-device-id>");
                }

                sbServiceUrl.append("<advertising-id>" + clientInfo.advertisingId + "</advertising-id>")
                        .append("<vendor-id>" + clientInfo.androidId + "</vendor-id>")
                        .append("</authentication>")
                        .append("<client-name>").append("My Phone").append("</client-name>")
                        .append("<resend-issues>0</resend-issues>");
                serviceRequest.extraXml = sbServiceUrl.toString();
                try {
                    // Every device registration uses the same fixed client name.
                    return sendRegistration(pageUrl, "My Phone", serviceRequest, Service.AccountType.DeviceAccount);
                } catch (ResponseException e) {
                    // on 206 the attempt counter is taken from the re-resolved device id
                    if (e.code == 206) {
                        attempt = clientInfo.resolveId();
                    } else {
                        // Any response error other than 206 ends registration and reaches the
                        // caller.
                        throw e;
                    }
                }
            }
            // Reached only when a 206 retry sets attempt to 5 or more.
            throw new InvalidResponseException();
        }
    }

    /**
     *  registers user by key
     */
    public Service registerByKey(String pageUrl, String serviceName, String userName, String password) throws Exception {
        synchronized (lock) {
            Service service = serviceRegistry.servicesById.get(serviceName);
            // A registered-user account under this name is returned as is. A device account under
            // the same name does not stop the key registration.
            if (service != null && service.isRegisteredUser()) {
                return service;
            }
            String xmlStr = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>";
            // The user name fills ticket-key. The password argument fills client-name and also
            // becomes the service's client name in sendRegistration.
            xmlStr += "<authentication><ticket-key>" + TextUtils.htmlEncode(userName) + "</ticket-key><client-number>"
                    + clientInfo.idHashCode() + "</client-number><device-username>" + TextUtils.htmlEncode(clientInfo.prefixedId) + "</device-username></authentication><client-name>" + TextUtils.htmlEncode(password) + "</client-name>";
            ServiceRequest serviceRequest;
            serviceRequest = new ServiceRequest("register-by-key", false, false);
            serviceRequest.includeAuth = false;
            serviceRequest.extraXml = xmlStr;
            return sendRegistration(pageUrl, password, serviceRequest, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * Only the user name is trimmed; the password is escaped but kept as typed.
     */
    public final String buildRequestXml(String userName, String password, String clientName) {
        StringBuilder buf = new StringBuilder();

        buf.append("<authentication>")
                .append("<user-name>").append(TextUtils.htmlEncode(userName.trim())).append("</user-name>")
                .append("<user-password>").append(TextUtils.htmlEncode(password)).append("</user-password>")
                .append("<client-number>").append(clientInfo.idHashCode()).append("</client-number>")
                .append("<device-username>").append(TextUtils.htmlEncode(clientInfo.prefixedId)).append("</device-username>")
                .append("</authentication>")
                .append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>");

        return buf.toString();
    }

    /**
     * additionalNodes is inserted unescaped inside the authentication element, so callers must
     * escape its contents themselves, as UniversalRegisterTask does.
     */
    public final String buildAuthenticationXml(String userName, String password, String clientName, String additionalNodes) {
        StringBuilder buf = new StringBuilder();

        buf.append("<authentication>")
                .append("<user-name>").append(TextUtils.htmlEncode(userName.trim())).append("</user-name>")
                .append("<user-password>").append(TextUtils.htmlEncode(password)).append("</user-password>")
                .append("<client-number>").append(clientInfo.idHashCode()).append("</client-number>")
                .append("<device-username>").append(TextUtils.htmlEncode(clientInfo.prefixedId)).append("</device-username>")
                .append(additionalNodes)
                .append("</authentication>")
                .append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>");

        return buf.toString();
    }

    /**
     * Keeps the user name last authorized against a page address in the main preferences.
     */
    public void saveAuthorization(String pageUrl, String userName) {
        // Each page address has one preference key, so a later save for the same page replaces the
        // earlier user name.
        settings.mainPrefs.edit().putString("authorization_" + pageUrl, userName).apply();
    }

    /**
     * Takes a deleted issue out of what the library still holds for it: a running download stops,
     * the item leaves the in-memory list and its text leaves the search index.
     */
    public void remove(LibraryItem item) {
        // The download is stopped before the item leaves the mediator and the index.
        if (item.isDownloading()) {
            item.stopDownload();
        }
        AppContainer.getInstance().getPressMediator().removeItem(item);
        AppContainer.getInstance().getApiClient().removeIssue(item);
    }

    /**
     * Deletes every library issue that belongs to one of the given services; with keepKept the
     * issues the user kept stay.
     */
    public void removeDownloads(List<Service> services, boolean keepKept) {
        // Services are matched by name. An empty list deletes nothing.
        Set<String> names = new HashSet<>();
        for (Service service : services) {
            names.add(service.getName());
        }
        for (LibraryItem item : AppContainer.getInstance().getPressMediator().copyItems()) {
            // With keepKept set, an item of a listed service that isKept() returns true for is
            // skipped. Without it, every matching item is deleted.
            if (names.contains(item.getServiceName()) && !(keepKept && item.isKept())) {
                item.delete();
            }
        }
    }

    /**
     * Deletes every issue left in the library, whatever its service, and empties the search index.
     */
    public void clearAll() {
        for (LibraryItem item : AppContainer.getInstance().getPressMediator().copyItems()) {
            item.delete();
        }
        AppContainer.getInstance().getApiClient().clearIndex();
    }

    /**
     * Tells whether the library holds any issue of the service, i.e. downloads have been used for
     * it.
     */
    public boolean isEnabled(Service service) {
        for (LibraryItem item : AppContainer.getInstance().getPressMediator().copyItems()) {
            if (service.getName().equals(item.getServiceName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null service is ignored. For any other service the local removal in the finally block
     * always runs.
     */
    public void deauthorize(Service service, boolean disableSync) {
        if (service == null) {
            return;
        }

        try {
            // For a device account, the sync source is recorded as the migration origin. A token
            // failure is only logged, and from keeps its previous value.
            if (service.isDeviceAccount()) {
                authSession.from = AppUtils.getSyncSource(service);
            }
        } catch (AuthService$TokenRetrievalException e) {
            e.printStackTrace();
        }

        try {
            ServiceRequest serviceRequest = new ServiceRequest("unregister", false, false);
            // The unregister call has a 30-second limit. Its failures are logged and do not stop
            // the local removal.
            serviceRequest.sendRequest(service, null, 30000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogRouter.broadcast.debug("DeviceAuthorizationManager", "deauthorize | service == " + service.toString(), new Object[0]);
            serviceRegistry.removeService(service.getName(), disableSync);
        }
    }

    /**
     * Each holder is filled by an end-text listener while sendRequest parses the reply. Any
     * element missing from the reply leaves its holder null.
     */
    public final Service sendRegistration(String pageUrl, String clientName, ServiceRequest serviceRequest, Service.AccountType type) throws Exception {
        Holder<String> activationNumber = new Holder<>();
        Holder<String> activationId = new Holder<>();
        Holder<String> ownerServiceUrl = new Holder<>();
        Holder<String> baseapplicationUrl = new Holder<>();
        Holder<String> name = new Holder<>();
        Holder<String> displayServiceName = new Holder<>();
        Holder<String> organizationName = new Holder<>();
        Holder<String> firstName = new Holder<>();
        Holder<String> lastName = new Holder<>();
        Holder<String> logonName = new Holder<>();
        Holder<String> photoURL = new Holder<>();
        Holder<String> accountNumber = new Holder<>();
        Holder<String> internalRefNumberHolder = new Holder<>();
        Element root = serviceRequest.responseElement;

        // Listeners must be attached before sendRequest, because parsing happens inside that call.
        root.getChild("activation-number").setEndTextElementListener(new LastActiveListener(activationNumber));
        root.getChild("activation-id").setEndTextElementListener(new ActivationNumberListener(activationId));
        root.getChild("service-url").setEndTextElementListener(new TextFieldListener(ownerServiceUrl));
        root.getChild("baseapplication-url").setEndTextElementListener(new TextFieldSaveListener(baseapplicationUrl));
        root.getChild("service-name").setEndTextElementListener(new TextFieldSetListener(name));
        root.getChild("display-service-name").setEndTextElementListener(new DeviceNameListener(displayServiceName));
        // The top-level user-name and the profile user-name both write organizationName, so
        // whichever is parsed later wins.
        root.getChild("user-name").setEndTextElementListener(new TextFieldWriteListener(organizationName));

        Element user = root.getChild("user-profile");

        user.getChild("first-name").setEndTextElementListener(new TextFieldPutListener(firstName));
        user.getChild("last-name").setEndTextElementListener(new ClientNumberListener(lastName));
        user.getChild("user-name").setEndTextElementListener(new TextFieldUpdateListener(organizationName));
        user.getChild("logon-name").setEndTextElementListener(new TextFieldAssignListener(logonName));
        user.getChild("profile-photo-url").setEndTextElementListener(new TextFieldStoreListener(photoURL));
        user.getChild("account-number").setEndTextElementListener(new ClientNameListener(accountNumber));
        user.getChild("internal-ref-number").setEndTextElementListener(new CreatedAtListener(internalRefNumberHolder));

        serviceRequest.sendRequest(null, pageUrl, 30000);

        // Only activation-number and service-url are required. Every other field may stay null.
        if ((activationNumber.value == null) || (ownerServiceUrl.value == null)) {
            throw new InvalidResponseException();
        }

        SimpleDateFormat dateFormat = ValueUtils.dateFormat;
        long serviceId = -1;
        long accountNumberValue = -1;
        try {
            // A missing or non-numeric account number leaves -1. The value is stored as expiryTime
            // and saved as account_number.
            accountNumberValue = Long.parseLong(accountNumber.value);
        } catch (NumberFormatException e) {
        }

        Service service = new Service();
        service.expiryTime = accountNumberValue;
        service.setName(name.value);
        service.setDisplayName(displayServiceName.value);
        service.clientName = clientName;
        service.serviceUrl = ownerServiceUrl.value;
        // An empty or missing base application URL falls back to the built-in default address.
        service.applicationUrl = TextUtils.isEmpty(baseapplicationUrl.value) ? "http://www.newsstand.example/newsstand/" : baseapplicationUrl.value;
        service.userName = organizationName.value;
        service.activationNumber = activationNumber.value;
        service.accountType = type;
        service.setActivationId(activationId.value);
        service.logonName = logonName.value;
        // Example: first name "Ann" and no last name gives "Ann " and then "Ann" after trim. With
        // both names missing the result is "".
        service.fullName = String.format("%s %s", firstName.value == null ? "" : firstName.value,
                lastName.value == null ? "" : lastName.value).trim();
        service.photoUrl = photoURL.value;
        service.setUrl(pageUrl);

        Service.saveInternalRefNumber(service, internalRefNumberHolder.value);

        try {
            AppContainer locator = AppContainer.getInstance();
            String appServiceName = locator.deviceSettings.serviceName;
            // With no configured app service name, the service is default only when the reply had
            // no name either. Otherwise the names are compared ignoring case, so "ABC" matches
            // "abc". Any exception leaves defaultService unchanged.
            service.defaultService = appServiceName == null ? name.value == null : appServiceName.equalsIgnoreCase(name.value);
        } catch (Exception e) {
        }

        // saving
        ContentValues cv = new ContentValues();
        cv.put("name", service.getName());
        cv.put("display_name", service.getDisplayName());
        cv.put("client_name", service.clientName);
        cv.put("url", service.serviceUrl);
        cv.put("application_url", service.applicationUrl);
        cv.put("user_name", service.userName);
        cv.put("activation_number", service.activationNumber);
        // Registered users are stored with activation type 1 and all other account types with 0.
        cv.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        cv.put("activation_id", service.getActivationId());
        cv.put("online_view_url", service.onlineViewUrl);
        cv.put("logon_name", service.logonName);
        cv.put("full_name", service.fullName);
        cv.put("photo_url", service.photoUrl);
        cv.put("account_number", service.expiryTime);
        if (service.userInfo != null) {
            cv.put("user_info", service.userInfo.toJson().toString());
        }

        try {
            // The old row for this name is deleted first, so the table keeps one row per service
            // name. If either step throws, serviceId stays -1; SQLiteDatabase.insert also returns
            // -1 on failure.
            AppContainer.getInstance().dataStorageHelper.openDatabase().delete("services", "name=?", new String[]{service.getName()});
            serviceId = AppContainer.getInstance().dataStorageHelper.openDatabase().insert("services", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.serviceId = serviceId;

        if (!TextUtils.isEmpty(pageUrl)) {
            // A registration tied to a page address marks the service offline.
            service.setOffline(true);
        }

        service.onlineViewUrl = AppUtils.getOnlineViewUrl(service);
        authSession.to = service;
        if (authSession.from != null) {
            Service to = authSession.to;
            // Migrations run only when a previous device account was recorded and the new service
            // is the default registered-user service. This thread blocks until every migration
            // completes.
            if (to.defaultService && to.isRegisteredUser()) {
                io.reactivex.Observable.fromIterable(authSession.migrations).flatMapCompletable(new SyncMapper<>(authSession)).observeOn(Schedulers.io()).blockingAwait();
            }
        }
        clientInfo.saveId();
        serviceRegistry.servicesById.put(service.getName(), service);
        // The registry is updated and notified before the load wait, so observers see the new
        // service at once.
        serviceRegistry.notifyChanged();

        // wait up to 60 seconds for the service to be loaded
        CountDownLatch l = new CountDownLatch(1);
        // onErrorComplete turns a failed load into completion, so a load error ends the wait
        // instead of waiting out the full timeout.
        new io.reactivex.internal.operators.completable.CompletableFromSingle<>(AppUtils.getServiceSingle(service)).onErrorComplete().subscribe(new CountDownRunnable(l));
        try {
            l.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The second load is started and not waited for.
        AppUtils.getServiceMaybe(service).subscribe();
        serviceRegistry.subscriptionsCache.removeSubscriptions(service);

        // The event carries the new service together with the previously selected service. The
        // selection is cleared only after the event is posted.
        RxBus.instance.subject.onNext(new ServicePairEvent(service, serviceRegistry.selectedService));

        serviceRegistry.selectedService = null;
        return service;
    }
}
