/*
 * Holds the app's services in memory, keyed by name, loaded once in the constructor from the
 * services table plus per-name entries in the "services" shared preferences. Lookups by name, id,
 * URL, favorite status or default read that map, most through the copy getAllServices returns. The
 * enabled flag is recomputed from single service mode or a case-insensitive name match at load, in
 * selectService and in notifyChanged. removeService deletes a service from the map, its
 * preferences, its database row, the subscription store and the cache, then posts an event.
 * servicesSummary is rebuilt by the constructor, notifyChanged and removeService.
 */
package app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.newspapers.db.QueryHelper;
import app.di.AppContainer;
import app.purchase.cache.SubscriptionCache;
import app.rx.RxBus;
import app.settings2.AppSettings;
import app.settings2.DeviceIdentifier;
import app.subscription.events.ServiceFlagEvent;
import app.subscriptions.sync.SubscriptionManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ServiceRepository {
    public final Context context;
    public final DeviceIdentifier generalInfo;
    public final AppSettings appConfiguration;
    public final HashMap<String, Service> servicesById;
    public final SubscriptionCache subscriptionsCache;

    public ServiceRepository(
            Context context,
            DataStorageHelper db,
            DeviceIdentifier generalInfo,
            AppSettings appConfiguration,
            SubscriptionCache subscriptionsCacheDataSource) {

        this.context = context;
        this.generalInfo = generalInfo;
        this.appConfiguration = appConfiguration;
        subscriptionsCache = subscriptionsCacheDataSource;

        servicesById = new HashMap<>();
        // A null cursor leaves the map empty; the summary below is still built, as an empty
        // string.
        Cursor cursor = QueryHelper.queryLogged(db.openDatabase(), "services", null, null, null, null);
        if (cursor != null) {
            try {
                // Column indexes are looked up once by name before the loop rather than per row.
                final int idxServiceId = cursor.getColumnIndex("id");
                final int idxName = cursor.getColumnIndex("name");
                final int idxDisplayName = cursor.getColumnIndex("display_name");
                final int idxClientName = cursor.getColumnIndex("client_name");
                final int idxUrl = cursor.getColumnIndex("url");
                final int idxApplicationUrl = cursor.getColumnIndex("application_url");
                final int idxUserName = cursor.getColumnIndex("user_name");
                final int idxActivationNumber = cursor.getColumnIndex("activation_number");
                final int idxAccountType = cursor.getColumnIndex("activation_type");
                final int idxActivationId = cursor.getColumnIndex("activation_id");
                final int idxOnlineViewUrl = cursor.getColumnIndex("online_view_url");

                final int idxLogonName = cursor.getColumnIndex("logon_name");
                final int idxFullName = cursor.getColumnIndex("full_name");
                final int idxUserInfo = cursor.getColumnIndex("user_info");
                final int idxPhotoUrl = cursor.getColumnIndex("photo_url");
                final int idxAccountNumber = cursor.getColumnIndex("account_number");

                while (cursor.moveToNext()) {
                    Service service = new Service();
                    service.serviceId = cursor.getLong(idxServiceId);
                    service.setName(cursor.getString(idxName));
                    service.setDisplayName(cursor.getString(idxDisplayName));
                    service.clientName = cursor.getString(idxClientName);
                    service.serviceUrl = cursor.getString(idxUrl);
                    service.applicationUrl = cursor.getString(idxApplicationUrl);
                    service.userName = cursor.getString(idxUserName);
                    service.activationNumber = cursor.getString(idxActivationNumber);
                    // An activation_type of 1 means a registered user; any other value, 0
                    // included, means a device account.
                    service.accountType = cursor.getInt(idxAccountType) == 1 ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
                    service.setActivationId(cursor.getString(idxActivationId));
                    service.onlineViewUrl = cursor.getString(idxOnlineViewUrl);
                    // Preference keys are the service name plus a suffix, the same url and optout
                    // keys removeService deletes; missing keys give null, false and false.
                    service.setUrl(context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(service.getName() + "_url", null));
                    service.setOptedOut(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_optout", false));
                    service.setOffline(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_offline", false));
                    service.logonName = cursor.getString(idxLogonName);

                    service.fullName = cursor.getString(idxFullName);
                    service.userInfo = new UserInfo(cursor.getString(idxUserInfo));
                    service.photoUrl = cursor.getString(idxPhotoUrl);
                    try {
                        // The account_number column is stored as the expiry time; if reading it
                        // throws, -1 is stored instead.
                        service.expiryTime = cursor.getLong(idxAccountNumber);
                    } catch (Exception e) {
                        service.expiryTime = -1L;
                    }

                    // In single service mode every service is enabled; otherwise only the one
                    // whose name equals generalInfo.serviceName ignoring case, so "Demo" matches
                    // "demo".
                    service.enabled = appConfiguration.appMode.singleServiceMode || kotlin.text.StringsKt.equals(generalInfo.serviceName, service.getName(), true);
                    // Rows sharing a name replace one another, so the last one read wins.
                    servicesById.put(service.getName(), service);
                }
            } finally {
                cursor.close();
            }
        }
        updateSummary();
    }

    /**
     * Names joined with a comma and space, as "a, b"; empty when no service is stored.
     */
    public String servicesSummary;
    /**
     * Set by removeService to the service it just removed; null until a stored name is removed.
     */
    public Service lastRemovedService;

    /**
     * The service being signed in to; reported in the pair event once the service is stored.
     */
    public Service selectedService;

    /**
     * Makes the named service the selected one: it alone is enabled, unless every service is in
     * single service mode. With notify the change is posted as a ServiceEvent.
     */
    public final void selectService(String name, boolean notify) {
        // An unknown name leaves selectedService null and, outside single service mode, disables
        // every service; no event is posted then.
        Service service = servicesById.get(name);
        selectedService = service;
        for (Service s : servicesById.values()) {
            s.enabled = appConfiguration.appMode.singleServiceMode || kotlin.text.StringsKt.equals(name, s.getName(), true);
        }
        if (notify && service != null) {
            RxBus.instance.post(new app.subscription.events.ServiceEvent(service));
        }
    }

    /**
     * Called after the map of services was changed in place.
     */
    public final void notifyChanged() {
        // A service stored by a registration is enabled as a stored one is when the repository loads.
        for (Service service : servicesById.values()) {
            service.enabled = appConfiguration.appMode.singleServiceMode || kotlin.text.StringsKt.equals(generalInfo.serviceName, service.getName(), true);
        }
        updateSummary();
    }

    /**
     * Drops the default service's cached subscriptions, so the next read fetches them from the
     * server again.
     */
    public final void syncNow() {
        // With no default service, nothing is dropped.
        Service service = getDefaultService();
        if (service != null) {
            subscriptionsCache.removeSubscriptions(service);
        }
    }

    /**
     * True once a registered user is signed in on any stored service.
     */
    public final boolean hasAccount() {
        for (Service service : getAllServices()) {
            if (service.isRegisteredUser()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The service whose URL the page URL starts with; null when none matches.
     */
    public final Service getServiceByUrl(String pageUrl) {
        // Matching is a case-insensitive prefix test; services without a URL are skipped, and
        // among several matches the first in HashMap iteration order wins.
        if (pageUrl == null) return null;
        for (Service service : getAllServices()) {
            String url = service.getUrl();
            if (url != null && !url.isEmpty() && pageUrl.toLowerCase().startsWith(url.toLowerCase())) {
                return service;
            }
        }
        return null;
    }

    /**
     * Ids are not checked for uniqueness, so the first match in map order is returned.
     */
    public final Service findServiceById(final Long serviceId) {
        if (serviceId == null) return null;

        for (Service s : servicesById.values()) {
            // s.serviceId is a primitive long, so the Long argument is unboxed and compared by value.
            if (s.serviceId == serviceId) {
                return s;
            }
        }
        return null;
    }

    public final Service getServiceByName(String name) {
        return servicesById.get(name);
    }

    public final Service getServiceOrDefault(String name) {
        final Service service = servicesById.get(name);
        // Falls back only when the name is not stored, and the fallback may itself be null.
        return service == null ? getDefaultService() : service;
    }

    /**
     * Picks the highest serviceId; on a tie the first seen stays, and an empty repository gives
     * null.
     */
    public final Service getLastService() {
        Service lastService = null;
        for (Service s : getAllServices()) {
            if (lastService == null || lastService.serviceId < s.serviceId) {
                lastService = s;
            }
        }
        return lastService;
    }

    public final List<Service> getFavoriteServices() {
        List<Service> result = new ArrayList<>();
        for (Service it : getAllServices()) {
            if (it.favorite) {
                result.add(it);
            }
        }
        return result;
    }

    /**
     * First favorite service while reachability reports one, otherwise the default service.
     */
    public final Service getReachableService() {
        ServiceReachability reachability = AppContainer.getInstance().getBillingClient();
        // With no favorite stored, null is returned even while reachability reports one.
        if (reachability.hasSelectedReachable()) return kotlin.collections.CollectionsKt.firstOrNull(getFavoriteServices());
        else {
            return getDefaultService();
        }
    }

    /**
     * In single service mode any stored service, otherwise the one named in the general info.
     *
     * @return Service
     */
    public final Service getDefaultService() {
        if (servicesById.size() == 0) {
            return null;
        } else if (appConfiguration.appMode.singleServiceMode) {
            // The map is non-empty here, so first() cannot throw; which service comes first is up
            // to HashMap order.
            return kotlin.collections.CollectionsKt.first(servicesById.values());
        } else {
            // Null when generalInfo.serviceName names no stored service.
            return getServiceByName(generalInfo.serviceName);
        }
    }

    /**
     * The app's own account service, the one account-wide requests (activations, favourites) go
     * to: the default service.
     */
    public final Service ensurePressReader() {
        return getDefaultService();
    }

    /**
     * The subscription state of the default service, fetched from the server.
     */
    public final io.reactivex.Single<app.dialog.SubscriptionState> loadSubscriptionStatus() {
        return app.view.util.AppUtils.loadSubscriptionState(getDefaultService());
    }

    /**
     * A fresh list each call, so changing it leaves the map untouched; the Service objects inside
     * are shared with the map.
     */
    public final List<Service> getAllServices() {
        return new ArrayList<>(servicesById.values());
    }

    public final boolean hasPendingServices() {
        for (Service service : getAllServices()) {
            // A registered user on a service that is not a favorite counts as pending.
            if (service.isRegisteredUser() && !service.favorite) {
                return true;
            }
        }
        return false;
    }

    /**
     * The preferences are cleared even for a name that is not stored; everything after runs only
     * for a stored service.
     */
    public final void removeService(String name, boolean flag) {
        Service target = servicesById.get(name);
        servicesById.remove(name);
        updateSummary();

        context.getSharedPreferences("services", Context.MODE_PRIVATE)
                .edit()
                .remove(name + "_url")
                .remove(name + "_optout")
                .apply();

        if (target != null) {
            SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
            if (database != null) {
                try {
                    // The row whose ROWID equals the serviceId is deleted; a database error is
                    // printed and the cleanup carries on.
                    database.delete("services", "ROWID=?", new String[]{String.valueOf(target.serviceId)});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            SubscriptionManager.dao.deleteByService(target);
            subscriptionsCache.removeSubscriptions(target);

            lastRemovedService = target;
            // flag is passed through unchanged in the posted event.
            RxBus.instance.post(new ServiceFlagEvent(target, flag));
        }
    }

    // Joined names of all stored services
    public final void updateSummary() {
        this.servicesSummary = getAllServices().stream().map(it -> ((Service) it).getName()).collect(java.util.stream.Collectors.joining(", "));
    }

    // Sum of the ids, compared to detect a changed set of services
    public static final long sumServiceIds(List<Service> list) {
        // An empty list gives 0; the long sum wraps on overflow.
        Iterator<Service> it = list.iterator();
        long sum = 0;
        while (it.hasNext()) {
            sum += it.next().serviceId;
        }
        return sum;
    }
}
