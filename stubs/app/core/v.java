// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Whether a session is open, for the flush schedule. */
public enum v {
    NO_SESSION,
    OPEN_SESSION
}
