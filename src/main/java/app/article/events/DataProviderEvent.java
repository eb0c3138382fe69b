/*
 * Event that wraps one ArticlePresenter, with equality, hash and text form all based on that
 * single field.
 */
package app.article.events;

import app.flow.article.ArticlePresenter;

import java.util.Objects;

public final class DataProviderEvent
{
    public final ArticlePresenter provider;
    
    public DataProviderEvent(final ArticlePresenter provider) {
        super();
        this.provider = provider;
    }
    
    /**
     * Identity matches first, and null or any other type is unequal. Otherwise the providers are
     * compared with Objects.equals, so two events that both hold null are equal.
     */
    @Override
    public boolean equals(final Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof DataProviderEvent) {
                if (!Objects.equals(this.provider, ((DataProviderEvent)o).provider)) {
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
        // The hash is the provider's own hash, or 0 for a null provider, which keeps it consistent
        // with equals.
        final ArticlePresenter provider = this.provider;
        int hashCode;
        if (provider != null) {
            hashCode = provider.hashCode();
        }
        else {
            hashCode = 0;
        }
        return hashCode;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DataProviderEvent(provider=");
        sb.append(this.provider);
        sb.append(")");
        return sb.toString();
    }
}
