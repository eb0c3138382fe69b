/*
 * Declares an empty type with no members, so an instance carries only its class.
 */
package app.core.events;

public class ConfigurationEvent {
}
