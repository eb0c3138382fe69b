/*
 * SealedResult subtype constructed with null for its super argument, offering one shared INSTANCE.
 */
package app.article.events;

public final class ReasonSettingsChanged extends SealedResult
{
    public static final ReasonSettingsChanged INSTANCE;
    static {
        INSTANCE = new ReasonSettingsChanged();
    }
    
    public ReasonSettingsChanged() {
        super(null);
    }
}
