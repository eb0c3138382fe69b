/*
 * Stores the text of each ended XML element into a KymAnalyticsConfig field chosen by index: the
 * tracking URL, the download and read tracking switches, or the read threshold.
 */
package unnamed;

import android.sax.EndTextElementListener;

import app.analytics.kym.config.KymAnalyticsConfig;

import java.util.Objects;

public final class XmlTextElementListener implements EndTextElementListener {
    public final int caseIndex;
    public final Object target;

    public XmlTextElementListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        // Cases 1 and 2 use parseBoolean, which gives true only for "true" in any letter case; any
        // other text, or null, gives false.
        int i = this.caseIndex;
        if (i == 0) {
            KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) this.target;
            Objects.requireNonNull(str, "body");
            kymAnalyticsConfig.trackingUrl = str;
        } else if (i == 1) {
            ((KymAnalyticsConfig) this.target).downloadTrackEnable = Boolean.parseBoolean(str);
        } else if (i == 2) {
            ((KymAnalyticsConfig) this.target).readTrackEnable = Boolean.parseBoolean(str);
        } else if (i == 3) {
            KymAnalyticsConfig kymAnalyticsConfig = (KymAnalyticsConfig) this.target;
            // parseInt throws NumberFormatException on non-numeric text; 30 becomes 1800000, and
            // the int product overflows for values above 35791.
            Objects.requireNonNull(str, "body");
            // value is given in minutes, stored in milliseconds
            kymAnalyticsConfig.readTrackThreshold = Integer.parseInt(str) * 60 * 1000;
        } else {
            throw null;
        }
    }
}
