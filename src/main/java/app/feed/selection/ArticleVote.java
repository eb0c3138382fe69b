/*
 * Immutable pairing of an article id with its vote result array, which is stored as passed.
 */
package app.feed.selection;

public final class ArticleVote {
    public final String articleId;
    public final int[] voteResult;

    public ArticleVote(final String articleId, final int[] voteResult) {
        this.articleId = articleId;
        this.voteResult = voteResult;
    }
}
