/*
 * Immutable value holding an activation's service name, user name, activation number, server URL
 * and validity flag, with value equality over all five.
 */
package app.net.activation;

import java.util.Objects;

public final class DqActivation {

    public final String serviceName;

    public final String userName;

    public final String activationNumber;

    public final String serverUrl;

    public final boolean isValid;

    public DqActivation(
      String serviceName,
      String userName,
      String activationNumber,
      String serverUrl,
      boolean isValid
    ) {
        // Only serviceName is null-checked; the other three strings may be null, and equals and
        // hashCode allow for that.
        Objects.requireNonNull(serviceName, "serviceName");
        this.serviceName = serviceName;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.serverUrl = serverUrl;
        this.isValid = isValid;
    }

    @Override
    public boolean equals(Object object) {
        // The same instance is equal at once. Otherwise the other object must be a DqActivation
        // whose five fields all match, with strings compared through null-safe Objects.equals.
        if (this != object) {
            if (object instanceof DqActivation) {
                DqActivation other = (DqActivation) object;
                if (Objects.equals(serviceName, other.serviceName) && Objects.equals(userName, other.userName)
                        && Objects.equals(activationNumber, other.activationNumber) && Objects.equals(serverUrl, other.serverUrl)
                        && isValid == other.isValid) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-based fold with null counted as 0 and isValid as 1 or 0. With all four strings null
        // and isValid true, the result is 1. Overflow wraps silently.
        int result = serviceName != null ? serviceName.hashCode() : 0;
        result = result * 31 + (userName != null ? userName.hashCode() : 0);
        result = result * 31 + (activationNumber != null ? activationNumber.hashCode() : 0);
        result = result * 31 + (serverUrl != null ? serverUrl.hashCode() : 0);
        return result * 31 + (isValid ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints every field, userName and activationNumber included, in declaration order.
        return new StringBuilder("DqActivation(serviceName=").append(serviceName).append(", userName=").append(userName)
                .append(", activationNumber=").append(activationNumber).append(", serverUrl=").append(serverUrl)
                .append(", isValid=").append(isValid).append(")").toString();
    }
}
