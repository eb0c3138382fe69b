/*
 * Builds the concrete comments panel from article_comments_layout, wiring the list, the toolbar,
 * both add pages and two buttons. The action button does what the current page needs, and both the
 * back button and onBackPressed pass through confirmDiscard before stepping back or asking the
 * listener to dismiss the panel. handleThreadMessage lets the base class try first, then handles
 * edit, reply, navigation and count codes, passing outside events to CommentsThreadListener.
 * displayThread attaches the adapter once a thread is set, and detaching drops the listener, the
 * adapter's handler and every subscription.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.bookmarks.collections.CommentThreadAdapter;
import app.feed.comments.CountsUpdateConsumer;
import app.feed.comments.LoadErrorConsumer;
import app.comments.Comment;
import app.opinion.ui.Opinion;
import app.issue.layout.Article;
import app.article.share.ArticleShare;
import app.di.AppContainer;
import app.view.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentsThreadView extends BaseCommentsThreadView {

    /**
     * Zero serves both as the keyboard-hiding flags value and as the list page's index in the
     * flipper.
     */
    private final static int NONE = 0;

    public final RecyclerViewEx commentsList;
    public CommentsThreadListener listener;
    public View backButton;

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        findViewById(R.id.content);

        commentsList = findViewById(com.evsanor.elpaisandroid.R.id.scroll_container);
        commentsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        toolbarTitle = findViewById(com.evsanor.elpaisandroid.R.id.toolbar_title);
        addCommentView = findViewById(com.evsanor.elpaisandroid.R.id.add_comment_view);
        addOpinionView = findViewById(com.evsanor.elpaisandroid.R.id.add_opinion_view);

        addCommentButton = findViewById(com.evsanor.elpaisandroid.R.id.add_comment);
        // One button with three roles, chosen by the current page: posting a comment, posting an
        // opinion for the thread's article, or opening a new comment.
        addCommentButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isAddCommentShown()) {
                    addCommentView.submitComment();
                } else if (isAddOpinionShown()) {
                    addOpinionView.postOpinion(commentsThread.articleId);
                } else {
                    openNewThread();
                }
            }
        });

        backButton = findViewById(com.evsanor.elpaisandroid.R.id.dialog_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When a discard prompt appears, backAction runs only if the user confirms it.
                if (confirmDiscard(backAction))
                    return;

                backAction.run();
            }
        });

        updateHeader();
    }

    /**
     * On a later page, steps back one page and hides the keyboard once the list (child 0) is
     * showing again; on the list itself, asks the listener to dismiss the panel, so the listener
     * must be set.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousPage();
                boolean scrollTop = viewSwitcher.getDisplayedChild() == 0;
                if (scrollTop) {
                    InputMethodManager imm = (InputMethodManager) AppContainer.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentsList.getWindowToken(), NONE);
                }
            } else {
                listener.dismiss();
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        if (confirmDiscard(backAction))
            return true;

        if (viewSwitcher.getDisplayedChild() > 0) {
            showPreviousPage();

            return viewSwitcher.getDisplayedChild() != NONE || (commentsThread != null && commentsThread.postsCount != 0);
        }
        return false;
    }

    @Override
    public boolean handleThreadMessage(Message message) {
        // The base class handles shared codes; only codes it did not fully handle reach the switch
        // below.
        if (super.handleThreadMessage(message))
            return true;

        switch (message.what) {
            // Edit loads the existing comment into the add page, while reply resets the page
            // against the target comment; both then slide forward from the list.
            case 100004:
                // edit a comment
                Comment comment = (Comment) message.obj;
                addCommentView.bindComment(comment);
                showAddComment();
                break;
            case 100003: {
                // reply to a comment
                comment = (Comment) message.obj;
                addCommentView.resetComment(comment);
                showAddComment();
                break;
            }
            case 200006: {
                comment = (Comment) message.obj;

                // Passes the author's profileId, or an empty string when the comment has no
                // profile.
                listener.onArticleChanged(comment.userProfile != null ? comment.userProfile.profileId : "");

                break;
            }
            case 200007:
                Opinion opinion = (Opinion)message.obj;
                listener.onOpinionSelected(opinion);
                break;
            case 100000: {
                int id = message.arg1;

                showProgressDialog();

                // Counts are refreshed with the sync manager's default service rather than this
                // view's service field, using arg1 as the id.
                disposables.add(AppUtils.requestThreadUpdate(AppContainer.getInstance().getSyncManager().getDefaultService(),
                        commentsThread.articleId, id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        new CountsUpdateConsumer(this),
                        new LoadErrorConsumer(this)
                ));
                break;
            }

            // Child views send 200002 and 200003 to enable or disable the action button while
            // typing.
            case 200002:
                addCommentButton.setEnabled(true);
                break;
            case 200003:
                addCommentButton.setEnabled(false);
                break;
            case 200001:
                // comment added
                backButton.setVisibility(View.VISIBLE);
                showPreviousPage();

                commentsList.getAdapter().notifyDataSetChanged();
                threadModel.pageOffset = commentsThread.postsCount;
                listener.onThreadUpdated(threadModel);
                break;
            case 200008:
                showAddComment();
                break;
        }
        return false;
    }

    @Override
    public void scrollToComment(CommentThreadAdapter.CommentAction commentAction) {
        RecyclerView.Adapter adapter = commentsList.getAdapter();

        if (adapter == null || commentAction.position < 0 || adapter.getItemCount() <= commentAction.position)
            return;

        adapter.notifyItemChanged(commentAction.position);
        commentsList.scrollToPosition(commentAction.position);
    }

    @Override
    public void bindHandler() {
        // Both child pages share the base handler, so their messages are dispatched through
        // handleThreadMessage.
        addOpinionView.handler = addCommentView.handler = handler;
    }

    @Override
    public void onCommentUpdated(CommentThreadAdapter.CommentAction commentAction) {
        commentsList.getAdapter().notifyDataSetChanged();
        listener.onThreadUpdated(threadModel);
        updateHeader();
    }

    @Override
    public void displayThread() {
        addCommentView.setCommentsThread(commentsThread);

        if (commentsThread.postCount() == 0) {
            openNewThread();
            backButton.setVisibility(View.GONE);
        }

        updateHeader();

        commentsList.setVisibility(View.VISIBLE);
        commentsList.setAdapter(commentsAdapter);

        commentsList.scrollToPosition(commentsThread.scrollTo(articleId) + 1);
    }

    @Override
    public void onDetachedFromWindow() {
        listener = null;

        if (commentsAdapter != null) {
            commentsAdapter.handler = null;
        }
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public int getContentView() {
        return com.evsanor.elpaisandroid.R.layout.article_comments_layout;
    }

    /**
     * When ArticleShare.canShare is false for the current service, the listener's onEmptyThread
     * runs instead of opening the add-comment page.
     */
    public final void openNewThread() {
        if (!ArticleShare.canShare(service)) {
            listener.onEmptyThread();
        } else {
            addCommentView.resetComment(null);
            showAddComment();
        }
    }

    public void setListener(CommentsThreadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setService(Service service) {
        super.setService(service);

        commentsAdapter.service = service;
    }

    /**
     * Callbacks to the host for closing the panel, thread updates, empty threads, profile
     * selection and opinion selection.
     */
    public interface CommentsThreadListener {
        void dismiss();

        void onThreadUpdated(Article article);

        void onEmptyThread();

        void onArticleChanged(String articleId);

        void onOpinionSelected(Opinion opinion);

    }
}
