/*
 * Clears the WebView cache, disk files included, through a throwaway WebView built from the app
 * context; the source argument is unused.
 */
package app.resources.download;

import android.webkit.WebView;

import app.di.AppContainer;

public class CacheClearTask implements Runnable {
    public CacheClearTask(ResourceSource source) {
    }

    @Override
    public void run() {
        WebView webView = new WebView(AppContainer.getInstance().appContext);
        webView.clearCache(true);
    }
}
