package app.resources.download;

/**
 * An action that does nothing.
 */
public final class EmptyAction implements io.reactivex.functions.Action {
    /**
     * Shared stateless instance.
     */
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {

    }

}
