package app.core;

/**
 * Source of the id that identifies this installation.
 */
public interface DeviceIdSource {
    String getDeviceId();
}
