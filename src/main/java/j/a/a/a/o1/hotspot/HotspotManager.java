/*
 * Tracks the device's hotspot status from the get-hotspot-status call and shows it to observers or
 * as a system notification. Handler message 1 calls scheduleRefresh, which runs fetchHotspotStatus
 * on an io thread while the refreshing flag blocks overlapping fetches. The request sends the
 * connected BSSID plus nearby ones that pass the scan filter, and the reply's call-interval queues
 * the next message 1. A changed status is stored, posted on RxBus and emitted on statusSubject.
 * subscribeToStatus may replay the cached status instead of reloading, and it shares the subject's
 * monitor with releaseIfUnobserved. A location-permission prompt keeps a pending action that runs
 * when the prompt closes.
 */
package j.a.a.a.o1.hotspot;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.DialogFactory;
import app.dialog.Holder;
import app.dialog.ScanResultComparator;
import app.dialog.ServiceReachability;
import app.logging.LogRouter;
import j.a.a.a.o1.hotspot.HotspotStatus;
import j.a.a.a.o1.hotspot.HotzoneInfo;
import app.core.hotspot.scan.ScanFilter;
import app.core.hotspot.scan.filter.BloomFilter;
import app.core.net.NetEvents;
import app.catalog.net.ServiceRequest;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.RemoteConfigRepo;
import app.rx.RxBus;
import app.permission.PermissionsKt;
import app.rx.CachedSingle;
import app.util.ValueUtils;
import app.view.util.AppUtils;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class HotspotManager {
    /**
     * Last known status. It starts as HotspotStatus(0) and is replaced only when a fetch returns a
     * different one. It is volatile because fetches write it on an io thread while the main thread
     * reads it.
     */
    public volatile HotspotStatus status = new HotspotStatus(0);
    /**
     * Status stream for the UI. While it has observers, polling continues and the system
     * notification is cancelled instead of shown. Its monitor guards subscribing and releasing.
     */
    public final PublishSubject<HotspotStatus> statusSubject;
    /**
     * Network id seen at the last fetch attempt, compared in subscribeToStatus with the current
     * one to decide whether the cached status is still valid.
     */
    public String lastNetworkId;
    public final Context context;
    public CompositeDisposable disposables;
    /**
     * Action to run once the location prompt closes.
     */
    public Runnable pendingAction;
    /**
     * Id of the last notification shown, restored from HS.NOTIF.LAST. With
     * NOTIFICATION_SHOW_ON_SWITCH on, a different id may be shown before the interval has passed.
     */
    public String lastNotifiedId;
    /**
     * When non-null, fetches also report nearby access points that pass its Bloom filter. The
     * constructor creates it only when hotzoneEnabled is set.
     */
    public ScanFilter scanFilter;
    public final ServiceReachability serviceRepository;
    public final AppSettings appState;
    public final Lazy<RemoteConfigRepo> featureFlags;
    public final AppSettings2 appEnvironment;
    public final DialogFactory notificationFactory;
    public final SharedPreferences prefs;
    /**
     * Poll interval in ms from the last call-interval element. It is 0 until one arrives, so until
     * then the cached status counts as valid only within the same millisecond as the last check.
     */
    public volatile int callIntervalMs;
    public volatile long lastCheckTime;
    /**
     * Set from the hotzone-enabled attribute of each account-status response.
     */
    public volatile boolean hotzoneEnabled;
    /**
     * True from the moment a fetch is scheduled until it completes or fails; it keeps fetches from
     * overlapping.
     */
    public volatile boolean refreshing;
    /** Where the device is, as far as the network tells. */
    public final Location location;
    /**
     * Main-thread handler whose message 1 triggers a reload. Each fetch posts message 1 again
     * after the call interval, so polling keeps itself going while observed. It stops at the first
     * message that finds no observers.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                String sb = new StringBuilder("RELOAD hasObservers: ").append(HotspotManager.this.statusSubject.hasObservers()).toString();
                Object[] objArr = new Object[0];
                LogRouter.broadcast.log("HOTZONE", sb, objArr);
                if (HotspotManager.this.statusSubject.hasObservers()) {
                    HotspotManager.this.scheduleRefresh();
                }
            }
            super.handleMessage(message);
        }
    };

    public HotspotManager(Context context2, ServiceReachability serviceReachability, AppSettings appState2, AppSettings2 appEnvironment2, DialogFactory dialogFactory, Lazy<RemoteConfigRepo> featureFlags2) {
        this.context = context2;
        this.location = new Location(context2);
        this.serviceRepository = serviceReachability;
        this.appState = appState2;
        this.featureFlags = featureFlags2;
        this.appEnvironment = appEnvironment2;
        this.notificationFactory = dialogFactory;
        this.prefs = appEnvironment2.context.getSharedPreferences("Hotspot", 0);
        this.lastNotifiedId = this.prefs.getString("HS.NOTIF.LAST", null);
        this.prefs.getString("HS.WELCOME.LAST", null);
        this.statusSubject = PublishSubject.create();
        this.disposables = new CompositeDisposable();
        // An offline start skips the first reload and the service listener. subscribeToStatus adds
        // the listener later, because the composite is then empty.
        if (isOffline()) {
            return;
        }
        if (this.hotzoneEnabled) {
            this.scanFilter = new ScanFilter();
        }
        // Unless the remote flag is false, the stored welcome marker is dropped on each online
        // start.
        if (featureFlags2.get().getBooleanOrDefault("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
            this.prefs.edit().remove("HS.WELCOME.LAST").apply();
        }
        // Removing first keeps at most one reload message queued.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
        if (this.hotzoneEnabled) {
            isLocationOptedOut();
        }
        // New service lists only schedule a UI refresh, which does nothing without observers.
        this.disposables.add(serviceReachability.subscribe(new HotspotListListener(this)));
        AppUtils.onUiThread(new HotspotRefreshConsumer(this));
    }

    public final boolean isOffline() {
        return !AppUtils.isOnline();
    }

    /**
     * Lazy Single: the request runs on an io thread only when subscribed. It is composed with
     * CachedSingle under a key of service name, operation and hotzone id, e.g.
     * "main/get-hotzone-info/42".
     */
    public io.reactivex.Single<HotzoneInfo> loadHotzoneInfo(Service service, String hotzoneId) {
        HotzoneInfoCallable callable = new HotzoneInfoCallable(this, service);
        return io.reactivex.Single.fromCallable(callable).subscribeOn(Schedulers.io()).compose(CachedSingle.getInstance(service.name + "/get-hotzone-info/" + hotzoneId));
    }

    public void scheduleRefresh() {
        // All three must hold: no fetch running, online, and some service available. Otherwise the
        // call does nothing and is not retried here.
        if (!this.refreshing && !isOffline() && this.serviceRepository.pickBestService(null) != null) {
            // Set before subscribing, so a second call during the fetch sees it and returns.
            this.refreshing = true;
            CompositeDisposable disposables = this.disposables;
            Action action = this::fetchHotspotStatus;
            // onErrorComplete turns a failed fetch into completion, so ClearBusyAction resets
            // refreshing either way.
            disposables.add(Completable.fromAction(action).subscribeOn(Schedulers.io()).onErrorComplete().subscribe(new ClearBusyAction(this)));
        }
    }

    /**
     * Blocking, and run by scheduleRefresh on an io thread. It builds the request XML, sends it to
     * the best service and acts on a changed status.
     */
    public void fetchHotspotStatus() {
        // Starts with the current status, so a response without account-status compares equal and
        // changes nothing.
        Holder holder = new Holder<>(this.status);
        Service bestService = this.serviceRepository.pickBestService(null);
        // Recorded before the request, so a failed request still counts as a check for the
        // validity test in subscribeToStatus.
        this.lastNetworkId = AppUtils.getNetworkId();
        this.lastCheckTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        WifiManager wifiManager = (WifiManager) AppUtils.appContext.getApplicationContext().getSystemService("wifi");
        String networkBSSID;
        // Missing connection info, or a failure reading it, leaves an empty BSSID, which is still
        // converted and sent.
        try {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                networkBSSID = connectionInfo.getBSSID();
            } else {
                networkBSSID = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            networkBSSID = "";
        }
        sb.append("<CurrentMACAddress>");
        sb.append(AppUtils.macToBigInteger(networkBSSID));
        sb.append("</CurrentMACAddress>");
        sb.toString();
        if (this.scanFilter != null) {
            StringBuilder sb2 = new StringBuilder();
            ScanFilter scanFilter2 = this.scanFilter;
            ArrayList arrayList = new ArrayList<>(10);
            List scanResults;
            // Labeled block. A non-empty list is sorted with ScanResultComparator and leaves
            // through break. A missing WifiManager, a null or empty list, or any exception falls
            // through to an empty list.
            collect: {
                try {
                    WifiManager scanWifiManager = (WifiManager) AppUtils.appContext.getApplicationContext()
                            .getSystemService("wifi");
                    if (scanWifiManager != null) {
                        scanResults = scanWifiManager.getScanResults();
                        if (scanResults != null && !scanResults.isEmpty()) {
                            Collections.sort(scanResults, ScanResultComparator.INSTANCE);
                            break collect;
                        }
                    }
                } catch (Throwable e) {}
                scanResults = new ArrayList<>();
            }
            for (ScanResult scanResult : (List<ScanResult>) scanResults) {
                BigInteger macToBigInteger = AppUtils.macToBigInteger(scanResult.BSSID);
                BloomFilter bloomFilter = scanFilter2.bloomFilter;
                boolean matches;
                if (bloomFilter != null && macToBigInteger != null) {
                    // Bloom filter lookup: every hashed bit of the address must be set.
                    byte[] bytes = String.valueOf(macToBigInteger).getBytes();
                    // Double hashing: two base hashes, the second seeded with the first, give
                    // probe i as hash(i * second + first) modulo bitCount.
                    long firstHash = BloomFilter.hash(AppUtils.hashBytes(bytes, bytes.length, -1756908916));
                    long secondHash = BloomFilter.hash(AppUtils.hashBytes(bytes, bytes.length, (int) firstHash));
                    int index = 0;
                    int setBits = 0;
                    int hashCount;
                    while (true) {
                        hashCount = bloomFilter.hashCount;
                        if (index >= hashCount) {
                            break;
                        }
                        long bit = BloomFilter.hash((int) (index * secondHash + firstHash)) % bloomFilter.bitCount;
                        // Bit n is kept in byte n >> 3 at position n % 8; for example, bit 19 is
                        // bit 3 of byte 2.
                        byte bitsByte = bloomFilter.bits[(int) (bit >> 3)];
                        if (((byte) (1 << (int) (bit % 8L)) & bitsByte) != 0) {
                            setBits++;
                        }
                        index++;
                    }
                    // With a hashCount of 0 the loop never runs, and every address matches.
                    matches = setBits == hashCount;
                } else {
                    // When there is no filter, or the address does not convert, nothing matches.
                    matches = false;
                }
                if (matches) {
                    arrayList.add(macToBigInteger);
                }
            }
            // Matches are joined as decimal values separated by commas, e.g. "123,456", in the
            // sorted scan order.
            for (BigInteger bigInteger : (ArrayList<BigInteger>) arrayList) {
                if (sb2.length() != 0) {
                    sb2.append(",");
                }
                sb2.append(bigInteger);
            }
            // The element is sent only when at least one nearby access point matched.
            if (sb2.length() != 0) {
                sb.append("<HotSpotMACAddresses>");
                sb.append(sb2);
                sb.append("</HotSpotMACAddresses>");
            }
        }
        boolean changed = false;
        ServiceRequest request = new ServiceRequest("get-hotspot-status", false, false);
        request.extraXml = sb.toString();
        // These listeners run on this thread while send parses the response, so the holder and
        // interval are filled before the comparison below.
        request.responseElement.getChild("account-status").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                HotspotManager.this.hotzoneEnabled = "1".equals(attributes.getValue("hotzone-enabled"));
                holder.value = new HotspotStatus(attributes);
            }
        });
        request.responseElement.getChild("call-interval").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                // The interval arrives in seconds: "300" gives 300000 ms. The next reload is
                // queued after that delay and replaces any pending one.
                HotspotManager.this.callIntervalMs = Integer.valueOf(s).intValue() * 1000;
                HotspotManager.this.handler.removeMessages(1);
                HotspotManager manager = HotspotManager.this;
                manager.handler.sendEmptyMessageDelayed(1, manager.callIntervalMs);
            }
        });
        try {
            request.send(bestService);
            // HotspotStatus.equals decides whether anything is published.
            if (!this.status.equals(holder.value)) {
                changed = true;
            }
            if (this.hotzoneEnabled) {
                isLocationOptedOut();
            }
            if (changed) {
                // On a change, the bus event fires first, then the status is stored and emitted to
                // observers.
                RxBus.instance.post(NetEvents.Hotspot.CHANGED);
                this.status = (HotspotStatus) holder.value;
                this.statusSubject.onNext((HotspotStatus) holder.value);
                // Without observers, a status that carries a notification is shown as a system
                // notification when shouldShowNotification allows it. A status without one cancels
                // the shown notification.
                if (!this.statusSubject.hasObservers()) {
                    if (this.status.hasNotification()) {
                        if (shouldShowNotification(this.status.notificationId)) {
                            DialogFactory dialogFactory = this.notificationFactory;
                            Context context2 = this.context;
                            NotificationCompat.Builder buildNotification = dialogFactory.buildNotification(context2, null, null, context2.getString(R.string.app_label),
                                    TextUtils.isEmpty(this.status.message) ? this.status.defaultMessage : this.status.message,
                                    "com.evsanor.pressreader.android.channel");
                            ((NotificationManager) context2.getSystemService("notification")).notify(11044, buildNotification.build());
                            String notificationId = this.status.notificationId;
                            // Records the show time for this id, which shouldShowNotification
                            // reads for the interval, and stores the id as the last one shown.
                            this.prefs.edit().putLong("HS.NOTIF." + notificationId, System.currentTimeMillis())
                                    .putString("HS.NOTIF.LAST", notificationId).apply();
                            this.lastNotifiedId = notificationId;
                        }
                    } else {
                        this.notificationFactory.cancelNotification(this.context, 11044);
                    }
                } else {
                    // With observers, the UI shows the status, so the notification is cancelled.
                    this.notificationFactory.cancelNotification(this.context, 11044);
                }
            }
        } catch (Exception e) {
            // Any exception from sending or handling is printed and dropped, and the stored status
            // stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Forgets the last status and when it was checked, so the next look at the status asks the
     * service again; a watched status reloads at once.
     */
    public void reset() {
        this.status = new HotspotStatus(0);
        this.lastNetworkId = null;
        this.lastCheckTime = 0L;
        scheduleUiRefresh();
    }

    public boolean isLocationOptedOut() {
        // Reads the opt-out flag from the main prefs; it is false when never stored.
        return this.appEnvironment.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false);
    }

    public final void releaseIfUnobserved() {
        try {
            // Synchronized with subscribeToStatus, so a subscription cannot be added between the
            // observer check and the clear.
            synchronized (this.statusSubject) {
                if (!this.statusSubject.hasObservers()) {
                    // Clearing disposes the listener and any fetch but keeps the composite open,
                    // so the next subscribeToStatus can add the listener again.
                    this.disposables.clear();
                    this.refreshing = false;
                }
            }
        } catch (IllegalStateException unused) {}
    }

    public final void scheduleUiRefresh() {
        // Reloads only while observed. The pending message is replaced, so a burst of calls within
        // 250 ms gives one reload, and a queued interval poll is moved up to 250 ms.
        if (this.statusSubject.hasObservers()) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    public Disposable subscribeToStatus(StatusConsumer consumer) {
        try {
            synchronized (this.statusSubject) {
                // Subscribes before emitting, because PublishSubject gives items only to current
                // subscribers. This way the cached status below reaches this consumer too, on the
                // main thread.
                Disposable disposable = this.statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
                if (isOffline()) {
                    // Offline, the cached status is sent again to every observer and nothing is
                    // reloaded.
                    this.statusSubject.onNext(this.status);
                } else {
                    // Empty disposables mean no listener: releaseIfUnobserved cleared it, or the
                    // manager started offline. It is registered again, and only then.
                    if (this.disposables.size() == 0) {
                        this.disposables.add(this.serviceRepository.subscribe(new HotspotListListener(this)));
                    }
                    String str = this.lastNetworkId;
                    String networkId = AppUtils.getNetworkId();
                    // Touches ValueUtils; the formatter is not used here.
                    SimpleDateFormat dateFormat = ValueUtils.dateFormat;
                    // The cached status is valid when the network is the same (both ids empty, or
                    // equal) and the last check was within callIntervalMs. For example, ids "A"
                    // and "A", checked 10 s ago with a 300000 ms interval, send the cached status
                    // again. A new network id or an older check queues a reload after 250 ms.
                    if ((TextUtils.isEmpty(str) && TextUtils.isEmpty(networkId) || !TextUtils.isEmpty(str) && str.equals(networkId))
                            && System.currentTimeMillis() - this.lastCheckTime <= this.callIntervalMs) {
                        this.statusSubject.onNext(this.status);
                        // Observers now show the status, so the system notification is dropped.
                        this.notificationFactory.cancelNotification(this.context, 11044);
                    } else {
                        this.handler.removeMessages(1);
                        this.handler.sendEmptyMessageDelayed(1, 250L);
                    }
                }
                return disposable;
            }
        } catch (IllegalStateException unused) {
            // When subscribing throws IllegalStateException, the caller gets an already-disposed
            // placeholder.
            return EmptyDisposable.INSTANCE;
        }
    }

    /**
     * Returns true when a prompt is shown and the runnable is kept for later. It returns false,
     * without keeping the runnable, when fine location is already granted or
     * requestMissingPermissions returns false.
     */
    public boolean requestLocationPermission(Activity activity, int i, Runnable runnable) {
        if (!PermissionsKt.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            // When the permission was asked before, a dialog explains the request. Cancel, or
            // dismissing the dialog, runs the pending action through onPermissionPromptClosed.
            if (PermissionsKt.wasPermissionAsked(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.hotspot_enable_gifts);
                builder.setMessage(R.string.hotspot_enable_location_application);
                builder.setPositiveButton(R.string.btn_allow, new AllowLocationClickListener(activity));
                builder.setNegativeButton(R.string.btn_cancel, new HotspotClickListener(this));
                HotspotCancelListener cancelListener = new HotspotCancelListener(this);
                builder.setOnCancelListener(cancelListener);
                builder.setCancelable(true);
                this.pendingAction = runnable;
                builder.show();
                return true;
            }
            // The first time, the system request is made, and the action waits for the permission
            // result passed to runPendingAction.
            if (PermissionsKt.requestMissingPermissions(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                this.pendingAction = runnable;
                return true;
            }
        }
        return false;
    }

    public final void onPermissionPromptClosed() {
        if (this.hotzoneEnabled) {
            isLocationOptedOut();
        }
        // Taken and cleared before running, so it runs once even if the prompt closes twice. An
        // action that starts a new request keeps its own new pending action.
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            this.pendingAction = null;
            runnable.run();
        }
    }

    /**
     * Called with each activity result; the result of the location permission request (request
     * code 22001) closes the prompt, which runs the pending action.
     */
    public final void runPendingAction(Activity activity, int requestCode) {
        if (requestCode == 22001) {
            onPermissionPromptClosed();
        }
    }

    /**
     * Returns false for an empty id or when notifications are turned off in the app mode.
     */
    public boolean shouldShowNotification(String str) {
        boolean notificationsDisabled = this.appState.appMode.notificationsDisabled;
        boolean empty = TextUtils.isEmpty(str);
        boolean show = false;
        if (!empty && !notificationsDisabled) {
            long lastShown = this.prefs.getLong("HS.NOTIF." + str, 0L);
            RemoteConfigRepo remoteConfigRepo = this.featureFlags.get();
            int intervalHours = 3;
            Map<String, String> values = remoteConfigRepo.configSubject.getValue();
            if (values != null && values.containsKey("HOTSPOT_NOTIFICATION_INTERVAL")) {
                Object allValues = remoteConfigRepo.configSubject.getValue();
                // parseIntOr is given 3 as its fallback, the same as the default when the key is
                // absent.
                intervalHours = ValueUtils.parseIntOr((String) ((Map) allValues).get("HOTSPOT_NOTIFICATION_INTERVAL"), 3);
            }
            // Long multiplication: 3 hours gives 10800000 ms.
            long intervalMs = intervalHours * 3600000L;
            boolean notificationShowOnSwitch = this.featureFlags.get().getBooleanOrDefault("NOTIFICATION_SHOW_ON_SWITCH", false);
            // Suppressed only when shown within the interval and, if NOTIFICATION_SHOW_ON_SWITCH
            // is on, the id equals the last shown one. With a 3 h interval and a show 2 h ago, the
            // same id gives false, while a new id with the flag on gives true. An id never shown
            // reads 0, so the elapsed time is past any interval and gives true.
            if (System.currentTimeMillis() - lastShown <= intervalMs && (!notificationShowOnSwitch || str.equals(this.lastNotifiedId))) {
                show = false;
            } else {
                show = true;
            }
            // Logs the result and both conditions under the HOTZONE tag.
            String sb = new StringBuilder().append(str).append(" shouldShowNotification ").append(show).append(": ")
                    .append(System.currentTimeMillis() - lastShown > intervalMs).append(" || ")
                    .append(!notificationShowOnSwitch || str.equals(this.lastNotifiedId) ? false : true).toString();
            Object[] objArr = new Object[0];
            LogRouter.broadcast.log("HOTZONE", sb, objArr);
        }
        return show;
    }

    /**
     * Consumer type taken by subscribeToStatus; its items arrive on the main thread.
     */
    public interface StatusConsumer extends Consumer<HotspotStatus> {}

    /** The device's location as a country: the network's country code, empty when none is known. */
    public static final class Location {
        public final String countryCode;

        Location(Context context) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, no country code is read, so the code becomes an empty
            // string.
            String networkCountry = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
            this.countryCode = networkCountry != null ? networkCountry : "";
        }
    }
}
