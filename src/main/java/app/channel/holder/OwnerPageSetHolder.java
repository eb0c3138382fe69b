/*
 * Binds a feed card that shows another user's bookmarked page set: the owner's nickname, avatar,
 * page thumbnails and a menu button. bindIssue needs the issue's reading direction. bind takes it
 * from the library when the issue is there; otherwise it starts an issue-info fetch whose result
 * reaches bindIssue through NewspaperRtlConsumer or, on failure, ErrorReloadConsumer. Every
 * subscription goes into disposables, which unbind clears after clearing both images.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.articles.webbridge.ArticleHtmlController;
import app.catalog2.Issue;
import app.comments.Bookmark;
import app.comments.IssuePages;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.SectionItem;
import app.feed.listeners.IssueListCallbacks;
import app.feed.selection.PageSetHolder;
import app.pdf.glide.PdfGlideModule;
import app.rx.RxBus;
import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class OwnerPageSetHolder extends ArticleViewHolder {
    public static final int DEFAULT_OFFSET = 0;
    public TextView ownerView;
    public PageSetView pageSetView;
    public View contextMenuView;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set on each bind and read only when the menu button is clicked, so the menu uses the service
     * of the latest bind.
     */
    public Service service;
    public AvatarView avatarView;

    public OwnerPageSetHolder(View itemView) {
        super(itemView);

        ownerView = itemView.findViewById(R.id.owner);
        pageSetView = itemView.findViewById(R.id.pages_frame);
        avatarView = itemView.findViewById(R.id.avatar);
        contextMenuView = itemView.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void unbind() {
        PdfGlideModule.clearView(pageSetView.getContext(), pageSetView.singlePageView);
        PdfGlideModule.clearView(itemView.getContext(), avatarView);
        // clear() disposes the current subscriptions but keeps this CompositeDisposable usable, so
        // a holder that binds again after unbind can add new subscriptions.
        disposables.clear();
    }

    @Override
    public void bind(Service depoService, FeedItem feedItem, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        final SectionItem item = (SectionItem) feedItem;
        this.service = depoService;

        final Bookmark bookmark = item.userInfo;

        // The lookup key is the bookmark's firstCid. A hit lets bindIssue run at once,
        // synchronously, with the issue's rightToLeft flag.
        final Issue issue = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(bookmark.firstCid);
        if (issue != null) {
            bindIssue(bookmark, issue.rightToLeft, listener, pageSelector);
        } else {
            // the reading direction comes from the issue info when the issue is not in the library
            disposables.add(AppUtils.fetchIssue(depoService, bookmark.fallbackId)
                    .map(new IssueLookupFunction(this, depoService))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new NewspaperRtlConsumer(this, bookmark, listener, pageSelector),
                            new ErrorReloadConsumer(this, bookmark, listener, pageSelector)));
        }

        // This subscription is added on every bind, alongside any fetch above, and lasts until
        // unbind clears disposables.
        disposables.add(RxBus.instance.observe(PageSetHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyConsumer.INSTANCE));
    }

    /**
     * Runs either directly from bind or later on the main thread from the lookup consumers. Each
     * call replaces the owner text, the pages, the avatar and the menu listener.
     */
    public final void bindIssue(final Bookmark bookmark, boolean isRtl, final IssueListCallbacks listener, PageSelector pageSelector) {
        ownerView.setText(bookmark.ownerNickname);
        pageSetView.setPages(bookmark.pages, bookmark.maxPage, isRtl, true, listener, pageSelector);
        avatarView.setAvatar(bookmark.ownerNickname, bookmark.ownerPhotoUrl);
        contextMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click builds IssuePages from the captured bookmark and from the service
                // field as it is at click time.
                listener.showMenu(new IssuePages(bookmark, service), contextMenuView);
            }
        });
    }
}
