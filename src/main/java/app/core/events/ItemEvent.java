/*
 * An empty type with no fields or methods; an instance carries only its class.
 */
package app.core.events;

public class ItemEvent {
}
