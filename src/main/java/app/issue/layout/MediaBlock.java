/*
 * Adds no members to AnalyticsSource; VideoBlock extends it.
 */
package app.issue.layout;

public class MediaBlock extends AnalyticsSource {

}
