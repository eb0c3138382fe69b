/*
 * Runs a comments panel whose pages sit in a ViewFlipper. The constructor inflates the subclass
 * layout, builds a Handler that routes each message through handleThreadMessage, loads the slide
 * animations and subscribes to the bus for service events. loadThread stores the service, article
 * and target id, calls bindHandler, and then asks the repository for the thread, passing the
 * result to ThreadLoadedConsumer or ThreadErrorToastConsumer. Message codes become repository
 * calls, dialogs or clipboard copies, and showProgressDialog and dismissDialog share the one
 * progressDialog field. Page moves step the flipper and refresh the toolbar through updateHeader,
 * while confirmDiscard guards leaving an add-comment page that has changes.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.feed.comments.BookmarkErrorConsumer;
import app.feed.comments.DeleteConfirmListener;
import app.feed.comments.DismissDialogListener;
import app.feed.comments.LoadCommentsConsumer;
import app.feed.comments.ReorderConsumer;
import app.feed.comments.ServiceChangedConsumer;
import app.feed.comments.ServiceLoadedConsumer;
import app.feed.comments.VoteErrorConsumer;
import app.feed.comments.ThreadErrorToastConsumer;
import app.feed.comments.ThreadLoadedConsumer;
import app.comments.tasks.ArticleThreadRepository;
import app.feed.selection.ArticleStub;
import app.comments.Comment;
import app.comments.ArtifactPreview;
import app.comments.ArticleComments;
import app.bookmarks.collections.CommentThreadAdapter;
import app.rx.RxBus;
import app.opinion.ui.Opinion;
import app.issue.layout.Article;
import app.subscription.events.ServicePairEvent;
import app.di.AppComponent2;
import app.di.AppContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for a comments panel whose ViewFlipper holds the thread list first, then the add-comment
 * and add-opinion pages; every message from the child views arrives through handleThreadMessage on the
 * main thread.
 */
public abstract class BaseCommentsThreadView extends FrameLayout
{

