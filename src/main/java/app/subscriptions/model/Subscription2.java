/*
 * Immutable value for one subscription row, built both from the subscriptions table and from
 * server XML attributes. Two instances are equal only when all six fields match.
 */
package app.subscriptions.model;

import java.util.Objects;

public final class Subscription2 {
    public final long subscriptionId;
    public final String serviceName;
    public final String cid;
    public final String title;
    public final String country;
    public final String language;

    /**
     * Every string field has to be non-null, which lets equals and hashCode call methods on the
     * fields without checks. A missing XML attribute or a NULL column therefore ends here in a
     * NullPointerException. The id is not checked.
     */
    public Subscription2(long subscriptionId, String serviceName, String cid, String title, String country, String language) {
        Objects.requireNonNull(serviceName, "serviceName");
        Objects.requireNonNull(cid, "cid");
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(country, "country");
        Objects.requireNonNull(language, "language");
        this.subscriptionId = subscriptionId;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Subscription2)) return false;

        Subscription2 that = (Subscription2) o;

        if (subscriptionId != that.subscriptionId) return false;
        if (!serviceName.equals(that.serviceName)) return false;
        if (!cid.equals(that.cid)) return false;
        if (!title.equals(that.title)) return false;
        if (!country.equals(that.country)) return false;
        return language.equals(that.language);

    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together. Each later field multiplies the
        // running result by 31 before adding its own hash, so objects that match on every field,
        // as equals requires, always get the same hash.
        int result = Long.hashCode(subscriptionId);
        result = 31 * result + serviceName.hashCode();
        result = 31 * result + cid.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + country.hashCode();
        result = 31 * result + language.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "IxnoTorSubscription(id=" + subscriptionId + ", serviceName=" + serviceName + ", cid=" + cid + ", title=" + title + ", country=" + country + ", language=" + language + ')';
    }
}
