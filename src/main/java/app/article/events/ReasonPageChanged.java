/*
 * SealedResult subtype passing null to its super constructor, with one shared INSTANCE.
 */
package app.article.events;

public final class ReasonPageChanged extends SealedResult
{
    public static final ReasonPageChanged INSTANCE;
    static {
        INSTANCE = new ReasonPageChanged();
    }
    
    public ReasonPageChanged() {
        super(null);
    }
}