    public static final int ADD_COMMANDS = 0;
    /**
     * The loaded thread; updateHeader allows null, but setService and several message cases read
     * it directly, so they need a thread already set.
     */
    public ArticleComments commentsThread;
    public AddCommentView addCommentView;
    public AddOpinionView addOpinionView;
    public CommentThreadAdapter commentsAdapter;
    public TextView toolbarTitle;
    public TextView addCommentButton;
    public Service service;
    /**
     * Built in the constructor; subclasses hand this same instance to their child views in
     * bindHandler, so child messages land in handleThreadMessage.
     */
    public Handler handler;
    public Article threadModel;
    /**
     * At most one progress dialog at a time; null means none, and both dismissDialog and the
     * cancel listener reset it to null.
     */
    public Dialog progressDialog;
    public ViewFlipper viewSwitcher;
    public View progressView;
    /**
     * Holds the commentId argument of loadThread, not the article's id; the subclass uses it to
     * choose the initial scroll position.
     */
    public String articleId;
    public Animation slideRightIn;
    public Animation slideRightOut;
    public Animation slideLeftIn;
    public Animation slideLeftOut;
    /**
     * Read from the app graph's sessionState when the view is constructed; every vote, report,
     * access and load call here goes through it.
     */
    public ArticleThreadRepository repository = ((AppComponent2) AppContainer.getInstance().graph).sessionState.get();
    /**
     * Collects every subscription made by this view and its subclass; CommentsThreadView clears it
     * when the view is detached.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public BaseCommentsThreadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflates into this view so the findViewById calls below can find the children;
        // getContentView runs before any subclass field initializers, so it must not depend on
        // them.
        LayoutInflater.from(context)
                .inflate(getContentView(), this);

        progressView = findViewById(R.id.progressMessage);

        viewSwitcher = findViewById(R.id.comments__view_switcher);

        // Messages are handled by handleThreadMessage first, then passed to the platform default; the
        // boolean result is ignored here.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleThreadMessage(msg);
                super.handleMessage(msg);
            }
        };

        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);

        // Subscribed at construction, so ArticleStub events reach ServiceLoadedConsumer on the
        // main thread even before loadThread is called.
        disposables.add(RxBus.instance.observe(ArticleStub.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceLoadedConsumer(this)));

        // ServicePairEvent events go to ServiceChangedConsumer on the main thread for as long as
        // disposables holds this subscription.
        disposables.add(RxBus.instance.observe(ServicePairEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceChangedConsumer(this)));
    }

    public abstract boolean onBackPressed();

    public abstract int getContentView();

    public abstract void scrollToComment(CommentThreadAdapter.CommentAction commentAction);

    public abstract void bindHandler();

    public abstract void onCommentUpdated(CommentThreadAdapter.CommentAction commentAction);

    public abstract void displayThread();

    /**
     * Returns true when a case is fully handled, which stops the subclass override from handling
     * it again; the report, error and opinion-selected cases break instead, so they return false,
     * as do unknown codes.
     */
    public boolean handleThreadMessage(Message message)
    {
        switch (message.what)
        {
            case 100001: {
                // vote for a comment
                CommentThreadAdapter.CommentAction vc = (CommentThreadAdapter.CommentAction) message.obj;
                showProgressDialog();
                // On success ReorderConsumer receives the vote action, and on failure
                // VoteErrorConsumer runs; the progress dialog opened above is not closed in this
                // method.
                disposables.add(repository.voteComment(service, commentsThread.issueId, vc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ReorderConsumer(this, vc),
                                new VoteErrorConsumer(this)
                        ));
                return true;
            }
            case 100002: {
                // delete a comment
                CommentThreadAdapter.CommentAction action = (CommentThreadAdapter.CommentAction)message.obj;

                // Nothing is deleted until the user presses Yes, which hands the action to
                // DeleteConfirmListener; No only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.dialogs_dlg_confirm_delete_comment);
                builder.setNegativeButton(R.string.btn_no, DismissDialogListener.instance);
                builder.setPositiveButton(R.string.btn_yes, new DeleteConfirmListener(this, action));
                builder.show();
                return true;
            }
            case 100009: {
                // report a comment
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                Comment comment = (Comment) message.obj;
                builder.setTitle(R.string.report_reason);
                // The tapped index is sent as the reason, so order matters: 0 is spam and 4 is
                // irrelevant, and reordering this array changes what gets reported.
                CharSequence[] reasons = new CharSequence[]{getString(R.string.report_spam),
                        getString(R.string.report_unlawful),
                        getString(R.string.report_harassment),
                        getString(R.string.report_indecent),
                        getString(R.string.report_irrelevant)};
                DialogInterface.OnClickListener reasonListener = new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // The report uses the thread's articleId, the comment's postId and the
                        // reason index chosen in the list above.
                        disposables.add(repository.reportReasons(service, commentsThread.articleId, comment.postId, which)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(()->{}, (e)-> {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }));
                    }

                };
                builder.setItems(reasons, reasonListener);
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        arg0.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 100005: {
                // check access for email sharing
                Comment comment = (Comment) message.obj;

                showProgressDialog();
                // The access check needs the comment's key and account number;
                // LoadCommentsConsumer receives the comment on success, and BookmarkErrorConsumer
                // handles failure.
                disposables.add(repository.getCommentAccess(service, commentsThread.articleId, comment.commentKey, comment.accountNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new LoadCommentsConsumer(this, comment),
                        new BookmarkErrorConsumer(this)
                ));
                return true;
            }
            case 100008: {
                // copy to clipboard
                Comment comment = (Comment) message.obj;
                ClipboardManager clipboard = (ClipboardManager)AppContainer.getInstance().appContext.getSystemService(Context.CLIPBOARD_SERVICE);

                clipboard.setPrimaryClip(ClipData.newPlainText("", comment.text));
                Toast.makeText(AppContainer.getInstance().appContext, R.string.comment_url_copied_to_clipboard, Toast.LENGTH_SHORT).show();

                return true;
            }
            // Codes 200004 and 200005 let child views open and close the shared progress dialog
            // through the handler.
            case 200004: {
                showProgressDialog();
                return true;
            }
            case 200005: {
                dismissDialog();
                return true;
            }
            case 500001: {
                // error
                Exception e = (Exception)message.obj;
                // Shows the exception message in an alert built by the user profile, with the
                // generic error title.
                AppContainer.getInstance().getUserProfile()
                        .createAlertDialog(getContext(), getContext().getString(R.string.error_dialog_title), e.getMessage()).show();
                break;
            }
            case 100006: {
                // opinion selected
                Opinion opinion = (Opinion)message.obj;
                // The add-opinion page follows the add-comment page, so attaching the opinion and
                // stepping back one page returns the user to the comment being written.
                addCommentView.setOpinion(opinion);

                showPreviousPage();
                break;
            }
        }

