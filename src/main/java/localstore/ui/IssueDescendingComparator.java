/*
 * Orders countries by newsCount from most to least, equal counts tying; comparing rather than
 * subtracting cannot overflow.
 */
package localstore.ui;

import app.catalog2.Country;

import java.util.Comparator;

public final class IssueDescendingComparator implements Comparator<Country> {
  public static final IssueDescendingComparator INSTANCE = new IssueDescendingComparator();

  @Override
  public final int compare(Country o1, Country o2) {
    return o1.newsCount > o2.newsCount ? -1 : o1.newsCount < o2.newsCount ? 1 : 0;
  }
}
