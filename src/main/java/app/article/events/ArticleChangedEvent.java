/*
 * Event value that pairs an Article with a SealedResult reason, both public final fields set once
 * by the constructor. Its equals, hashCode and toString are built from these two fields only, so
 * events with equal article and reason are interchangeable.
 */
package app.article.events;

import app.article.model2.Article;

import java.util.Objects;

public final class ArticleChangedEvent
{
    public final Article article;
    public final SealedResult reason;
    
    public ArticleChangedEvent(final Article article, final SealedResult reason) {
        super();
        this.article = article;
        this.reason = reason;
    }
    
    /**
     * Returns true at once for the same instance and false for null or any other type. Otherwise
     * both fields must match under Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof ArticleChangedEvent) {
                final ArticleChangedEvent articleChangedEvent = (ArticleChangedEvent)o;
                if (!Objects.equals(this.article, articleChangedEvent.article) || !Objects.equals(this.reason, articleChangedEvent.reason)) {
                    b = false;
                }
            }
            else {
                b = false;
            }
        }
        return b;
    }
    
    @Override
    public int hashCode() {
        // Computes 31 * articleHash + reasonHash, with a null field counting as 0; with only a
        // reason whose hash is 7, the result is 7.
        int hashCode = 0;
        final Article article = this.article;
        int hashCode2;
        if (article != null) {
            hashCode2 = article.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        final SealedResult reason = this.reason;
        if (reason != null) {
            hashCode = reason.hashCode();
        }
        return hashCode2 * 31 + hashCode;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ArticleChangedEvent(article=");
        sb.append(this.article);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(")");
        return sb.toString();
    }
}
