package app.catalog.search;

import app.filter.options.FilterItem;

/**
 * Gives access to the current filter item as observable state.
 */
public interface LiveStateProvider {
    o1.q.p<FilterItem> getState();
}
