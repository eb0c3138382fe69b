/*
 * Reports whether the environment is running and available, and reads system properties by name.
 */
package app.net.info;

public interface AppEnvironment {
    boolean isRunning();

    boolean isAvailable();

    String getSystemProperty(String prop);
}
