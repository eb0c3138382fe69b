package app.issue.layout;

/**
 * A highlighted passage of an article (Article.highlights) with the link it opens.
 */
public class Highlight {
    public String link;
}
