/*
 * A value holder for a list of analytics trackers, compared and hashed by that list.
 */
package app.main.tasks;

import app.analytics.Tracker;

import java.util.List;

public final class TrackingParams {
    public final List<Tracker> trackers;

    public TrackingParams() {
        List qVar = kotlin.collections.CollectionsKt.emptyList();
        java.util.Objects.requireNonNull(qVar, "trackers");
        this.trackers = qVar;
    }

    /**
     * Bit 1 of i selects the default: TrackingParams(list, 1) ignores list and stores an empty
     * list, while TrackingParams(list, 0) stores list.
     */
    public TrackingParams(List list, int i) {
        list = (i & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list;
        // A null list is refused with a NullPointerException that names trackers.
        java.util.Objects.requireNonNull(list, "trackers");
        this.trackers = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TrackingParams) || !java.util.Objects.equals(this.trackers, ((TrackingParams) obj).trackers)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Tracker> list = this.trackers;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints as Params(trackers=...), using the list's own toString.
        return new StringBuilder("Params(trackers=").append(this.trackers).append(")").toString();
    }
}
