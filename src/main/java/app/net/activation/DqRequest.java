/*
 * Immutable request description: an optional activation, a required type and body, and cache and
 * retry flags whose defaults come from the constructor's mask.
 */
package app.net.activation;

import java.util.Objects;

public final class DqRequest {

    public final DqActivation activation;

    public final String requestType;

    public final String requestBody;

    public final boolean useCache;

    public final boolean retryOnFailure;

    public DqRequest(
      DqActivation activation,
      String requestType,
      String requestBody,
      boolean useCache,
      boolean retryOnFailure,
      int defaultMask
    ) {
        // Bits 4, 8 and 0x10 of defaultMask select the default values of requestBody, useCache and retryOnFailure
        if ((defaultMask & 4) != 0) {
            requestBody = "";
        }
        // This check runs after the bit-4 substitution, so a null body is accepted only when that
        // bit is set.
        Objects.requireNonNull(requestType, "requestType");
        Objects.requireNonNull(requestBody, "requestBody");
        // The mask can only switch a flag on; with bit 8 or 0x10 clear, the caller's value stands.
        boolean useCache1 = (defaultMask & 8) != 0;
        useCache = useCache1 ? true : useCache;
        boolean retryOnFailure1 = (defaultMask & 0x10) != 0;
        retryOnFailure = retryOnFailure1 ? true : retryOnFailure;
        this.activation = activation;
        this.requestType = requestType;
        this.requestBody = requestBody;
        this.useCache = useCache;
        this.retryOnFailure = retryOnFailure;
    }

    /**
     * Request with a body, caching and retry on.
     */
    public DqRequest(DqActivation activation, String requestType, String requestBody) {
        // 0x18 sets bits 8 and 0x10, so both flags become true. Bit 4 is clear, so the body is
        // kept as given and must be non-null.
        this(activation, requestType, requestBody, false, false, 0x18);
    }

}
