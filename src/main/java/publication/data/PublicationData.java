/*
 * Mutable holder for a publication screen's data: single-title flag, thumbnail URL, filter,
 * newspaper and issue lists, and a map of latest issues. The main constructor takes a bit mask
 * that swaps chosen arguments for defaults; the no-arg constructor and EMPTY pass 63, all six
 * bits, giving a default filter, empty lists and a new map. equals and hashCode compare all six
 * fields by value, and copyFrom moves each reference into an existing instance.
 */
package publication.data;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.view.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class PublicationData {
  /**
   * This is a null reference, not an instance; reading a field through it throws
   * NullPointerException.
   */
  public static final PublicationData NULL_DATA = null;
  public static final PublicationData EMPTY = new PublicationData(false, null, null, null, null, null, 63);

  public boolean isSingleTitle;
  public String thumbnailUrl;
  public NewspaperFilter filter;
  public List<HubItem.Newspaper> newspapers;
  public List<HubItem.Newspaper> issues;
  public HashMap<String, List<HubItem.Newspaper>> latestIssues;

  // Each set bit of defaultsMask replaces the matching argument with its default value.
  public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter, List newspapers,
      List issues, HashMap latestIssues, int defaultsMask) {
    // Example: a mask of 12 (bits 4 and 8) gives the default filter and an empty newspaper list,
    // and the other four arguments are used as passed.
    if ((defaultsMask & 1) != 0) {
      isSingleTitle = false;
    }
    if ((defaultsMask & 2) != 0) {
      thumbnailUrl = null;
    }
    if ((defaultsMask & 4) != 0) {
      filter = AppUtils.createDefaultFilter();
    }
    if ((defaultsMask & 8) != 0) {
      newspapers = CollectionsKt.emptyList();
    }
    if ((defaultsMask & 0x10) != 0) {
      issues = CollectionsKt.emptyList();
    }
    if ((defaultsMask & 0x20) != 0) {
      latestIssues = new HashMap<>();
    }
    this.isSingleTitle = isSingleTitle;
    this.thumbnailUrl = thumbnailUrl;
    this.filter = filter;
    this.newspapers = newspapers;
    this.issues = issues;
    this.latestIssues = latestIssues;
  }

  public PublicationData() {
    this(false, null, null, null, null, null, 63);
  }

  /**
   * Shares the source's lists and map rather than copying them, so later changes to those
   * collections show in both objects.
   */
  public final void copyFrom(PublicationData data) {
    isSingleTitle = data.isSingleTitle;
    thumbnailUrl = data.thumbnailUrl;
    filter = data.filter;
    newspapers = data.newspapers;
    issues = data.issues;
    latestIssues = data.latestIssues;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PublicationData)) return false;

    PublicationData other = (PublicationData) o;
    return isSingleTitle == other.isSingleTitle
        && Objects.equals(thumbnailUrl, other.thumbnailUrl)
        && Objects.equals(filter, other.filter)
        && Objects.equals(newspapers, other.newspapers)
        && Objects.equals(issues, other.issues)
        && Objects.equals(latestIssues, other.latestIssues);
  }

  @Override
  public int hashCode() {
    // Since every field is mutable, the hash changes when any field is set; an instance held in a
    // hash set or as a map key must not be changed.
    int result = isSingleTitle ? 1 : 0;
    result = result * 31 + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0);
    result = result * 31 + (filter != null ? filter.hashCode() : 0);
    result = result * 31 + (newspapers != null ? newspapers.hashCode() : 0);
    result = result * 31 + (issues != null ? issues.hashCode() : 0);
    result = result * 31 + (latestIssues != null ? latestIssues.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PublicationData(isSingleTitle=" + isSingleTitle + ", thumbnailUrl=" + thumbnailUrl
        + ", filter=" + filter + ", newspapers=" + newspapers + ", issues=" + issues
        + ", latestIssues=" + latestIssues + ")";
  }
}
