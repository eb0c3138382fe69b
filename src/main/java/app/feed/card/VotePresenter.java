/*
 * Binds an article's up and down vote controls inside a card view and submits votes. The
 * constructor sets click listeners on both controls, draws the current state once, and sends
 * ArticleVote events from the RxBus on the main thread to an ArticleStateConsumer. updateVotes
 * takes the counts from article.pageHeight and article.pageIndex and the user's vote sign from
 * article.pageWidth. submitVote sends the vote to the server when voting is supported and online,
 * updates it locally when voting is unsupported, and swallows errors.
 */
package app.feed.card;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.rx.RxBus;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.feed.selection.ArticleVote;
import app.comments.tasks.EmptyState;
import app.comments.tasks.VoteCountUpdater;
import app.comments.tasks.NoOpAction;
import app.issue.layout.Article;
import app.model.votes.VoteResultHandler;
import app.net.api.NetworkApi;

import java.util.Objects;

public class VotePresenter {
    public final Article article;
    public final View view;
    /**
     * When true, both arrows stay fully opaque while the user has not voted.
     */
    public final boolean liked;
    /**
     * These belong to the caller; the bus subscription made here is added to them.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Taken from authGateway in the constructor; submitVote requires it to be non-null.
     */
    public EmptyState presenter;

    public VotePresenter(final Article article, final View view, io.reactivex.disposables.CompositeDisposable disposables, final boolean liked) {
        this.article = article;
        this.view = view;
        this.liked = liked;
        this.disposables = disposables;
        presenter = ((AppComponent2) AppContainer.getInstance().graph).authGateway.get();
        // Each control's listener receives this presenter, the article and the same disposables.
        view.findViewById(R.id.vote_up).setOnClickListener(new NextArticleClickListener(this, article, disposables));
        view.findViewById(R.id.vote_down).setOnClickListener(new PreviousArticleClickListener(this, article, disposables));
        // The view is drawn once before subscribing, so it shows the current counts without
        // waiting for an event.
        updateVotes();
        // Vote events are observed on the scheduler from AndroidSchedulers.mainThread(); the subscription is
        // added to the caller's disposables, so disposing them stops updates.
        disposables.add(RxBus.instance.observe(ArticleVote.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleStateConsumer(this, article)));
    }


    public void updateVotes() {
        Context context = view.getContext();
        ImageView upImage = (ImageView) view.findViewById(R.id.vote_up_image);
        ImageView downImage = (ImageView) view.findViewById(R.id.vote_down_image);
        TextView upCount = (TextView) view.findViewById(R.id.vote_up_count);
        TextView downCount = (TextView) view.findViewById(R.id.vote_down_count);
        View upBar = view.findViewById(R.id.vote_bar_up);
        View downBar = view.findViewById(R.id.vote_bar_down);

        int normalColor;

        // A positive up count shows the numbered label and the bar; zero or less shows the plain
        // label and hides the bar with INVISIBLE, so it still takes space.
        if (article.pageHeight > 0) {
            upCount.setText(context.getString(R.string.bump_it_counter, article.pageHeight));
            upBar.setVisibility(View.VISIBLE);
        } else {
            upCount.setText(view.getContext().getString(R.string.bump_it));
            upBar.setVisibility(View.INVISIBLE);
        }

        // The down count follows the same rule using pageIndex.
        if (article.pageIndex > 0) {
            downCount.setText(context.getString(R.string.dump_it_counter, article.pageIndex));
            downBar.setVisibility(View.VISIBLE);
        } else {
            downCount.setText(view.getContext().getString(R.string.dump_it));
            downBar.setVisibility(View.INVISIBLE);
        }

        Resources resources = context.getResources();
        // Reads feedCardTitleTextColor from the current theme, falling back to 0 when the
        // attribute is missing; the array is recycled in finally even if reading fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        try {
            normalColor = typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }

        // Only the arrow matching the sign of the vote is tinted green or red; the other arrow
        // keeps the theme colour.
        upImage.setColorFilter(article.pageWidth > 0 ? resources.getColor(R.color.green) : normalColor);
        downImage.setColorFilter(article.pageWidth < 0 ? resources.getColor(R.color.red) : normalColor);

        int vote = article.pageWidth;
        // Vote 1 gives up 255 and down 128; vote 0 with liked gives 255 to both; vote 0 without
        // liked gives 128 to both.
        int upAlpha = vote > 0 || (liked && vote == 0) ? 255 : 128;
        int downAlpha = vote < 0 || (liked && vote == 0) ? 255 : 128;

        upImage.setAlpha(upAlpha);
        downImage.setAlpha(downAlpha);
        upCount.setTextColor(normalColor);
        downCount.setTextColor(normalColor);

        LinearLayout.LayoutParams up = (LinearLayout.LayoutParams) upBar.getLayoutParams();
        // The bar weights follow the counts, so 30 up and 10 down give a 30:10 split; the params
        // are set again so the new weight takes effect.
        up.weight = article.pageHeight;
        upBar.setLayoutParams(up);

        LinearLayout.LayoutParams down = (LinearLayout.LayoutParams) downBar.getLayoutParams();
        down.weight = article.pageIndex;
        downBar.setLayoutParams(down);

    }

    public final void submitVote(final Article article, final int vote, io.reactivex.disposables.CompositeDisposable disposables) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        Objects.requireNonNull(presenter);
        io.reactivex.Completable completable;
        // There are three cases. Supported and online goes to the server. Unsupported with a
        // changed vote updates locally. Supported but offline, or unsupported with an unchanged
        // vote, does nothing.
        if (NetworkApi.isVotingSupported() && !AppContainer.getInstance().getDocumentStore().isOffline()) {
            // the server stores the vote
            io.reactivex.Single single = NetworkApi.voteArticle(AppContainer.getInstance().getSyncManager().getDefaultService(),
                    article.articleId, vote).doOnSuccess(new VoteResultHandler(article));
            // VoteResultHandler runs on the single's success; converting to a Completable then
            // drops the result value.
            completable = io.reactivex.Completable.fromSingle(single);
        } else if (!NetworkApi.isVotingSupported() && article.pageWidth != vote) {
            // VoteCountUpdater receives the article, the new vote and the default service, and
            // runs only once the completable is subscribed.
            completable = io.reactivex.Completable.fromAction(new VoteCountUpdater(article, vote, service));
        } else {
            completable = io.reactivex.Completable.fromAction(NoOpAction.instance);
        }
        // onErrorComplete turns any failure into completion, so errors are not reported; the
        // subscription goes into the disposables passed in, not the field.
        disposables.add(completable.onErrorComplete().subscribe());
    }

}
