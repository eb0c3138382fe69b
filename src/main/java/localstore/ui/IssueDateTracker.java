package localstore.ui;

import app.issue.opener.LibraryController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Tracks dates already seen as yyyyMMdd strings. US locale keeps the digits stable.
 */
public class IssueDateTracker {
  public final SimpleDateFormat dateFormat;
  public HashSet<String> seenDates;
  public LibraryController dataSource;

  public IssueDateTracker() {
    this.dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    this.seenDates = new HashSet<>();
  }

  /** Whether the issue's date is among the dates seen (the tracker keeps dates only, not titles). */
  public boolean containsDate(String cid, Date date) {
    return date != null && seenDates.contains(dateFormat.format(date));
  }
}
