package app.ads;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.settings2.AppSettings;

import c1.q.r;
import c1.v.c.k;

import java.util.List;
import java.util.Map;

import s1.c.e0.e.f.n;
import s1.c.u;
import s1.c.v;

/**
 * Holds the current ads grouped by placement, and they are read through findAd.
 */
public final class AdRepository {
    public final AppSettings appConfig;
    public final Context context;
    public String tag;
    public final s1.c.j0.a<Map<Placement, List<AdRequest>>> subject;
    public final ServiceRepository serviceManager;

    public AdRepository(Context context, AppSettings appSettings, ServiceRepository serviceManager) {
        k.e(context, "context");
        k.e(appSettings, "appConfig");
        k.e(serviceManager, "serviceManager");
        this.context = context;
        this.appConfig = appSettings;
        this.serviceManager = serviceManager;
        tag = AdRepository.class.getSimpleName();
        // The subject starts with an empty map, so findAd returns null until a config loads.
        s1.c.j0.a behaviorSubject = s1.c.j0.a.r(r.a);
        k.d(behaviorSubject, "BehaviorSubject.createDe\u2026ist<AdItem>>>(emptyMap())");
        this.subject = behaviorSubject;
        // When ads are disabled, the cached config is never read.
        if (appSettings.advertisementSettings.enabled) {
            ConfigReader configReader = new ConfigReader<>(this);
            v single = new n<>(configReader);
            u scheduler = s1.c.i0.a.c;
            // The read and the result delivery both run on the same background scheduler.
            single.z(scheduler).q(scheduler).x(new ConfigApplier<>(this), new ErrorLogger<>(this));
        }
    }

    /**
     * Returns the first request for the placement with a matching position, or null if none
     * exists, and the cast to T is not checked.
     */
    public final <T extends AdRequest> T findAd(Placement placement, Position position) {
        k.e(placement, "placement");
        k.e(position, "position");
        Map<Placement, List<AdRequest>> map = this.subject.s();
        AdRequest adRequest = null;
        if (map != null) {
            List list = (List) map.get(placement);
            if (list != null) {
                for (Object obj : list) {
                    if (((AdRequest) obj).position == position) {
                        adRequest = (AdRequest) obj;
                        break;
                    }
                }
                return (T) adRequest;
            }
        }
        return (T) adRequest;
    }

    /**
     * Counts how many of the given placement and position pairs currently have an ad.
     */
    public final int countAds(c1.i<? extends Placement, ? extends Position>... configs) {
        k.e(configs, "configs");
        int count = 0;
        for (c1.i config : configs) {
            if (findAd((Placement) config.a_4, (Position) config.b) != null) {
                count++;
            }
        }
        return count;
    }

}
