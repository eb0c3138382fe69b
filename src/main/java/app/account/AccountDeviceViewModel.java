/*
 * Immutable value describing one device on an account: activation and client identifiers, client
 * name, last activity time and whether it is the device in use. The constructor rejects null for
 * every reference field. Because the fields are final, equals, hashCode and toString, which
 * compare, mix or print all five fields, never see a null after construction, even though hashCode
 * still guards against it.
 */
package app.account;

import java.util.Objects;

import app.util.ServiceLocatorHelper;

import java.util.Date;

public final class AccountDeviceViewModel {
    public final String activationNumber;
    public final String clientName;
    public final String clientNumber;
    public final boolean isCurrentDevice;
    public final Date lastActiveAt;

    /**
     * Argument order differs from field declaration order: clientNumber comes before clientName
     * here, so callers must pass the number second and the name third.
     */
    public AccountDeviceViewModel(String activationNumber, String clientNumber, String clientName, Date lastActiveAt, boolean isCurrentDevice) {
        Objects.requireNonNull(activationNumber, "activationNumber");
        Objects.requireNonNull(clientNumber, "clientNumber");
        Objects.requireNonNull(clientName, "clientName");
        Objects.requireNonNull(lastActiveAt, "lastActiveAt");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountDeviceViewModel) {
                AccountDeviceViewModel other = (AccountDeviceViewModel) obj;
                // Two instances are equal only when all five fields match. Date equality compares
                // the millisecond time, so two separate Date objects for the same instant count as
                // equal.
                if (Objects.equals(this.activationNumber, other.activationNumber) && Objects.equals(this.clientNumber, other.clientNumber) && Objects.equals(this.clientName, other.clientName) && Objects.equals(this.lastActiveAt, other.lastActiveAt) && this.isCurrentDevice == other.isCurrentDevice) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String activationNumber = this.activationNumber;
        int i = 0;
        // Folds the fields with the usual 31 multiplier, in the same order equals checks them, so
        // equal objects give equal hashes. The boolean adds 1 or 0 at the end. Example: if every
        // string and date hash is 0, the result is 0 when isCurrentDevice is false and 1 when it
        // is true.
        int hashCode = (activationNumber != null ? activationNumber.hashCode() : 0) * 31;
        String clientNumber = this.clientNumber;
        int hashCode2 = (hashCode + (clientNumber != null ? clientNumber.hashCode() : 0)) * 31;
        String clientName = this.clientName;
        int hashCode3 = (hashCode2 + (clientName != null ? clientName.hashCode() : 0)) * 31;
        Date date = this.lastActiveAt;
        if (date != null) {
            i = date.hashCode();
        }
        int i2 = (hashCode3 + i) * 31;
        boolean isCurrentDevice = this.isCurrentDevice;
        return i2 + (isCurrentDevice ? 1 : 0);
    }

    @Override
    public String toString() {
        // Builds a readable dump of all five fields in constructor order, appended one by one to
        // the builder the helper returns.
        StringBuilder builder = ServiceLocatorHelper.newBuilder("AccountDeviceViewModel(activationNumber=");
        builder.append(this.activationNumber);
        builder.append(", clientNumber=");
        builder.append(this.clientNumber);
        builder.append(", clientName=");
        builder.append(this.clientName);
        builder.append(", lastActiveAt=");
        builder.append(this.lastActiveAt);
        builder.append(", isCurrentDevice=");
        return builder.append(this.isCurrentDevice).append(")").toString();
    }
}
