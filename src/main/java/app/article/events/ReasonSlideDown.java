package app.article.events;

/**
 * Reason used when the article view slides down to the next article; use INSTANCE.
 */
public final class ReasonSlideDown extends SealedResult
{
    public static final ReasonSlideDown INSTANCE;
    static {
        INSTANCE = new ReasonSlideDown();
    }
    
    public ReasonSlideDown() {
        super(null);
    }
}
