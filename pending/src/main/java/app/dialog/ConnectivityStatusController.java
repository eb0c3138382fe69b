package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceSelectedEvent;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.settings2.AppSettings;
import app.rx.RxBus;
import app.view.utils.AppUtils;
import common.helpers.ServiceLocatorHelper;

/**
 * Publishes whether the app counts as online, based on service reachability, hotspot state,
 * subscription and settings.
 */
public final class ConnectivityStatusController {
    public final ServiceReachability reachability;
    public final HotspotManager hotzoneController;
    public final AppSettings appConfig;
    public final s1.c.j0.a<Boolean> appStatusSubject;
    public s1.c.c0.a disposables;

    public ConnectivityStatusController(ServiceReachability serviceReachability, HotspotManager hotspotManager, AppSettings appSettings) {
        c1.v.c.k.e(serviceReachability, "reachabilityService");
        c1.v.c.k.e(hotspotManager, "hotzoneController");
        c1.v.c.k.e(appSettings, "appConfiguration");
        this.reachability = serviceReachability;
        this.hotzoneController = hotspotManager;
        this.appConfig = appSettings;
        s1.c.j0.a<Boolean> subject = new s1.c.j0.a<>();
        c1.v.c.k.d(subject, "BehaviorSubject.create<Boolean>()");
        this.appStatusSubject = subject;
        this.disposables = new s1.c.c0.a();
        // Starts at false so subscribers get a value before any check has run.
        this.appStatusSubject.c(Boolean.FALSE);
        HotzoneListener hotzoneListener = new HotzoneListener(this);
        this.disposables.b(hotspotManager.addListener(hotzoneListener));
        ServicesChangedListener servicesChangedListener = new ServicesChangedListener(this);
        this.disposables.b(serviceReachability.subscribe(servicesChangedListener));
        // Selection and pairing events are handled on the main thread and rerun the check.
        this.disposables.b(RxBus.instance.observe(ServiceSelectedEvent.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object o) {
                ServiceSelectedEvent event = (ServiceSelectedEvent) o;
                ConnectivityStatusController.refreshService(ConnectivityStatusController.this);
            }
        }));
        this.disposables.b(RxBus.instance.observe(ServicePairEvent.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                ConnectivityStatusController.refreshService(ConnectivityStatusController.this);
            }
        }));
    }

    /**
     * Fetches a missing subscription before publishing, so the state is computed with it.
     */
    public static final void refreshService(ConnectivityStatusController connectivityStatusController) {
        AppContainer a = AppContainer.getInstance();
        c1.v.c.k.d(a, "ServiceLocator.getInstance()");
        Service h = a.getSyncManager().getCurrentService();
        // Load the subscription first when the current service has none yet
        if (h != null && h.subscription == null) {
            // Publishes only after a non-null subscription arrives; the fetch is tied to the
            // controller's disposables.
            connectivityStatusController.disposables.b(AppUtils.fetchSubscription(h).a(s1.c.b0.a.a.a()).b(new ServiceLoadedConsumer<>(connectivityStatusController)));
        } else {
            connectivityStatusController.publishOnlineState();
        }
    }

    /**
     * Publishes true only when no selected service is reachable and the online-status feature is
     * on. Also needed is an available hotspot, a registered user in app mode, or a subscription
     * that can purchase.
     */
    public final void publishOnlineState() {
        boolean hasSelectedReachable = this.reachability.hasSelectedReachable();
        boolean status = false;
        check:
        {
            // A reachable selected service always yields false.
            if (!hasSelectedReachable) {
                HotspotStatus a = this.hotzoneController.lastStatus;
                c1.v.c.k.d(a, "hotzoneController.lastStatus");
                if (!a.isAvailable()) {
                    Service service = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
                    SubscriptionState subscriptionState;
                    if (service != null) {
                        subscriptionState = service.subscription;
                    } else {
                        subscriptionState = null;
                    }
                    if (!(this.appConfig.appMode.enabled && service != null && service.isRegisteredUser()
                            || subscriptionState != null && subscriptionState.canPurchase)) {
                        // Leaves the block with status still false.
                        break check;
                    }
                }
                if (this.appConfig.features.onlineStatus) {
                    status = true;
                }
            }
        }
        // The value is emitted only when it changes, so subscribers see no repeats.
        if (!c1.v.c.k.a((Boolean) this.appStatusSubject.s(), status)) {
            this.appStatusSubject.c(status);
        }
    }
}
