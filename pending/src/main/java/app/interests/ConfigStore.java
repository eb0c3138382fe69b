package app.interests;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ClientConfigService;
import app.dialog.ServiceRepository;
import app.rx.RxBus;
import app.subscription.events.ServicePairEvent;

import s1.c.d0.e;
import s1.c.d0.i;
import s1.c.e0.e.f.n;

/**
 * Holds the client config as a subject. The cached copy is published from the file first, then a
 * fresh copy from the network replaces it.
 */
public final class ConfigStore {

    public final Context context;
    public final ServiceRepository serviceManager;
    public boolean loaded;
    public String fileName = ConfigStore.class.getSimpleName();
    public final s1.c.j0.a<JsonElement> configSubject = new s1.c.j0.a<>();

    public ConfigStore(Context context, ServiceRepository serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
        //noinspection CheckResult
        new n<>(new ConfigReadTask(this))
                .z(s1.c.i0.a.c).w(new ConfigPublisher(this));
        Service service = serviceManager.getDefaultService();
        // With a default service the config loads at once. Without one, loading waits for a
        // pairing event.
        if (service != null) {
            // noinspection CheckResult
            ClientConfigService.load().w(new ConfigLoadHandler(this));
        }

        // no service yet: load the config once an enabled service is paired
        if (service == null) {
            // noinspection CheckResult
            RxBus.observe(ServicePairEvent.class)
                    .g(new i() {
                        public boolean a(Object o) {
                            ServicePairEvent event = (ServicePairEvent)o;
                            // Only enabled services trigger a load. Once a load has succeeded,
                            // later pairings are ignored.
                            return event.service.enabled && !loaded;
                        }
                    }).m(new e() {
                public void accept(Object o) {
                    ServicePairEvent event = (ServicePairEvent)o;
                    // noinspection CheckResult
                    ClientConfigService.load().w(new ConfigLoadHandler(ConfigStore.this));
                }
            });
        }

    }
}
