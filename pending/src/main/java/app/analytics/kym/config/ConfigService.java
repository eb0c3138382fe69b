package app.analytics.kym.config;

import c1.v.c.k;

import app.dialog.ServiceRepository;

/**
 * Wraps the service repository used to reach the server for config requests.
 */
public final class ConfigService {
    public final ServiceRepository serviceManager;

    public ConfigService(ServiceRepository serviceManager) {
        k.e(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
    }
}
