/*
 * Builds the watermark text for a service. The format is read from the reading settings on every
 * call, so a changed format applies to the next tile rendered. Each placeholder is looked up in a
 * two-entry map passed to AppUtils.format.
 */
package app.pageview.render;

import com.evsanor.pressreader.android.core.Service;

import app.settings2.AppSettings.ReadingSettings;
import app.view.util.AppUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Fills the account and activation placeholders of the configured watermark format. */
public final class ServiceUrlFormatter {
    public final ReadingSettings settings;

    public ServiceUrlFormatter(ReadingSettings readingSettings) {
        this.settings = readingSettings;
    }

    public final String formatUrl(Service service) {
        String str = this.settings.getWatermarkFormat();
        Pair[] pairs = new Pair[2];
        long expiryTime = service.expiryTime;
        // A non-zero expiryTime is used as the account id; for example, 42 becomes "42". When
        // expiryTime is zero, the activation id is used, so both placeholders get the same value.
        String accountId = expiryTime != 0L ? String.valueOf(expiryTime) : service.getActivationId();
        pairs[0] = new Pair<>("{account_id}", accountId);
        String activationId = service.getActivationId();
        pairs[1] = new Pair<>("{activation_id}", activationId);
        return AppUtils.format(str, MapsKt.hashMapOf(pairs));
    }
}
