/*
 * Factory that the layout loader calls to turn a remote media region into a media block.
 */
package app.issue.layout;

public class PageFactory {
    public MediaBlock createPage(AnalyticsSource source) {
        throw null;
    }
}
