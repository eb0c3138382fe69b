/*
 * Holds the service repository whose default service the config fetcher sends its request to.
 */
package app.analytics.kym.config;

import app.dialog.ServiceRepository;
import java.util.Objects;

public final class ConfigService {
    public final ServiceRepository serviceManager;

    public ConfigService(ServiceRepository serviceManager) {
        Objects.requireNonNull(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
    }
}
