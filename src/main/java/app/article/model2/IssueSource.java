/*
 * Interface with no members, implemented by Issue and DefaultIssueSource.
 */
package app.article.model2;

public interface IssueSource
{
}
