package app.core.weather;

/**
 * One per process, made at start-up for the kiosk build and kept on the service locator. Nothing
 * in the code calls a member of it, so it has none.
 */
public final class KymWeather {
}
