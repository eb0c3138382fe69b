package app.article.events;

/**
 * Reason used when the article view slides up to the next article; use INSTANCE.
 */
public final class ReasonSlideUp extends SealedResult
{
    public static final ReasonSlideUp INSTANCE;
    static {
        INSTANCE = new ReasonSlideUp();
    }
    
    public ReasonSlideUp() {
        super(null);
    }
}
