/*
 * Holds one hotspot status, built either from a bare state code or from the SAX attributes of the
 * status element. Numbers are parsed leniently, and a flag is true only for the exact text "1".
 * The state helpers read state alone. equals compares the state, the flags and the string fields
 * except category, and hashCode uses a subset of those, so equal objects hash alike.
 */
package j.a.a.a.o1.hotspot;

import android.text.TextUtils;

import java.util.Objects;

import org.xml.sax.Attributes;

/**
 * The hotspot status from the account-status element of get-hotspot-status. State 0 means no
 * hotspot here, 1 an active hotspot, 4 a restricted one.
 */
public class HotspotStatus {
    public final int state;
    public boolean connected;
    public boolean isNew;
    public String hotspotId;
    public String hotspotName;
    public String hotzoneId;
    public String notificationId;
    public String message;
    public String defaultMessage;
    /** The hotspot venue's category (its industry), reported with analytics events. */
    public String category;
    /** When the hotspot access ends, in seconds since the epoch; 0 when not given. */
    public long expirationTime;

    /**
     * All other fields keep their defaults: false, null and 0.
     */
    public HotspotStatus(int state) {
        this.state = state;
    }

    public HotspotStatus(Attributes attributes) {
        // A missing or non-numeric attribute gives 0, which makes isAvailable false.
        this.state = parseInt(attributes.getValue("hotspot-state"));
        // Only the exact text "1" counts, so "true" or " 1" read as false.
        this.connected = "1".equals(attributes.getValue("hotspot-connected"));
        this.isNew = "1".equals(attributes.getValue("hotspot-new"));
        this.hotspotId = attributes.getValue("hotspot-id");
        this.hotspotName = attributes.getValue("hotspot-name");
        this.hotzoneId = attributes.getValue("hotzone-id");
        this.notificationId = attributes.getValue("notification-id");
        this.message = attributes.getValue("message");
        this.defaultMessage = attributes.getValue("default-message");
        this.category = attributes.getValue("hotspot-category");
        this.expirationTime = parseLong(attributes.getValue("hotspot-expiration-time"));
    }

    private static int parseInt(String value) {
        try {
            // The trim lets " 4 " parse as 4, while null and non-numbers give 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            // A value too large for a long also throws NumberFormatException and becomes 0.
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean isActive() {
        // State 4, restricted, is available but not active.
        return this.state == 1;
    }

    public boolean isAvailable() {
        return this.state != 0;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean hasNotification() {
        // An empty id counts as no notification, just like a null one.
        return !TextUtils.isEmpty(this.notificationId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotspotStatus)) {
            return false;
        }
        HotspotStatus other = (HotspotStatus) o;
        // category and expirationTime are left out, so two statuses that differ only in those are
        // equal.
        return this.state == other.state && this.connected == other.connected && this.isNew == other.isNew
                && Objects.equals(this.hotspotId, other.hotspotId) && Objects.equals(this.hotspotName, other.hotspotName)
                && Objects.equals(this.hotzoneId, other.hotzoneId) && Objects.equals(this.notificationId, other.notificationId)
                && Objects.equals(this.message, other.message) && Objects.equals(this.defaultMessage, other.defaultMessage);
    }

    @Override
    public int hashCode() {
        // The hash covers only fields that equals also compares, which keeps equal objects hashing
        // alike.
        return Objects.hash(this.state, this.connected, this.hotspotId, this.hotzoneId, this.notificationId);
    }
}
