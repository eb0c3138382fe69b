/*
 * Read-only view of an issue: id, date, title and free flag.
 */
package app.dialog;

import java.util.Date;

public interface IssueInfo {
    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();
}
