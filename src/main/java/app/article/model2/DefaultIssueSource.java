/*
 * Empty implementation of the IssueSource interface that adds no members.
 */
package app.article.model2;

public final class DefaultIssueSource implements IssueSource
{
}
