/*
 * Empty type; ClientProvider only checks that an instance was supplied.
 */
package app.di;

public final class DeviceManagementModule {
}
