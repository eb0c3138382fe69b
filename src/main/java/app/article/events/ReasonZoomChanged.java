/*
 * SealedResult subtype with a null super argument, exposed through one shared INSTANCE.
 */
package app.article.events;

public final class ReasonZoomChanged extends SealedResult
{
    public static final ReasonZoomChanged INSTANCE;
    static {
        INSTANCE = new ReasonZoomChanged();
    }
    
    public ReasonZoomChanged() {
        super(null);
    }
}
