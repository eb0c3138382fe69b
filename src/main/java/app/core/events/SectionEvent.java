/*
 * Declares a type without members, so its instances differ only by their class.
 */
package app.core.events;

public class SectionEvent {
}
