// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Kinds of events sent to the server. */
public enum r {
    SESSION_START,
    SESSION_END
}
