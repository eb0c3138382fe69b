/*
 * Holds a mutable Navigator that StoreProvider reads again on each request.
 */
package app.di;

import app.nav.Navigator;

public final class Dependencies {
    public Navigator store;
}
