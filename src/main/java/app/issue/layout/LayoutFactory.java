/*
 * Page factory whose createPage wraps every analytics source in a VideoBlock.
 */
package app.issue.layout;

public class LayoutFactory extends PageFactory {
    @Override
    public MediaBlock createPage(AnalyticsSource source) {
        return new VideoBlock(source);
    }
}
