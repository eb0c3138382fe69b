/*
 * SealedResult subtype built with a null super argument, with one shared INSTANCE.
 */
package app.article.events;

public final class ReasonLoaded extends SealedResult
{
    public static final ReasonLoaded INSTANCE;
    static {
        INSTANCE = new ReasonLoaded();
    }
    
    public ReasonLoaded() {
        super(null);
    }
}
