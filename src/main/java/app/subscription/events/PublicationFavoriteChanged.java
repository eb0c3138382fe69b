/*
 * Value object wrapping one Issue: equal when both issues are equal or both null, hashed through
 * Issue.hashCode (0 for null), printed as PublicationFavoriteChanged(newspaper=...).
 */
package app.subscription.events;

import app.catalog2.Issue;
import app.util.ServiceLocatorHelper;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationFavoriteChanged {
    public final Issue newspaper;

    public PublicationFavoriteChanged(Issue newspaper) {
        this.newspaper = newspaper;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PublicationFavoriteChanged) && Intrinsics.areEqual(this.newspaper, ((PublicationFavoriteChanged) obj).newspaper);
        }
        return true;
    }

    public int hashCode() {
        Issue newspaper2 = this.newspaper;
        // Delegating to Issue.hashCode makes equal events hash alike, provided Issue's own equals
        // and hashCode agree.
        if (newspaper2 != null) {
            return newspaper2.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("PublicationFavoriteChanged(newspaper=");
        a0.append(this.newspaper);
        a0.append(")");
        return a0.toString();
    }
}
