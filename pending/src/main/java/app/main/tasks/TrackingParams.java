package app.main.tasks;

import app.analytics.Tracker;

import java.util.List;

/**
 * Holds the tracker list; defaults to an empty list and never stores null.
 */
public final class TrackingParams {
    public final List<Tracker> trackers;

    public TrackingParams() {
        c1.q.q qVar = c1.q.q.a_4;
        c1.v.c.k.e(qVar, "trackers");
        this.trackers = qVar;
    }

    public TrackingParams(List list, int i) {
        // Bit 0 of the mask picks the default, for example i = 1 gives the empty list whatever
        // list was passed.
        list = (i & 1) != 0 ? c1.q.q.a_4 : list;
        c1.v.c.k.e(list, "trackers");
        this.trackers = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Two instances are equal when their tracker lists are equal, consistent with
            // hashCode.
            if (!(obj instanceof TrackingParams) || !c1.v.c.k.a(this.trackers, ((TrackingParams) obj).trackers)) {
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
        return j.b.c.a.a.R(j.b.c.a.a.a0("Params(trackers="), this.trackers, ")");
    }
}
