/*
 * Value object for one filter button: a type code, a title, a mutable count and an optional
 * filter; equals and hashCode use these four fields, and hashCode's constant terms do not change
 * which keys are equal.
 */
package localstore.ui;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public class PublicationKey {
  public final int type;
  /**
   * count and filter feed hashCode, so changing them moves a key already held in a hash-based
   * collection.
   */
  public int count;
  public final String title;
  public NewspaperFilter filter;

  public PublicationKey(int type, String title) {
    this.type = type;
    this.title = title;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || PublicationKey.class != o.getClass()) return false;

    PublicationKey key = (PublicationKey) o;

    if (type != key.type) return false;
    if (count != key.count) return false;
    if (title != null ? !title.equals(key.title) : key.title != null) return false;
    return filter != null ? filter.equals(key.filter) : key.filter == null;
  }

  @Override
  public int hashCode() {
    int result = type;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + count;
    result = 31 * result + (filter != null ? filter.hashCode() : 0);
    result = 31 * result + 1;

    return result;
  }
}