        return false;
    }

    /**
     * Does nothing when no dialog exists, and otherwise always clears the field so that the next
     * showProgressDialog builds a fresh dialog.
     */
    public void dismissDialog()
    {
        if (progressDialog != null)
        {

            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Resolves strings through the application context's resources rather than the view's context.
     */
    public final String getString(int resId)
    {
        return AppContainer.getInstance().appContext.getResources().getString(resId);
    }

    public void showProgressDialog()
    {
        // The dialog is created later, when the handler runs the posted runnable after the current
        // work, so a dismissDialog call in the same step finds nothing to close.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Returns early when a dialog is already showing, so repeated requests leave a
                // single dialog on screen.
                if (progressDialog != null && progressDialog.isShowing())
                    return;

                // Built by the user profile with an empty title and the processing text; the
                // remaining arguments are passed through unchanged.
                progressDialog = AppContainer.getInstance().getUserProfile()
                        .createProgressDialog(getContext(), "", getString(R.string.dlg_processing), true, true, null);

                progressDialog.setCanceledOnTouchOutside(true);
                // Cancelling by back or by touching outside clears the field, so the next request
                // builds a new dialog.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        progressDialog = null;
                    }
                });

            }
        });
    }

    /**
     * Returns true when it has shown a discard prompt, and the caller must then stop, since the
     * action runs only if the user presses Yes. Returns false when the current page is not the
     * add-comment page or nothing has changed, so the caller should act at once.
     */
    public boolean confirmDiscard(Runnable action) {
        boolean draft = false;
        if (isAddCommentShown()) {
            AddCommentView current = (AddCommentView)viewSwitcher.getCurrentView();
            // In edit mode, changes are measured against editComment; when that is null, the
            // original text counts as empty.
            if (current.editing) {
                Comment edited = current.editComment;
                if (!(edited != null ? edited.text : "").equals(current.commentText.getText().toString())) {
                    draft = true;
                }
                else {
                    // the attached opinion was added, removed or replaced
                    boolean opinionChanged;
                    if (edited == null) {
                        opinionChanged = current.opinion != null;
                    }
                    else {
                        Opinion opinion = current.opinion;
                        Opinion original = edited.opinion;
                        // True when an opinion was added, removed or swapped for one with a
                        // different opinionId.
                        opinionChanged = (opinion != null && original == null)
                                || (original != null && opinion == null)
                                || (opinion != null && original.opinionId != opinion.opinionId);
                    }

                    if (opinionChanged) {
                        draft = true;
                    }
                    else if (edited == null) {
                        draft = !current.attachments.isEmpty();
                    }
                    else {
                        // an image missing from the original comment or a different image count
                        for (ArtifactPreview image : current.attachments) {
                            // Each current attachment must match an original artifactId. For
                            // example, with originals 7 and 9, current 7 and 8 fails on 8, while
                            // current 7 alone passes this loop and is then caught by the count
                            // check, 2 against 1.
                            boolean found = false;
                            if (edited.artifacts != null) {
                                for (ArtifactPreview originalImage : edited.artifacts) {
                                    if (originalImage.artifactId == image.artifactId) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                draft = true;
                                break;
                            }
                        }
                        if (!draft) {
                            int originalCount = edited.artifacts != null ? edited.artifacts.size() : 0;
                            draft = current.attachments.size() != originalCount;
                        }
                    }
                }
            }
            else {
                // For a new comment, any typed text, an attached opinion or any attachment counts
                // as a draft.
                draft = !current.commentText.getText().toString().isEmpty() || current.opinion != null || !current.attachments.isEmpty();
            }
        }

        // No only dismisses the prompt and keeps the user on the page; Yes dismisses it and then
        // runs the given action.
        if (draft) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.confirmation);
            builder.setMessage(R.string.dialogs_dlg_discard_changes);
            builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    action.run();
                }
            });
            builder.show();
            return true;
        }

        return false;
    }

    /**
     * Slides forward one page: from the list to add-comment, or from add-comment to add-opinion.
     * When add-opinion is now showing it is reset, so it always opens empty.
     */
    public void showAddComment()
    {
        viewSwitcher.setInAnimation(slideLeftIn);
        viewSwitcher.setOutAnimation(slideLeftOut);
        viewSwitcher.showNext();

        updateHeader();
        if (isAddOpinionShown())
            addOpinionView.reset();
    }

    public boolean isAddCommentShown()
    {
        return viewSwitcher.getCurrentView() instanceof AddCommentView;
    }

    public boolean isAddOpinionShown()
    {
        return viewSwitcher.getCurrentView() instanceof AddOpinionView;
    }

    /**
     * Slides back one page with the reverse animation and then refreshes the toolbar for the page
     * now shown.
     */
    public void showPreviousPage()
    {
        viewSwitcher.setInAnimation(slideRightIn);
        viewSwitcher.setOutAnimation(slideRightOut);
        viewSwitcher.showPrevious();

        updateHeader();
    }

    /**
     * Sets the toolbar title and action button for the current page. On the two add pages the
     * button is enabled only while their text field is non-empty. On the list the title shows
     * postsCount and is left unchanged while no thread is loaded.
     */
    public void updateHeader()
    {
        final Resources res = AppContainer.getInstance().appContext.getResources();

        if (isAddCommentShown())
        {
            toolbarTitle.setText(R.string.new_comment);
            addCommentButton.setText(res.getString(R.string.comment_post).toUpperCase());
            addCommentButton.setEnabled(!TextUtils.isEmpty(addCommentView.commentText.getText().toString()));
        }
        else if (isAddOpinionShown())
        {
            toolbarTitle.setText(R.string.add_opinion);
            addCommentButton.setText(res.getString(R.string.create).toUpperCase());
            addCommentButton.setEnabled(!TextUtils.isEmpty(addOpinionView.searchText.getText().toString()));
        }
        else
        {

            if (commentsThread != null)
                toolbarTitle.setText(res.getString(R.string.article_comments, commentsThread.postsCount));

            addCommentButton.setText(res.getString(R.string.new_comment).toUpperCase());
            addCommentButton.setEnabled(true);
        }
    }

    /**
     * The fields are set and bindHandler runs before the load starts, so child views already post
     * to this handler and the result consumers can read the stored service, article and id.
     */
    public void loadThread(Service service, Article article, String commentId)
    {
        this.service = service;
        this.threadModel = article;
        this.articleId = commentId;

        bindHandler();
        disposables.add(repository.loadArticleComments(service, article).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ThreadLoadedConsumer(this),
                new ThreadErrorToastConsumer(this)
        ));
    }

    /**
     * Keeps the view and its thread on the same service; commentsThread must be loaded first.
     */
    public void setService(Service service)
    {
        this.service = service;
        commentsThread.service = service;
    }

}
