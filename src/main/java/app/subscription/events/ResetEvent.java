/*
 * Declares nothing, so an instance carries meaning only through its type.
 */
package app.subscription.events;

public class ResetEvent {
}
