/*
 * Holds the ad configuration, a map from placement to its ad requests, in a behavior subject that
 * starts empty and is replaced whole on each publish. With ad display enabled, construction reads
 * the saved configuration on the io scheduler: ConfigReader parses it, ConfigApplier publishes the
 * result, and ErrorLogger logs any failure, which leaves the empty map in place. findAd and
 * countAds read only the latest published map.
 */
package app.ads;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.settings2.AppSettings;


import java.util.List;
import java.util.Map;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Objects;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AdRepository {
    public final AppSettings appConfig;
    public final Context context;
    /**
     * Also the private file name that ConfigReader reads and ConfigWriter writes, so changing it
     * changes which saved configuration is used.
     */
    public String tag;
    public final BehaviorSubject<Map<Placement, List<AdRequest>>> subject;
    public final ServiceRepository serviceManager;

    public AdRepository(Context context, AppSettings appSettings, ServiceRepository serviceManager) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(appSettings, "appConfig");
        Objects.requireNonNull(serviceManager, "serviceManager");
        this.context = context;
        this.appConfig = appSettings;
        this.serviceManager = serviceManager;
        tag = AdRepository.class.getSimpleName();
        // With the empty default, a lookup made before any load finishes finds no ad instead of
        // meeting a missing value.
        BehaviorSubject behaviorSubject = BehaviorSubject.createDefault(MapsKt.emptyMap());
        Objects.requireNonNull(behaviorSubject, "BehaviorSubject.createDe\u2026ist<AdItem>>>(emptyMap())");
        this.subject = behaviorSubject;
        if (appSettings.advertisementSettings.isAdvertisementDisplayEnabled) {
            ConfigReader configReader = new ConfigReader<>(this);
            Single single = new SingleFromCallable<>(configReader);
            Scheduler scheduler = Schedulers.io();
            single.subscribeOn(scheduler).observeOn(scheduler).subscribe(new ConfigApplier<>(this), new ErrorLogger<>(this));
        }
    }

    /**
     * Returns the first request for the placement whose position is the same enum constant, or
     * null; the cast to T is unchecked.
     */
    public final <T extends AdRequest> T findAd(Placement placement, Position position) {
        Objects.requireNonNull(placement, "placement");
        Objects.requireNonNull(position, "position");
        Map<Placement, List<AdRequest>> map = this.subject.getValue();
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
     * Counts only the pairs that have a request: if one pair out of three matches, the result is
     * 1.
     */
    public final int countAds(Pair<? extends Placement, ? extends Position>... configs) {
        Objects.requireNonNull(configs, "configs");
        int count = 0;
        for (Pair config : configs) {
            if (findAd((Placement) config.getFirst(), (Position) config.getSecond()) != null) {
                count++;
            }
        }
        return count;
    }

}
