/*
 * Plain data holder pairing a caption with a date.
 */
package app.issue.layout;

import java.util.Date;

public class DatedCaption {
	public String caption;
	public Date date;
}
