package app.core;

/**
 * An outgoing payload that can tell whether it carries anything worth sending.
 */
public interface Emptyable {
    boolean isEmpty();
}
