/*
 * Callback told which search section was chosen.
 */
package app.hub.adapters;

public interface ResultCallback {
    void onScopeSelected(SearchPagerAdapter.SearchSection searchScope);
}
