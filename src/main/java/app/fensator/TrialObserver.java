/*
 * Declares an empty interface with no methods in this package.
 */
package app.fensator;

public interface TrialObserver {
}
