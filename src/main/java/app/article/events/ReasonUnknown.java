/*
 * SealedResult subtype passing null upward, held in a single shared static INSTANCE.
 */
package app.article.events;

public final class ReasonUnknown extends SealedResult
{
    public static final ReasonUnknown INSTANCE;
    static {
        INSTANCE = new ReasonUnknown();
    }
    
    public ReasonUnknown() {
        super(null);
    }
}
