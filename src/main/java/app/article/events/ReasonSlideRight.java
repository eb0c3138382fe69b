package app.article.events;

/**
 * Reason used when the article view slides right to the next article; use INSTANCE.
 */
public final class ReasonSlideRight extends SealedResult
{
    public static final ReasonSlideRight INSTANCE;
    static {
        INSTANCE = new ReasonSlideRight();
    }
    
    public ReasonSlideRight() {
        super(null);
    }
}
