// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** An event logged by the app, queued for the server. */
public class Event extends b2 {
}
