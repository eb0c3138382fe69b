/*
 * Declares no fields or methods, so only its type distinguishes an instance.
 */
package app.subscription.events;

public class ClearCacheEvent {
}
