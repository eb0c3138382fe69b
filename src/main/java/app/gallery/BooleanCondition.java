/*
 * Single-method test that reports whether some condition currently holds.
 */
package app.gallery;

public interface BooleanCondition {
    boolean isSatisfied();
}
