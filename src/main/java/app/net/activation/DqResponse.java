/*
 * Wraps one non-null DefaultsBase result, such as DqSuccess or DqError, and delegates equality to
 * it.
 */
package app.net.activation;

import java.util.Objects;

public final class DqResponse {

    public final DefaultsBase response;

    public DqResponse(DefaultsBase response) {
        Objects.requireNonNull(response, "response");
        this.response = response;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof DqResponse) {
                final DqResponse responsed = (DqResponse) object;
                // Equality and hash follow the wrapped result, so two responses around equal
                // results compare equal.
                if (Objects.equals((Object) this.response, (Object) responsed.response)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return response != null ? response.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("DqResponse(response=").append(response).append(")").toString();
    }
}
