/*
 * Holds no fields, so instances differ only by identity and type.
 */
package app.subscription.events;

import app.nav.NavigationBarController.NavigationButtonType;

public final class NameSetEvent {
    public NameSetEvent(NavigationButtonType navigationButtonType) {
    }
}
