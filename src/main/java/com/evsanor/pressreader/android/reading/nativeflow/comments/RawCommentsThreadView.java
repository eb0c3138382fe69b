/*
 * Renders a short inline comment thread under an article and routes row and button actions back to
 * the article screen. loadComments builds up to ten comment rows, plus a "show more" footer or an
 * empty placeholder. It creates row holders on a computation thread, then binds and attaches them
 * on the main thread in the order they were emitted. handleThreadMessage turns message codes into
 * calls on the callback, which every path casts to AddCommentFlowOpener to reach the article view
 * and its navigator. release clears the Rx subscriptions and the avatar image when the view is
 * torn down.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.pdf.glide.PdfGlideModule;
import app.article.share.ArticleShare;
import app.opinion.ui.Opinion;
import app.reading.article.AddCommentFlowOpener;
import app.comments.Comment;
import app.bookmarks.collections.CommentThreadAdapter.CommentAction;
import app.bookmarks.collections.CommentThreadAdapter.CommentHolder;
import app.bookmarks.collections.CommentThreadAdapter.CommentHolderBase;
import app.search.SearchQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    /**
     * Compared against the post count in loadComments, so a count of zero selects the empty-thread
     * placeholder.
     */
    public static final int NO_POSITION = 0;
    public Callback callback;
    /**
     * Passed to the base class's confirmDiscard. If a later page of the view switcher is showing,
     * it steps back one page; otherwise it refreshes the article navigator and relayouts the
     * article view.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousPage();
            } else {
                // This cast needs the callback to be an AddCommentFlowOpener; any other Callback
                // implementation throws ClassCastException here.
                AddCommentFlowOpener flowOpener = (AddCommentFlowOpener) callback;
                flowOpener.articleView.navigator.refresh();
                flowOpener.articleView.refreshLayout();
            }
        }
    };
    public LinearLayout commentsList;
    /**
     * Holds the loadComments subscriptions. release clears it together with subscriptions, and
     * clear leaves both sets usable for later additions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public AvatarView avatarView;
    public Service service;
    public TextView titleView;
    public View commentsArrow;

    /** As the layouts declare it: the article view sets the callback and the service, which the row reads. */
    public RawCommentsThreadView(Context context, AttributeSet attrs) {
        this(context, attrs, null, null);
    }

    /**
     * The avatar is set only when a service is given here. It uses the service title, or the host
     * when the title is empty.
     */
    public RawCommentsThreadView(Context context, AttributeSet attrs, Callback callback, Service service) {
        super(context, attrs);
        titleView = findViewById(R.id.raw_comments_title);
        commentsList = findViewById(R.id.comments_list);
        commentsArrow = findViewById(R.id.comments_arrow);

        this.callback = callback;
        avatarView = findViewById(R.id.avatar);
        this.service = service;
        if (service != null) {
            String title = TextUtils.isEmpty(service.title) ? service.host : service.title;
            avatarView.setAvatar(title, service.token);
        }
        findViewById(R.id.write_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When sharing is not allowed for the service, a login prompt is shown instead.
                // Otherwise the add-comment flow starts with a null comment and id 0.
                if (!ArticleShare.canShare(RawCommentsThreadView.this.service)) {
                    ArticleDetailsView.showLoginPrompt(((AddCommentFlowOpener) RawCommentsThreadView.this.callback).articleView);
                } else {
                    ((AddCommentFlowOpener) RawCommentsThreadView.this.callback).onCommentAction(null, 0);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // If confirmDiscard consumes the press, stop here. Otherwise go back one page if one is
        // open, and return false on the first page so the caller handles back.
        if (confirmDiscard(backAction)) {
            return true;
        }
        if (viewSwitcher.getDisplayedChild() > 0) {
            showPreviousPage();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleThreadMessage(Message msg) {
        // The base class gets the first chance at each message. Every case below ends in return
        // false, so the caller sees the message as handled only when super handled it.
        if (super.handleThreadMessage(msg)) return true;
        switch (msg.what) {
            // Both of these codes forward the Comment in msg.obj to the callback, passing the
            // message code itself as the action id.
            case 100003:
                ((AddCommentFlowOpener) callback).onCommentAction((Comment) msg.obj, 100003);
                break;
            case 100004:
                ((AddCommentFlowOpener) callback).onCommentAction((Comment) msg.obj, 100004);
                break;
            case 200001:
                LinearLayout commentsLayout = findViewById(R.id.comments_view);
                commentsLayout.setVisibility(VISIBLE);
                loadComments();
                // After the thread loads, its postsCount is copied into the model's commentCount
                // before the article navigator and layout are refreshed.
                threadModel.commentCount = commentsThread.postsCount;
                AddCommentFlowOpener flowOpener = (AddCommentFlowOpener) callback;
                flowOpener.articleView.navigator.refresh();
                flowOpener.articleView.refreshLayout();
                break;
            case 200002:
                addCommentButton.setEnabled(true);
                break;
            case 200003:
                addCommentButton.setEnabled(false);
                break;
            case 200006:
                // search for the comment author's profile
                String userId = "";
                Comment comment = ((Comment) msg.obj);
                if (comment.userProfile != null) {
                    userId = comment.userProfile.profileId;
                }
                ((AddCommentFlowOpener) callback).articleView.navigator.openSearch(SearchQuery.ofProfile(userId));
                break;
            case 200007:
                ((AddCommentFlowOpener) callback).articleView.navigator.openOpinion((Opinion) msg.obj);
                break;
            case 200008:
                showAddComment();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void scrollToComment(CommentAction commentAction) {
        // Action positions are one-based while the list children are zero-based. For example,
        // position 3 replaces child 2 with a freshly created holder bound to post 2.
        int adjustedPosition = commentAction.position - 1;
        CommentHolder holder = (CommentHolder) commentsAdapter.onCreateViewHolder(commentsList, 0);
        Comment comment = commentsThread.getPost(adjustedPosition);
        if (comment != null) {
            // The avatar color is forced to grey_2 before binding, the same as in loadComments.
            comment.avatarColor = R.color.grey_2;
            holder.bind(adjustedPosition, comment, handler, service);
        }
        commentsList.removeViewAt(adjustedPosition);
        commentsList.addView(holder.itemView, adjustedPosition);
    }

    @Override
    public void onCommentUpdated(CommentAction commentAction) {
        // Rebuilds all rows instead of patching one, then relayouts the article view so the new
        // height takes effect.
        loadComments();
        ((AddCommentFlowOpener) callback).articleView.refreshLayout();
    }

    @Override
    public void bindHandler() {
    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    @Override
    public void displayThread() {
        LinearLayout commentsLayout = findViewById(R.id.comments_view);
        commentsLayout.setVisibility(VISIBLE);
        loadComments();
    }

    /**
     * Drops the adapter's handler reference and clears both subscription sets, so pending
     * emissions no longer reach this view.
     */
    public void release() {
        if (commentsAdapter != null) {
            commentsAdapter.handler = null;
        }
        subscriptions.clear();
        disposables.clear();
        PdfGlideModule.clearView(getContext(), avatarView);
    }

    /**
     * The title and arrow use the postsCount field, while the number of rows comes from
     * postCount().
     */
    public final void loadComments() {
        int numComments = commentsThread.postsCount;
        titleView.setVisibility(numComments > 0 ? VISIBLE : GONE);
        commentsArrow.setVisibility(numComments > 0 ? VISIBLE : GONE);
        titleView.setText(getResources().getString(R.string.article_comments, numComments));
        // Old rows are removed first, because the subscriber only appends.
        commentsList.removeAllViews();

        disposables.add(Observable.create(new ObservableOnSubscribe<Pair<Integer, CommentHolderBase>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Integer, CommentHolderBase>> emitter) throws Exception {
                // at most 10 comments are shown inline
                int commentsCount = commentsThread.postCount();
                if (commentsCount > 10) {
                    commentsCount = 10;
                }
                if (commentsCount != NO_POSITION) {
                    int i;
                    for (i = 0; i < commentsCount; ++i) {
                        Pair<Integer, CommentHolderBase> pair = new Pair(i, (CommentHolder) commentsAdapter.onCreateViewHolder(commentsList, 0));
                        emitter.onNext(pair);
                        // Stops creating holders once the subscription is disposed, for example by
                        // release or a later clear.
                        if (emitter.isDisposed()) {
                            break;
                        }
                    }

                    if (commentsThread.postCount() > 10) {
                        // view type 2: "show more" footer
                        CommentHolderBase holder = (CommentHolderBase) commentsAdapter.onCreateViewHolder(commentsList, 2);
                        holder.itemView.findViewById(R.id.show_more_comments).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((AddCommentFlowOpener) callback).articleView.navigator.showComments(((AddCommentFlowOpener) callback).articleView.article);

                            }                        });

                        Pair<Integer, CommentHolderBase> pair = new Pair(10, holder);
                        emitter.onNext(pair);
                    }
                } else {
                    // view type 3: empty thread placeholder
                    CommentHolderBase holder = (CommentHolderBase) commentsAdapter.onCreateViewHolder(commentsList, 3);
                    Pair<Integer, CommentHolderBase> pair = new Pair(0, holder);
                    emitter.onNext(pair);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Integer, CommentHolderBase>>() {
            @Override
            public void accept(Pair<Integer, CommentHolderBase> pair) throws Exception {
                int index = pair.first;
                CommentHolderBase holder = (CommentHolderBase) pair.second;
                // Every emitted holder, footer and placeholder included, is looked up by its
                // index. It is bound only when a post exists there, and it is always appended to
                // the list.
                Comment comment = commentsThread.getPost(index);
                if (comment != null) {
                    comment.avatarColor = R.color.grey_2;
                    holder.bind(index, comment, handler, service);
                }
                commentsList.addView(((CommentHolderBase) pair.second).itemView);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed, so whatever rows were already added stay in the list.
                throwable.printStackTrace();
            }
        }));
    }

    public interface Callback {
        /**
         * comment is null when the write-comment button starts the flow. id is either 0 or the
         * message code that triggered the action.
         */
        void onCommentAction(Comment comment, int id);
    }
}
