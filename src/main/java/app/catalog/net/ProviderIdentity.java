/*
 * Pairs an external id with a provider name; both fields carry Gson's @Expose.
 */
package app.catalog.net;

import com.google.gson.annotations.Expose;

public class ProviderIdentity {
    @Expose
    public String externalId;
    @Expose
    public String provider;
}
