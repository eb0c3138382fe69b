/*
 * Marker interface for the application graph; it declares no members.
 */
package app.startup;

public interface AppComponent {
}
