/*
 * Runnable that pushes a controller for a result through the host configuration, passing null and
 * 1984, on the router found from the controller's context.
 */
package app.articles.webbridge;

import app.di.AppContainer;
import app.nav.Navigator;

public final class ServiceCallRunnable implements Runnable {
    public final ArticleHtmlController bridge;

    @Override
    public final void run() {
        ArticleHtmlController bridge = this.bridge;
        AppContainer.getInstance().getHostConfig().pushControllerWithResult(Navigator.findRouter(bridge.context), null, 1984);
    }

    public ServiceCallRunnable(ArticleHtmlController articleHtmlController) {
        this.bridge = articleHtmlController;
    }
}
