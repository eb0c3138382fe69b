/*
 * Has no members, so an instance signals nothing beyond its type.
 */
package app.subscription.events;

public final class LogoutEvent {
}
