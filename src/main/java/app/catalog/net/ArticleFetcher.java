package app.catalog.net;

/**
 * The article fetcher a search repository holds; the repository's searches go through
 * searchArticles, so it calls nothing on it yet.
 */
public final class ArticleFetcher {

    public ArticleFetcher() {
    }
}
