/*
 * Routes the app's screens through Conductor routers by extending the shared navigator. Collection
 * screens and article details open as controllers with vertical slide transitions, and tagging for
 * StackController depends on the home flag. The result screen opens the registration URL instead
 * when web registration is configured. Most push methods do nothing when the router is null, so
 * callers may pass a router that has not been found yet.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.articles.parse.AbstractFeedProvider;
import app.auth.device.DeviceAuthPresenter;
import app.collection.CollectionViewController;
import app.controller.ArticleDetailsViewController;
import app.controller.BaseController;
import app.controller.DialogController;
import app.dialog.ServiceReachability;
import app.dialog.ServiceRepository;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.nav.Navigator;
import app.navigation.ViewControllerFactory;
import app.publications.hub.StackController;
import app.resources.download.LanguageTranslations.Language;
import app.settings2.AppSettings;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.Objects;

public class AppNavigation extends Navigator {

    /**
     * Passes the arguments on to the navigator in the order it takes them, with settings and
     * service manager swapped relative to this constructor.
     */
    public AppNavigation(Context context, AppSettings appConfiguration, ServiceRepository serviceManager, ServiceReachability serviceReachability, ViewControllerFactory viewControllerFactory) {
        super(context, serviceManager, appConfiguration, serviceReachability, viewControllerFactory);
    }

    @Override
    public void openBookmarks(Router router) {
        // Ignores the bookmarks target and goes to the class the factory returns for login, with
        // no extras.
        navigateTo(router, viewControllerFactory.getLoginActivityClass(), null);
    }

    @Override
    public void openByName(Router router, String cid) {
        // Only the collection id is set, so the collection controller gets no parcelled collection
        // or profile id here.
        Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        showBundle(router, bundle);
    }

    @Override
    public void openIssueCollection(Router router, String cid, Collection collection, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        bundle.putParcelable("COLLECTION", collection);
        bundle.putString("COLLECTION_PROFILE_ID", str);
        showBundle(router, bundle);
    }

    @Override
    public DeviceAuthPresenter createReaderContext(final Activity activity) {
        // Both flags are passed as false for every activity.
        return new DeviceAuthPresenter(activity, false, false);
    }

    @Override
    public com.bluelinelabs.conductor.ControllerChangeHandler createTransitionFor(boolean z) {
        // The argument is not used; the default transition is always built with true.
        return createDefaultTransition(true);
    }

    @Override
    public void pushResultController(Router router, Bundle arguments, int requestForResult) {
        // The registration URL branch needs both the flag and a non-empty URL; with an empty URL
        // it falls through to the in-app feedback dialog.
        String str = appConfiguration.oemBuildParams.registrationUrl;
        if (appConfiguration.oemBuildParams.useWebRegistration && str.length() != 0) {
            // With no router the activity is null, and what happens then is up to the
            // openExternalUrl override in use; KymNavigation turns it into an in-app web viewer
            // push.
            openExternalUrl(router != null ? router.getActivity() : null, str);
            return;
        }
        // A bundle is created so the request code can be stored even when the caller passed none.
        if (arguments == null) {
            arguments = new Bundle();
        }
        // A value of -1 means no result is requested, so the key is left out rather than stored as
        // -1.
        if (requestForResult != -1) {
            arguments.putInt("requestForResult", requestForResult);
        }

        BaseController createFeedbackFragment = viewControllerFactory.createFeedbackFragment(arguments);
        // The feedback controller is wrapped so it is shown as a dialog on top of the current
        // stack.
        DialogController dialogController = new DialogController(createFeedbackFragment);
        RouterTransaction dialogRequest = RouterTransaction.with(dialogController);
        dialogRequest.pushChangeHandler(createPushTransition(true));
        // The transaction is built even without a router, but it is only pushed when one exists.
        if (router != null) {
            router.pushController(dialogRequest);
        }
    }

    @Override
    public String buildTag(Class<?> className, Object data) {
        String tag;
        // home and non-home stacks get separate tags
        if (StackController.class.equals(className)) {
            // Stack tags add the hash of the IS_HOME flag to the class hash, so home and non-home
            // stacks never share a tag; Boolean.hashCode gives 1231 for true and 1237 for false.
            // With a class hash of 100, a home Bundle gives "1331" and a non-home one "1337". Int
            // addition may wrap, which still gives a stable tag.
            int hashCode = className.hashCode();
            if (data instanceof Intent) {
                hashCode += Boolean.hashCode(((Intent) data).getBooleanExtra("IS_HOME", false));
            }
            // For an Intent the flag was already added above and this takes the plain hashCode
            // branch, so the flag is never counted twice; any other data type yields just the
            // class hash.
            tag = String.valueOf(data instanceof Bundle
                    ? hashCode + Boolean.hashCode(((Bundle) data).getBoolean("IS_HOME", false)) : hashCode);
        } else {
            tag = super.buildTag(className, data);
        }
        return tag;
    }

    @Override
    public Intent createHomeIntent() {
        return new Intent(context, Main.class);
    }

    public final void showBundle(final Router router, Bundle bundle) {
        // RETAIN_DETACH keeps the controller's view alive while it is detached, so returning to
        // the collection does not rebuild it.
        final com.bluelinelabs.conductor.Controller cvc = new CollectionViewController(bundle);
        cvc.setRetainViewMode(com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH);

        if (router != null) {
            RouterTransaction dialogRequest = RouterTransaction.with(cvc);
            // The same vertical handler is used for push and pop, so the screen slides in and out
            // along one axis.
            dialogRequest.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.VerticalChangeHandler());
            dialogRequest.popChangeHandler(new com.bluelinelabs.conductor.changehandler.VerticalChangeHandler());
            router.pushController(dialogRequest);
        }

    }

    public final void showDefault(Router router) {
        // When the library hub page is skipped, the home class is pushed directly; otherwise
        // navigation goes to the login class.
        if (appConfiguration.oemBuildParams.skipLibraryHubPage) {
            pushControllerClass(router, viewControllerFactory.getHomeActivityClass());
        } else {
            navigateTo(router, viewControllerFactory.getLoginActivityClass(), null);
        }
    }

    @Override
    public void openArticleWithCallbacks(Router router, Article article, PageInfo pageInfo, AbstractFeedProvider baseFeed, app.pageslider.filter.ImageLoader imageLoader, Language language, Runnable runnable) {
        if (router != null) {
            // Throws NullPointerException for a null article, but only once a router exists; with
            // no router the call returns silently.
            Objects.requireNonNull(article);
            ArticleDetailsViewController articleDetailsViewController = new ArticleDetailsViewController();
            // Dependencies are set on fields after construction rather than passed as arguments.
            articleDetailsViewController.article = article;
            articleDetailsViewController.feedSource = baseFeed;
            articleDetailsViewController.pdfDocumentController = imageLoader;
            articleDetailsViewController.postTranslation = language;
            // The runnable is stored for the controller to run when it detaches.
            articleDetailsViewController.onDetachCallback = runnable;
            RouterTransaction dialogRequest = RouterTransaction.with(articleDetailsViewController);
            // A false argument to VerticalChangeHandler keeps the controller underneath in the
            // view hierarchy, so the article slides over it.
            dialogRequest.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.VerticalChangeHandler(false));
            dialogRequest.popChangeHandler(new com.bluelinelabs.conductor.changehandler.VerticalChangeHandler(false));

            router.pushController(dialogRequest);
        }
    }
}
