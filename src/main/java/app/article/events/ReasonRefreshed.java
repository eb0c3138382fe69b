/*
 * SealedResult subtype created with a null super argument and exposed as a shared INSTANCE.
 */
package app.article.events;

public final class ReasonRefreshed extends SealedResult
{
    public static final ReasonRefreshed INSTANCE;
    static {
        INSTANCE = new ReasonRefreshed();
    }
    
    public ReasonRefreshed() {
        super(null);
    }
}
