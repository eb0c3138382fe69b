/*
 * An IssueSource with no members of its own; ArticleFlow emits it as its first item.
 */
package app.flow.article;

import app.article.model2.IssueSource;

public final class EmptyFlowListener implements IssueSource {
}
