/*
 * When run, opens a deep link through the bridge and then dismisses the bridge's dialog, in that
 * order.
 */
package app.auth;

public final class CallbackAndDismissTask implements Runnable {
    public final OAuthDialog.JsBridge callback;
    public final String url;

    public CallbackAndDismissTask(OAuthDialog.JsBridge callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        this.callback.openDeepLink(this.url);
        this.callback.getDialog().dismiss();
    }
}
