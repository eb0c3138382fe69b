/*
 * Provides the comment composer for an article thread. It holds the typed text, an optional
 * opinion and a list of attachment previews, and turns them into a post or edit request. Callers
 * set the thread with setCommentsThread and assign a Handler, then call bindComment to edit an
 * existing comment or resetComment to start a new one. submitComment reads that shared state and,
 * depending on connectivity, goes through the comments API or a local task, with results delivered
 * to consumers on the main thread. Image uploads and submissions are tracked in one
 * CompositeDisposable.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.opinion.ui.Opinion;
import app.feed.comments.AddCommentClickListener;
import app.feed.comments.AttachmentErrorConsumer;
import app.feed.comments.CommentErrorConsumer;
import app.feed.comments.CommentMergeConsumer;
import app.feed.comments.DismissClickListener;
import app.feed.comments.ImageUploadConsumer;
import app.feed.comments.NoOpClickListener;
import app.feed.comments.NoOpClickListener2;
import app.feed.comments.PickImageClickListener;
import app.feed.comments.RemoveAttachmentClickListener;
import app.feed.comments.SendCommentClickListener;
import app.feed.comments.UploadImageCallable;
import app.comments.tasks.AddCommentMapper;
import app.comments.tasks.ArticleThreadRepository;
import app.comments.tasks.PostCommentTask;
import app.comments.ArticleComments;
import app.comments.ArtifactPreview;
import app.comments.Comment;
import app.view.util.AppUtils;
import app.catalog.net.ArticleCommentsApi;
import app.settings2.AppSettings;
import app.di.AppComponent2;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class AddCommentView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public LinearLayout attachmentList;
    /**
     * Attachments currently in the form; bindComment fills it from the edited comment, and
     * submitComment turns each artifactId into a fileIds parameter.
     */
    public ArrayList<ArtifactPreview> attachments;
    public ArticleComments commentsThread;
    public TextView commentText;
    public TextView countView;
    /**
     * Together with editing, this selects the request: editing true sends EditComment and false
     * sends PostComment, while the postId of editComment is passed whenever it is non-null.
     */
    public Comment editComment;
    public boolean editing;
    /**
     * Assigned from outside; submitComment sends message 200004 through it, so it must be set
     * before submitting.
     */
    public Handler handler;
    public Opinion opinion;
    public View opinionHolder;
    public TextView opinionText;
    public ProgressBar progressBar;
    public AppSettings settings;
    public ArticleThreadRepository threadRepository;
    public CompositeDisposable disposables = new CompositeDisposable();

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attachments = new ArrayList<>();
        // The graph is cast to AppComponent2, so construction throws a ClassCastException if the
        // container holds another graph type.
        AppComponent2 graph = (AppComponent2) AppContainer.getInstance().graph;
        this.threadRepository = graph.sessionState.get();
        this.settings = graph.preferences.get();
        LayoutInflater.from(context).inflate(R.layout.article_comments_add_view, this);
        View addPhoto = findViewById(R.id.comment_add_photo);
        View addVideo = findViewById(R.id.comment_add_video);
        View addOpinion = findViewById(R.id.comment_add_opinion);
        this.attachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        this.opinionText = (TextView) findViewById(R.id.opinion_text);
        this.countView = (TextView) findViewById(R.id.count);
        this.opinionHolder = findViewById(R.id.opinion_holder);
        this.commentText = (TextView) findViewById(R.id.comment_text);
        this.progressBar = (ProgressBar) findViewById(R.id.upload_progress);
        // Progress values set on this bar are measured against a maximum of 100.
        this.progressBar.setMax(100);
        // 0 and 8 are View.VISIBLE and View.GONE, so the opinion button appears only when the
        // feature flag is on.
        addOpinion.setVisibility(this.settings.featureFlags.isOpinionEnabled() ? 0 : 8);
        this.commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Handler handler = AddCommentView.this.handler;
                if (handler != null) {
                    // Reports empty versus non-empty text: 200002 once any character is present
                    // and 200003 when the field becomes empty; nothing is sent while no handler is
                    // set.
                    handler.sendEmptyMessage(editable.length() > 0 ? 200002 : 200003);
                }
            }
        });
        addPhoto.setOnClickListener(new PickImageClickListener(this));
        addVideo.setOnClickListener(new AddCommentClickListener(this));
        addOpinion.setOnClickListener(new SendCommentClickListener(this));
        // Setting any click listener makes these views clickable, so taps on them are consumed
        // here instead of reaching views underneath.
        findViewById(R.id.bottom_panel).setOnClickListener(NoOpClickListener.INSTANCE);
        this.opinionHolder.setOnClickListener(NoOpClickListener2.INSTANCE);
        findViewById(R.id.remove_opinion).setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Returns true when online; otherwise it shows a long toast with the connection error text and
     * returns false, leaving the caller to stop.
     */
    public final boolean checkConnectionAndShowDialog() {
        if (!AppUtils.isNetworkConnected()) {
            Context context = getContext();
            Toast.makeText(context, AppContainer.getInstance().appContext.getResources().getString(R.string.error_problem_internet_connection), 1).show();
            return false;
        }
        return true;
    }

    public final ImageView createPreview(ArtifactPreview artifactPreview, ViewGroup parent) {
        // The item is inflated with the parent only for layout parameters (attachToRoot false), so
        // the caller must add it itself; the preview's click listener is handed the item view and
        // its artifact.
        View itemView = LayoutInflater.from(this.attachmentList.getContext()).inflate(R.layout.add_comment_attachment_preview, parent, false);
        ImageView preview = (ImageView) itemView.findViewById(R.id.preview);
        preview.setOnClickListener(new RemoveAttachmentClickListener(this, itemView, artifactPreview));
        return preview;
    }

    public void submitComment() {
        // The keyboard is hidden before the null check, so it closes even when no thread is set
        // and nothing is sent.
        InputMethodManager imm = (InputMethodManager) AppContainer.getInstance().appContext.getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.commentText.getWindowToken(), 0);
        if (this.commentsThread == null) {
            return;
        }
        this.handler.sendEmptyMessage(200004);
        CompositeDisposable disposables = this.disposables;
        ArticleThreadRepository repository = this.threadRepository;
        ArticleComments thread = this.commentsThread;
        Service service = thread.service;
        boolean editing = this.editing;
        Comment editComment = this.editComment;
        String text = this.commentText.getText().toString();
        Opinion opinion = this.opinion;
        ArrayList<ArtifactPreview> attachments = this.attachments;
        // The same action name is used by both the API call and the offline task.
        String action = editing ? "EditComment" : "PostComment";
        Single result;
        if (AppUtils.isNetworkConnected()) {
            String threadId = thread.issueId;
            String objectId = thread.articleId;
            String objectType = thread.articleTitle;
            // Each attachment appends its own parameter, so artifactIds 5 and 9 give
            // "&fileIds=5&fileIds=9", and an empty list sends an empty string.
            String fileIds = "";
            for (ArtifactPreview attachment : attachments) {
                fileIds = fileIds + "&fileIds=" + String.valueOf(attachment.artifactId);
            }
            // Optional parts are passed as null: the postId when there is no editComment, and both
            // opinion fields when no opinion is attached; the opinionId is sent as a string.
            result = ArticleCommentsApi.addComment(service, action, threadId, editComment != null ? editComment.postId : null, objectId, objectType, text, opinion != null ? opinion.text : null,
                    opinion != null ? String.valueOf(opinion.opinionId) : null, fileIds);
        } else {
            // Offline: queue the comment locally
            PostCommentTask task = new PostCommentTask(repository, editing, editComment, action, thread, text, opinion, attachments);
            // No subscribeOn is applied, so the callable runs on the thread that subscribes below,
            // which is the caller of submitComment.
            result = ((Single) Single.fromCallable(task)).flatMap(new AddCommentMapper(editing, editComment, text, opinion, attachments, thread));
        }
        // Both branches switch to the main thread so the consumers can touch views; the
        // subscription is kept in disposables.
        disposables.add(result.observeOn(AndroidSchedulers.mainThread()).subscribe(new CommentMergeConsumer(this), new CommentErrorConsumer(this)));
    }

    public void bindComment(Comment comment) {
        this.editComment = comment;
        this.editing = true;
        // Clearing first makes a repeated bind replace the previous attachments rather than append
        // to them; a null artifacts list leaves the form with none.
        this.attachments.clear();
        List<ArtifactPreview> list = comment.artifacts;
        if (list != null) {
            Collection<ArtifactPreview> artifacts = list;
            this.attachments.addAll(artifacts);
        }
        this.attachmentList.removeAllViews();
        this.attachmentList.setVisibility(this.attachments.size() > 0 ? 0 : 8);
        for (ArtifactPreview artifact : this.attachments) {
            ImageView image = createPreview(artifact, this.attachmentList);
            this.attachmentList.addView((View) image.getParent());
            // The size segment of the URL is rewritten with dimensions capped at screenWidth, so
            // "w1600-h900" with a screenWidth of 1080 becomes "w1080-h900"; the height is also
            // capped by screenWidth.
            Glide.with(image.getContext()).load(artifact.previewUrl.replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s", Integer.valueOf(artifact.previewWidth > ArtifactPreview.screenWidth ? ArtifactPreview.screenWidth : artifact.previewWidth), Integer.valueOf(artifact.previewHeight > ArtifactPreview.screenWidth ? ArtifactPreview.screenWidth : artifact.previewHeight)))).into(image);
        }
        Opinion opinion = comment.opinion;
        if (opinion != null) {
            setOpinion(opinion);
        } else {
            // Without this, an opinion from an earlier bind would stay attached to the edit.
            this.opinion = null;
            this.opinionHolder.setVisibility(View.GONE);
        }
        // Comment text is held as HTML and shown as styled text; submitComment later reads it back
        // with toString, which drops the markup.
        this.commentText.setText(Html.fromHtml(comment.text));
    }

    public void resetComment(Comment comment) {
        // Leaves editing false so the next submit posts a new comment, while editComment still
        // takes the given value.
        this.editing = false;
        this.editComment = comment;
        this.attachments.clear();
        this.attachmentList.removeAllViews();
        this.commentText.setText("");
        this.opinion = null;
        this.opinionHolder.setVisibility(View.GONE);
    }

    public void uploadImage(Uri data) {
        this.progressBar.setVisibility(View.VISIBLE);
        // The callable runs on the IO scheduler; the success and failure consumers run on the main
        // thread, and both are given this view.
        this.disposables.add(Single.fromCallable(new UploadImageCallable(this, data)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ImageUploadConsumer(this, data), new AttachmentErrorConsumer(this)));
    }

    public void setCommentsThread(ArticleComments commentsThread) {
        this.commentsThread = commentsThread;
    }

    /**
     * The opinion must be non-null, since its fields are read directly to fill the count and text.
     */
    public void setOpinion(Opinion opinion) {
        this.opinion = opinion;
        this.opinionHolder.setVisibility(View.VISIBLE);
        this.countView.setText(String.valueOf(opinion.followersCount));
        this.opinionText.setText(opinion.text);
    }
}
