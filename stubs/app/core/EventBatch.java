// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** A prepared request with the events it carries. */
public interface EventBatch extends g3 {
    boolean requiresImmediateDispatch();
}
