/*
 * Immutable value holding an article string and a page number, compared, hashed and printed by
 * both fields.
 */
package app.article.model2;

import java.util.Objects;

public final class RadioPreconditions
{
    public final String jumpToArticle;
    public final int jumpToPage;
    
    public RadioPreconditions(final String jumpToArticle, final int jumpToPage) {
        super();
        this.jumpToArticle = jumpToArticle;
        this.jumpToPage = jumpToPage;
    }
    
    /**
     * Identity returns true at once, and any other type or null is unequal. Otherwise the strings
     * must match under Objects.equals, where two nulls are equal, and the ints must be identical.
     */
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof RadioPreconditions) {
                final RadioPreconditions radioPreconditions = (RadioPreconditions)o;
                if (!Objects.equals(this.jumpToArticle, radioPreconditions.jumpToArticle) || this.jumpToPage != radioPreconditions.jumpToPage) {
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
        // The hash is 31 * string hash + jumpToPage, with a null string counting as 0; a null
        // jumpToArticle with page 4 yields 4.
        final String jumpToArticle = this.jumpToArticle;
        int hashCode;
        if (jumpToArticle != null) {
            hashCode = jumpToArticle.hashCode();
        }
        else {
            hashCode = 0;
        }
        return hashCode * 31 + this.jumpToPage;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RadioPreconditions(jumpToArticle=");
        sb.append(this.jumpToArticle);
        sb.append(", jumpToPage=");
        sb.append(this.jumpToPage);
        sb.append(")");
        return sb.toString();
    }
}
