/*
 * Immutable snapshot of app and device details: code and app versions, manufacturer, model,
 * affiliation, service, device user, network operator and a client number. Equality covers all
 * nine fields.
 */
package app.net.info;

import java.util.Objects;

public final class GeneralAppInfo {
    public final String codeVersion;
    public final String appVersion;
    public final String systemManufacturer;
    public final String systemModel;
    public final String affiliation;
    public final String serviceName;
    public final String deviceUserName;
    public final String networkOperatorName;
    /**
     * A plain int, compared with == in equals and added as is in hashCode.
     */
    public final int clientNumber;

    /**
     * Six strings are required; appVersion and deviceUserName may be null. The last parameter n
     * becomes clientNumber.
     */
    public GeneralAppInfo(
      String codeVersion,
      String appVersion,
      String systemManufacturer,
      String systemModel,
      String affiliation,
      String serviceName,
      String deviceUserName,
      String networkOperatorName,
      int n
    ) {
        // Each check throws NullPointerException carrying the field's name before any field is
        // assigned.
        Objects.requireNonNull(codeVersion, "codeVersion");
        Objects.requireNonNull(systemManufacturer, "systemManufacturer");
        Objects.requireNonNull(systemModel, "systemModel");
        Objects.requireNonNull(affiliation, "affiliation");
        Objects.requireNonNull(serviceName, "serviceName");
        Objects.requireNonNull(networkOperatorName, "networkOperatorName");
        this.codeVersion = codeVersion;
        this.appVersion = appVersion;
        this.systemManufacturer = systemManufacturer;
        this.systemModel = systemModel;
        this.affiliation = affiliation;
        this.serviceName = serviceName;
        this.deviceUserName = deviceUserName;
        this.networkOperatorName = networkOperatorName;
        this.clientNumber = n;
    }

    @Override
    public boolean equals(Object object) {
        // Equal when it is the same instance, or another GeneralAppInfo whose nine fields all
        // match. Objects.equals lets two null appVersion or two null deviceUserName values match.
        if (this != object) {
            if (object instanceof GeneralAppInfo) {
                GeneralAppInfo other = (GeneralAppInfo) object;
                if (Objects.equals(codeVersion, other.codeVersion) && Objects.equals(appVersion, other.appVersion)
                        && Objects.equals(systemManufacturer, other.systemManufacturer) && Objects.equals(systemModel, other.systemModel)
                        && Objects.equals(affiliation, other.affiliation) && Objects.equals(serviceName, other.serviceName)
                        && Objects.equals(deviceUserName, other.deviceUserName)
                        && Objects.equals(networkOperatorName, other.networkOperatorName) && clientNumber == other.clientNumber) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight strings left to right with multiplier 31 and null counted as 0; int
        // overflow wraps silently.
        int result = codeVersion != null ? codeVersion.hashCode() : 0;
        result = result * 31 + (appVersion != null ? appVersion.hashCode() : 0);
        result = result * 31 + (systemManufacturer != null ? systemManufacturer.hashCode() : 0);
        result = result * 31 + (systemModel != null ? systemModel.hashCode() : 0);
        result = result * 31 + (affiliation != null ? affiliation.hashCode() : 0);
        result = result * 31 + (serviceName != null ? serviceName.hashCode() : 0);
        result = result * 31 + (deviceUserName != null ? deviceUserName.hashCode() : 0);
        result = result * 31 + (networkOperatorName != null ? networkOperatorName.hashCode() : 0);
        // clientNumber is added last with no multiplier, so two snapshots that differ only by
        // clientNumber 5 versus 6 hash one apart, modulo int wrapping.
        return result * 31 + clientNumber;
    }

    @Override
    public String toString() {
        // Includes every field, deviceUserName and networkOperatorName among them, in declaration
        // order.
        return new StringBuilder("GeneralAppInfo(codeVersion=").append(codeVersion).append(", appVersion=").append(appVersion)
                .append(", systemManufacturer=").append(systemManufacturer).append(", systemModel=").append(systemModel)
                .append(", affiliation=").append(affiliation).append(", serviceName=").append(serviceName)
                .append(", deviceUserName=").append(deviceUserName)
                .append(", networkOperatorName=").append(networkOperatorName).append(", clientNumber=")
                .append(clientNumber).append(")").toString();
    }
}
