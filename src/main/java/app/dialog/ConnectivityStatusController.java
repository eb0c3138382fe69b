/*
 * Computes one boolean status from service reachability, hotspot availability, the default
 * service's subscription and the app settings, and publishes it through a BehaviorSubject. The
 * constructor seeds that subject with false and subscribes to hotspot status, to reachability list
 * changes and to service selection and pairing bus events. Each of these ends in refreshService or
 * publishOnlineState. refreshService loads a missing subscription first, so publishOnlineState can
 * see it. All subscriptions, including later subscription fetches, live in one
 * CompositeDisposable.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceSelectedEvent;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.settings2.AppSettings;
import app.rx.RxBus;
import app.view.util.AppUtils;

public final class ConnectivityStatusController {
    public final ServiceReachability reachability;
    public final HotspotManager hotzoneController;
    public final AppSettings appConfig;
    /**
     * Holds the last published status. Only changes are emitted, so subscribers never get the same
     * value twice in a row.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> appStatusSubject;
    public io.reactivex.disposables.CompositeDisposable disposables;

    public ConnectivityStatusController(ServiceReachability serviceReachability, HotspotManager hotspotManager, AppSettings appSettings) {
        java.util.Objects.requireNonNull(serviceReachability, "reachabilityService");
        java.util.Objects.requireNonNull(hotspotManager, "hotzoneController");
        java.util.Objects.requireNonNull(appSettings, "appConfiguration");
        this.reachability = serviceReachability;
        this.hotzoneController = hotspotManager;
        this.appConfig = appSettings;
        io.reactivex.subjects.BehaviorSubject<Boolean> subject = io.reactivex.subjects.BehaviorSubject.create();
        java.util.Objects.requireNonNull(subject, "BehaviorSubject.create<Boolean>()");
        this.appStatusSubject = subject;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Seeding with false gives new subscribers an immediate value and makes getValue non-null
        // for the first comparison in publishOnlineState.
        this.appStatusSubject.onNext(Boolean.FALSE);
        HotzoneListener hotzoneListener = new HotzoneListener(this);
        this.disposables.add(hotspotManager.subscribeToStatus(hotzoneListener));
        ServicesChangedListener servicesChangedListener = new ServicesChangedListener(this);
        this.disposables.add(serviceReachability.subscribe(servicesChangedListener));
        // Bus events are handled on the Android main thread. The event value is ignored and only
        // triggers a refresh.
        this.disposables.add(RxBus.instance.observe(ServiceSelectedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServiceSelectedEvent event = (ServiceSelectedEvent) o;
                ConnectivityStatusController.refreshService(ConnectivityStatusController.this);
            }
        }));
        this.disposables.add(RxBus.instance.observe(ServicePairEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                ConnectivityStatusController.refreshService(ConnectivityStatusController.this);
            }
        }));
    }

    /**
     * Static so that the listener classes can call it with the controller they hold. With no
     * default service, or with one whose subscription is already set, it publishes at once.
     */
    public static final void refreshService(ConnectivityStatusController connectivityStatusController) {
        AppContainer a = AppContainer.getInstance();
        java.util.Objects.requireNonNull(a, "ServiceLocator.getInstance()");
        Service h = a.getSyncManager().getDefaultService();
        // Load the subscription first when the current service has none yet
        if (h != null && h.subscription == null) {
            // The fetch's disposable joins the same composite. ServiceLoadedConsumer publishes
            // only if a non-null subscription arrives.
            connectivityStatusController.disposables.add(AppUtils.fetchSubscription(h).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceLoadedConsumer<>(connectivityStatusController)));
        } else {
            connectivityStatusController.publishOnlineState();
        }
    }

    /**
     * Status is true only when no selected service is reachable and the onlineStatus feature is
     * on, and when there is also an available hotspot, or app mode enabled with a registered user,
     * or a purchasable subscription. Example: an unreachable service, no hotspot, app mode off,
     * canPurchase true and the feature on give true. The same inputs with canPurchase false leave
     * the block early and give false.
     */
    public final void publishOnlineState() {
        boolean hasSelectedReachable = this.reachability.hasSelectedReachable();
        boolean status = false;
        check:
        {
            // A reachable selected service skips everything and leaves the status false.
            if (!hasSelectedReachable) {
                HotspotStatus a = this.hotzoneController.status;
                java.util.Objects.requireNonNull(a, "hotzoneController.lastStatus");
                if (!a.isAvailable()) {
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    SubscriptionState subscriptionState;
                    if (service != null) {
                        subscriptionState = service.subscription;
                    } else {
                        subscriptionState = null;
                    }
                    if (!(this.appConfig.appMode.enabled && service != null && service.isRegisteredUser()
                            || subscriptionState != null && subscriptionState.canPurchase)) {
                        // Leaving the labelled block skips the feature check, so the status stays
                        // false.
                        break check;
                    }
                }
                if (this.appConfig.features.onlineStatus) {
                    status = true;
                }
            }
        }
        // Emits only when the value differs from the current one.
        if (!java.util.Objects.equals((Boolean) this.appStatusSubject.getValue(), status)) {
            this.appStatusSubject.onNext(status);
        }
    }
}
