/*
 * Declares no members, so an instance conveys nothing beyond its type.
 */
package app.subscription.events;

public class SyncEvent {
}
