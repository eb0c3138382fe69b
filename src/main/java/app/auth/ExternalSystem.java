/*
 * Holds one external system as Gson reads it: its auth type, display name, provider and associated
 * subscription profile name, all marked @Expose.
 */
package app.auth;

import com.google.gson.annotations.Expose;

public class ExternalSystem {

    @Expose
    public AuthType authType;

    @Expose
    public String associatedSubscriptionBehaviourProfileName;

    @Expose
    public String displayName;

    @Expose
    public String provider;

    public enum AuthType {
        Authentication,
        Sharing
    }
}
