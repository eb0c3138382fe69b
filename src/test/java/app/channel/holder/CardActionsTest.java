/*
 * Starts the Main activity and builds an OnlineStoriesView for one cid. It adds a single article
 * card to the view's adapter and binds a holder for it the way RecyclerView would. It then taps
 * the card and its menu, and checks which controller ends up on top of the router from
 * observeState after each tap.
 */
package app.channel.holder;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.authorization.social.SocialAuthorizationFragment;
import app.controller.ArticleDetailsViewController;
import app.dialog.Resource;
import app.feed.item.model.ArticleFeedItem;
import app.hub.adapters.CollectionArticlesAdapter;
import app.issue.layout.Article;
import app.publications.listeners.StoriesObserver;
import app.toc.items.ArticleCardItem;

/**
 * An article card of a publication's latest stories: a tap opens the article over the screen; its
 * menu, with nobody signed in, asks to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    @Test
    public void cardTapOpensTheArticleAndItsMenuAsksToSignIn() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs the activity's posted startup work before the view is built.
        ShadowLooper.idleMainLooper();
        app.dialog.ServiceRepository services = app.di.AppContainer.getInstance().getSyncManager();
        // Registers a Service under the general info's service name so that lookups by that name
        // find one.
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        OnlineStoriesView stories = new OnlineStoriesView(main, "cid1");
        // Pushing a Success resource through the observer is what gives stories.adapter its
        // contents.
        new StoriesObserver(stories).onChanged(new Resource.Success<>("token", false));
        CollectionArticlesAdapter adapter = stories.adapter;

        Article article = new Article();
        article.articleId = "a1";
        article.headline = new app.issue.layout.ArticleLabel("Headline");
        adapter.items.add(new ArticleCardItem(new ArticleFeedItem(article)));
        // The card just added is the adapter's last item.
        int position = adapter.items.size() - 1;
        ArticleViewHolder<?> card = adapter.onCreateViewHolder(stories, adapter.getItemViewType(position));
        adapter.onBindViewHolder(card, position);
        // clicks within a second of the clock's start are dropped as double taps
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The article screen and the sign-in screen are both pushed onto this router.
        Router dialogs = main.observeState();
        card.itemView.performClick();
        // Lets the posted push run before the backstack is read.
        ShadowLooper.idleMainLooper();
        Controller top = top(dialogs);
        assertTrue(top instanceof ArticleDetailsViewController);
        assertSame(article, ((ArticleDetailsViewController) top).article);

        // The card's context-menu button. Pressing it with nobody signed in pushes
        // SocialAuthorizationFragment.
        View menu = card.itemView.findViewById(R.id.image_contextMenu);
        menu.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(dialogs) instanceof SocialAuthorizationFragment);
    }

    /**
     * Returns the controller of the last backstack entry. On an empty backstack the index is -1
     * and the get fails.
     */
    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }
}
