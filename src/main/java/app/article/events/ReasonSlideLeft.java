package app.article.events;

/**
 * Reason used when the article view slides left to the next article; use INSTANCE.
 */
public final class ReasonSlideLeft extends SealedResult
{
    public static final ReasonSlideLeft INSTANCE;
    static {
        INSTANCE = new ReasonSlideLeft();
    }
    
    public ReasonSlideLeft() {
        super(null);
    }
}
