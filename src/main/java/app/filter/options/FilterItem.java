/*
 * Common base type for the filter option items; it declares no members.
 */
package app.filter.options;

public abstract class FilterItem {
}
