package app.authorization.social;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed sign-in provider lookup; the screen stays as it is.
 */
public final class LogErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        LogRouter.broadcast.errorThrowable("SocialAuthorization", throwable);
    }
}
