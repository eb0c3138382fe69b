/*
 * Adapter for a RecyclerView that shows one article's comment thread. Row 0 is a header with the
 * article title, vote counts and proportional vote bars. Rows 1 to postCount show
 * thread.getPost(row - 1) through CommentHolder. CommentHolder.bindContent renders the text, date,
 * attachments and opinion block, and bind adds click listeners that report user actions as Handler
 * messages. updateVoteViews is shared by the header and the comment rows, so both tint their
 * arrows the same way.
 */
package app.bookmarks.collections;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.gallery.ArticleGalleryAdapter;
import app.comments.ArticleComments;
import app.comments.ArtifactPreview;
import app.comments.Comment;
import app.comments.PreviewItem;
import app.comments.VideoPreview;
import app.di.AppContainer;
import app.feed.card.TextStyler;
import app.issue.layout.PageInfo;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder;
import app.opinion.ui.OpinionViewHolder;
import app.pdf.glide.PdfGlideModule;
import app.ui.LinkTouchMethod;
import app.ui.misc.BindableViewHolder;
import app.ui.misc.RecyclingAdapter;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class CommentThreadAdapter extends RecyclingAdapter {
    private static final int TYPE_DEFAULT    = 0;
    private static final int TYPE_HEADER     = 1;
    private static final int TYPE_SHOW_MORE  = 2;
    private static final int TYPE_PLACEHOLDER = 3;

    /**
     * Both formats are built once, when the class is loaded, from the application context. They
     * use the locale and 12/24-hour setting in force at that moment.
     */
    public static final   java.text.DateFormat    dateFormat  = DateFormat.getMediumDateFormat(AppContainer.getInstance().appContext);
    public static final   java.text.DateFormat    timeFormat  = DateFormat.getTimeFormat(AppContainer.getInstance().appContext);

    public ArticleComments thread;

    public Handler handler;
    public Service service;

    /**
     * Writes both counters through formatted string resources, then tints the arrows. Down turns
     * red only when currentVote is -1, up turns green only when it is 1, and otherwise each arrow
     * gets neutralColor. For example, currentVote 0 leaves both arrows neutral. mutate() keeps the
     * tint from spreading to other drawables loaded from the same resource.
     */
    public static void updateVoteViews(int currentVote, int upCount, int downCount, ImageView upImage, ImageView downImage,
                                 TextView upCountView, TextView downCountView,
                                 int neutralColor) {
        Resources res = AppContainer.getInstance().appContext.getResources();
        upCountView.setText(res.getString(R.string.bump_it_counter, upCount));
        downCountView.setText(res.getString(R.string.dump_it_counter, downCount));

        downImage.getDrawable().mutate().setColorFilter(currentVote == -1
                        ? res.getColor(R.color.red) : res.getColor(neutralColor),
                PorterDuff.Mode.SRC_IN);

        upImage.getDrawable().mutate().setColorFilter(currentVote == 1
                        ? res.getColor(R.color.green) : res.getColor(neutralColor),
                PorterDuff.Mode.SRC_IN);
    }

    public CommentThreadAdapter(ArticleComments thread, Handler handler, Service service) {
        super();
        this.thread = thread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so a thread with no posts still has one row.
        return thread.postCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types are returned here: the header at row 0 and the default comment type
        // everywhere else.
        if (position == 0) {
            return TYPE_HEADER;

        } else {
            return TYPE_DEFAULT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // TYPE_SHOW_MORE inflates a layout and TYPE_PLACEHOLDER makes a zero-height full-width
        // view; both are wrapped in PlaceholderHolder, whose binds do nothing.
        switch (viewType) {
            case TYPE_DEFAULT: {
                return new CommentHolder(
                        inflater.inflate(R.layout.article_comments_comment, parent, false));
            }

            case TYPE_HEADER: {
                return new HeaderHolder(
                        inflater.inflate(R.layout.article_comments_header, parent, false));
            }

            case TYPE_SHOW_MORE: {
                View root = inflater.inflate(R.layout.article_comment_show_more, parent, false);
                return new PlaceholderHolder(root);
            }

            case TYPE_PLACEHOLDER: {
                View root = new View(parent.getContext());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0);
                root.setLayoutParams(p);
                return new PlaceholderHolder(root);
            }
        }

        // Any other view type falls back to a comment row.
        return new CommentHolder(inflater.inflate(R.layout.article_comments_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder.getItemViewType() == TYPE_HEADER) {
            HeaderHolder holder = (HeaderHolder) viewHolder;

            ArticleComments thread = this.thread;

            holder.titleView.setText(thread.articleTitle);

            CommentThreadAdapter.updateVoteViews(thread.currentVote, thread.likeVotes, thread.hateVotes,
                    holder.upImageView, holder.downImageView, holder.upCountView, holder.downCountView,
                    R.color.black);

            // The like and hate counts become LinearLayout weights, so the two bars split the row
            // in proportion. For example, 3 likes and 1 hate give widths of 75% and 25%. The cast
            // requires the bars to sit inside a LinearLayout.
            ViewGroup.LayoutParams lp = holder.upBarView.getLayoutParams();
            ((LinearLayout.LayoutParams)lp).weight = thread.likeVotes;
            holder.upBarView.setLayoutParams(lp);

            lp = holder.downBarView.getLayoutParams();
            ((LinearLayout.LayoutParams)lp).weight = thread.hateVotes;
            holder.downBarView.setLayoutParams(lp);

            // The listeners go on the parents of the vote images, so the whole container around
            // each image is the tap target.
            ViewGroup parent = (ViewGroup) holder.upImageView.getParent();
            parent.setOnClickListener(new NextPageListener(holder));

            parent = (ViewGroup) holder.downImageView.getParent();
            parent.setOnClickListener(new PrevPageListener(holder));

        } else {
            final CommentHolder holder = (CommentHolder) viewHolder;

            // Row 0 is the header, so adapter row N maps to post N-1. That index is also the
            // position that bind and its listeners receive.
            int commentIndex = position - 1;
            Comment comment = this.thread.getPost(commentIndex);
            holder.bind(commentIndex, comment, handler, service);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" Adapter ").append(CommentThreadAdapter.class.getName()).append(" CommentThreadAdapter");
        sb.append(" Count " + getItemCount());
        return sb.toString();
    }

    /**
     * Message payload for comment actions: the comment, a vote value, and a position.
     * VoteUpClickListener sends vote 1 with index + 1, which is the adapter row.
     */
    public static class CommentAction {
        public Comment comment;
        public int vote;
        public int position;

        public CommentAction(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the enclosing adapter instance the header was created by.
         */
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;

        public TextView titleView;
        public TextView upCountView;
        public TextView downCountView;
        public ImageView upImageView;
        public ImageView downImageView;

        public ImageView upBarView;
        public ImageView downBarView;

        public HeaderHolder(View root) {
            super(root);

            this.titleView = (TextView) root.findViewById(R.id.article_title);

            upCountView = (TextView) root.findViewById(R.id.vote_up_count);
            downCountView = (TextView) root.findViewById(R.id.vote_down_count);

            upImageView = (ImageView) root.findViewById(R.id.vote_up_image);
            downImageView = (ImageView) root.findViewById(R.id.vote_down_image);

            upBarView   = (ImageView) root.findViewById(R.id.vote_bar_up);
            downBarView = (ImageView) root.findViewById(R.id.vote_bar_down);
        }
    }

    /**
     * Common base for comment-row holders. The adapter calls the four-argument bind with the
     * comment's index, the comment and the shared handler and service.
     */
    public abstract static class CommentHolderBase extends BindableViewHolder {

        public CommentHolderBase(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, Comment item0, Handler handler, Service service);
    }

    public static class PlaceholderHolder extends CommentHolderBase {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, Comment item0, Handler handler, Service service) {

        }

        @Override
        public void bind() {

        }
    }

    /**
     * Holds the views of one comment row. bindContent fills in the content, and bind also attaches
     * the action listeners and vote state.
     */
    public static class CommentHolder extends CommentHolderBase {

        public final View                           headerLayout;
        public       View divider;
        public       View commentLayout;
        public       CommentsImages imagesView;
        public       CommentsImages videosView;
        public       View replyContainer;
        public       AvatarView avatarView;
        public       TextView usernameView;
        public       TextView postDateView;
        public       TextView textView;
        public final TextView                       textMoreView;
        public       ImageView voteUpView;
        public       ImageView voteDownView;
        public       TextView voteUpCountView;
        public       TextView voteDownCountView;
        public final View                           contextMenuView;

        /**
         * Optional in the layout. The reply and vote views are looked up only when it exists, so
         * otherwise they stay null, and bind(position, ...) relies on a layout that has it.
         */
        public final View                           actionFrame;
        public final ViewGroup                      opinionRoot;
        /**
         * Set by bindContent only when the comment has an opinion and showOpinions is true, and
         * reset to null when it has none. bind checks it to decide whether to rebind the opinion
         * listener.
         */
        public       OpinionViewHolder              opinionController;
        /**
         * Read from the feature flags once, when the holder is created, not on every bind.
         */
        public final boolean showOpinions = AppContainer.getInstance().getSessionManager().featureFlags.isOpinionEnabled();


        public CommentHolder(View root) {
            super(root);

            this.divider = root.findViewById(R.id.divider);

            this.headerLayout = root.findViewById(R.id.comment_layout_header);

            this.commentLayout = root.findViewById(R.id.comment_layout);

            this.imagesView = (CommentsImages) root.findViewById(R.id.comment_images);

            this.videosView = (CommentsImages) root.findViewById(R.id.comment_videos);

            this.avatarView = (AvatarView) root.findViewById(R.id.avatar);

            this.usernameView = (TextView) root.findViewById(R.id.username);
            this.postDateView = (TextView) root.findViewById(R.id.post_date);

            this.contextMenuView = root.findViewById(R.id.context_menu);

            this.textView = (TextView) root.findViewById(R.id.text);

            this.textMoreView = (TextView) root.findViewById(R.id.text_more);

            this.opinionRoot = (ViewGroup) root.findViewById(R.id.opinion_root_container);

            actionFrame = root.findViewById(R.id.comment_action_frame);

            if (actionFrame != null) {
                // The reply view's parent is used, so the tap area covers the whole reply
                // container.
                replyContainer    = (View)      root.findViewById(R.id.reply).getParent();
                voteUpView        = (ImageView) root.findViewById(R.id.vote_up);
                voteDownView      = (ImageView) root.findViewById(R.id.vote_down);
                voteUpCountView   = (TextView)  root.findViewById(R.id.vote_up_count);
                voteDownCountView = (TextView)  root.findViewById(R.id.vote_down_count);
            }

        }

        @Override
        public void bind() {
            PdfGlideModule.clearView(itemView.getContext(), avatarView);
        }

        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {
            // Must run first: it sets opinionController, which the check below reads.
            bindContent(position, comment, false);

            View parent = (View) this.voteUpView.getParent();
            parent.setOnClickListener(new VoteUpClickListener(this, comment, handler, position));

            parent = (View) this.voteDownView.getParent();
            parent.setOnClickListener(new ArticleOpenListener(this, comment, handler, position));

            this.replyContainer.setOnClickListener(new ArticleActionListener(this, handler, comment));

            this.contextMenuView.setOnClickListener(new CommentMenuClickListener(this, handler, comment, service));

            // Replaces the listener bindContent attached, so choosing an opinion posts a Handler
            // message through ItemChangeListener instead of clicking the row.
            if (opinionController != null) {
                OpinionBinder.bind(opinionController, new ItemChangeListener(this, handler));
            }

            CommentThreadAdapter.updateVoteViews(comment.currentVote, comment.likeVotes, comment.hateVotes,
                    this.voteUpView, this.voteDownView, this.voteUpCountView, this.voteDownCountView,
                    R.color.grey_1);

            // The count text colours match the arrow tints: green for an up vote, red for a down
            // vote, and grey_1 otherwise.
            voteUpCountView.setTextColor(comment.currentVote == 1
                    ? itemView.getResources().getColor(R.color.green) : itemView.getResources().getColor(R.color.grey_1));

            voteDownCountView.setTextColor(comment.currentVote == -1
                    ? itemView.getResources().getColor(R.color.red) : itemView.getResources().getColor(R.color.grey_1));

            // When service.expiryTime equals comment.accountNumber, both vote containers are
            // disabled.
            boolean isOwnComment = service.expiryTime == comment.accountNumber ? true : false;

            parent = (View) this.voteUpView.getParent();
            parent.setEnabled(!isOwnComment);

            parent = (View) this.voteDownView.getParent();
            parent.setEnabled(!isOwnComment);
        }

        public void bindContent(int position, Comment comment, boolean isFullScreenMode) {
            if (this.divider != null) {
                // Only the first comment (index 0) shows its divider. The others keep their space
                // but are not drawn.
                this.divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            TextStyler.INSTANCE.applySmallStyle(usernameView);
            TextStyler.INSTANCE.applySmallStyle(postDateView);
            TextStyler.INSTANCE.applyCaptionStyle(textView);
            TextStyler.INSTANCE.applyCaptionStyle(textMoreView);

            String userName = comment.getUserName();
            long timestamp = comment.timestamp;

            this.usernameView.setText(userName);

            String date = null;

            // A timestamp of -1 shows the not_posted_yet text. Otherwise the age is worked out
            // with whole-number division. For example, 90 minutes gives hours = 1, so "hours ago"
            // shows 1. 30 minutes gives hours = 0, so "minutes ago" shows 30. 24 hours or more
            // shows a bullet, then the date and time joined by a no-break space.
            if (timestamp != -1L) {
                int hours = (int) ((System.currentTimeMillis() - timestamp) / 3600000L);
                if (hours > 23) {
                    date = String.format("\u2022 %s\u00a0%s", dateFormat.format(timestamp), timeFormat.format(timestamp));
                } else if (hours > 0) {
                    date = AppContainer.getInstance().appContext.getResources().getString(R.string.hours_ago, hours);
                } else {
                    date = AppContainer.getInstance().appContext.getResources().getString(R.string.minutes_ago,
                            (int) ((System.currentTimeMillis() - timestamp) / 60000L));
                }

            } else {
                date = this.postDateView.getResources().getString(R.string.not_posted_yet);
            }

            postDateView.setText(date);

            // A deleted comment hides its avatar, header and action frame. Each is shown again for
            // a live comment, so a recycled holder is reset either way.
            avatarView.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            avatarView.setUser(userName, comment.userProfile != null ? comment.userProfile.photoUrl : "");

            this.headerLayout.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);

            if (this.actionFrame != null) {
                this.actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }

            // Hidden again on every bind, because holders are recycled. The length check further
            // down turns it back on only for long text.
            textMoreView.setVisibility(View.GONE);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Web URLs are auto-linked but can't be opened directly. LinkTouchMethod sends a tap
            // on a link to onUrlClick, which asks for confirmation before starting ACTION_VIEW. If
            // no activity can handle the link, the exception is caught and only printed.
            if (!isFullScreenMode) {
                textView.setAutoLinkMask(Linkify.WEB_URLS);
                textView.setLinksClickable(false);

                textView.setMovementMethod(LinkTouchMethod.create(new LinkTouchMethod.UrlClickListener() {
                    @Override
                    public void onUrlClick(final String url) {

                        AlertDialog.Builder builder = new AlertDialog
                                .Builder(CommentHolder.this.itemView.getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);

                        builder.setTitle(R.string.app_name);
                        String message = CommentHolder.this.itemView.getContext().getString(R.string.navigate_external_link, url);
                        builder.setMessage(message);
                        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    CommentHolder.this.itemView.getContext().startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                }));
            }

            int maxLines = 10;
            View root = itemView;
            String rawText;
            // Builds HTML for Html.fromHtml. A deleted comment shows an italic placeholder. A
            // reply to a live parent gets a bold @name prefix, with the name HTML-escaped.
            // comment.text is inserted as it is, so any markup in it is kept.
            if (comment.deleted) {
                String deleted = root.getResources().getString(R.string.deleted_comment);
                rawText = String.format("<i>%s</i>", deleted);

            } else {
                Comment p = comment.parent;
                if (p != null && !p.deleted) {
                    String parentUserName =   TextUtils.htmlEncode(p.getUserName());
                    String commentText    =   comment.text;

                    rawText = String.format("<b>@%s</b> %s", parentUserName, commentText);
                } else {
                    rawText = comment.text;
                }
            }

            if (!isFullScreenMode) {
                // Each pass replaces width with the current ancestor's width minus its left and
                // right padding and moves one level up. The loop stops once width is not positive
                // or there is no parent.
                int width = textView.getWidth();
                View parent = (View) textView.getParent();
                while (width > 0 && parent != null) {
                    int margins = parent.getPaddingLeft() + parent.getPaddingRight();
                    width = parent.getWidth() - margins;
                    parent = (View) parent.getParent();
                }

                // The row is not laid out yet, so the screen width minus commentLayout's padding
                // is used instead; a negative width found by the loop is subtracted too. For
                // example, 1080 - 60 - 20 + 0 = 1000.
                if (width <= 0) {
                    width = AppUtils.getScreenSize(AppContainer.getInstance().appContext).x
                            - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight() + width;
                }
                // Counts lines on the raw markup string, tags included, at the width found above.
                StaticLayout linesCounter = new StaticLayout(rawText, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
                // Past 10 lines, the text is cut at the last space before the end of line index 7
                // (maxLines - 3). For example, if that line ends at 400, the cut is lastIndexOf("
                // ", 399). If there is no space, the cut falls exactly at the line end. An
                // ellipsis is added and the "more" view is shown.
                if (linesCounter.getLineCount() > maxLines) {
                    textMoreView.setVisibility(View.VISIBLE);
                    int cutIndex = rawText.lastIndexOf(" ", linesCounter.getLineEnd(maxLines-3) - 1);
                    if (cutIndex < 0) {
                        cutIndex = linesCounter.getLineEnd(maxLines-3);
                    }
                    String shortText = rawText.substring(0, cutIndex) + "\u2026";
                    textView.setText(Html.fromHtml(shortText));
                } else {
                    textView.setText(Html.fromHtml(rawText));
                }
                // The listener is given the full, uncut text.
                textMoreView.setOnClickListener(new ExpandTextClickListener(this, rawText));
            } else {
                textView.setText(Html.fromHtml(rawText));
            }

            // The background reflects the vote balance. Deleted comments get grey_9. A tie uses
            // comment.avatarColor as a colour resource. For example, 5 likes against 2 hates picks
            // comment_like, and 2 against 5 picks comment_hate.
            int res = comment.deleted ? R.color.grey_9
                    : comment.likeVotes == comment.hateVotes ? comment.avatarColor
                    : comment.likeVotes > comment.hateVotes ? R.color.comment_like : R.color.comment_hate;
            commentLayout.setBackgroundResource(res);

            // The cast applies to density alone before the multiply. For example, a density of
            // 2.75 becomes 2, giving 40 px for a top-level comment and 80 px for a reply.
            int pl = (int) AppUtils.density * 20 * (comment.parent == null ? 1 : 2);

            commentLayout.setPadding(pl, commentLayout.getPaddingTop(), commentLayout.getPaddingRight(),
                    commentLayout.getPaddingBottom());

            // Computed after the padding above is set, so replies get narrower previews.
            int imageWidth = AppUtils.getScreenSize(AppContainer.getInstance().appContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight();

            // Cleared on every bind so a recycled row doesn't keep the previous comment's
            // previews.
            imagesView.removeAllViews();
            videosView.removeAllViews();

            // Previews are built only when comment.artifacts is non-empty. Then textArtifacts fill
            // imagesView and imageArtifacts fill videosView.
            boolean hasAttachments = comment.artifacts != null && comment.artifacts.size() > 0;
            if (hasAttachments) {
                hasAttachments = comment.textArtifacts != null && comment.textArtifacts.size() > 0;
                if (hasAttachments) {
                    final List<PageInfo> imageList = new ArrayList<>(comment.textArtifacts.size());
                    for (ArtifactPreview item : comment.textArtifacts) {
                        imageList.add(new PreviewItem(item));
                    }
                    if (!isFullScreenMode) {
                        imagesView.setListener(new ArticleImages.ImageClickListener() {
                            @Override
                            public void onImageClick(PageInfo image) {
                                // Opens a full-screen dialog with a gallery over the whole preview
                                // list, starting at the tapped item. A null image does nothing.
                                if (image != null) {
                                    final Dialog dlg = new Dialog(itemView.getContext(),
                                            android.R.style.Theme_Black_NoTitleBar);
                                    final ArticleGallery gallery = new ArticleGallery(itemView.getContext(), null);
                                    dlg.setContentView(gallery);
                                    dlg.setOnDismissListener(new GalleryDismissListener(CommentHolder.this, gallery));
                                    gallery.setAdapter(new ArticleGalleryAdapter(gallery, imageList, null));
                                    gallery.setCurrentItem(imageList.indexOf(image));
                                    dlg.show();
                                }
                            }
                        });
                    }
                    imagesView.populate(imageList, null, null, imageWidth);
                }
                hasAttachments = comment.imageArtifacts != null && comment.imageArtifacts.size() > 0;
                if (hasAttachments) {
                    List<PageInfo> videoList = new ArrayList<>();
                    for (ArtifactPreview item : comment.imageArtifacts) {
                        videoList.add(new PreviewItem(item));
                    }
                    if (!isFullScreenMode) {
                        videosView.setListener(new ArticleImages.ImageClickListener() {
                            @Override
                            public void onImageClick(PageInfo image) {
                                // Assumes every item here is a PreviewItem wrapping a
                                // VideoPreview. The activity is started from the application
                                // context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
                                VideoPreview item = (VideoPreview) ((PreviewItem) image).artifact;
                                Context context = AppContainer.getInstance().appContext;
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.videoUrl))
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    }
                    videosView.populate(videoList, null, null, imageWidth);
                }
            }

            // Each bind with an opinion builds a new OpinionViewHolder. Choosing an opinion
            // performs a click on the whole row.
            if (opinionRoot != null && showOpinions) {
                if (comment.opinion != null) {
                    this.opinionRoot.setVisibility(View.VISIBLE);
                    opinionController = new OpinionViewHolder(this.opinionRoot);

                    opinionController.bind(comment.opinion);
                    OpinionBinder.bind(opinionController, new OpinionBinder.OpinionListener() {
                        @Override
                        public void onSupportChanged() {
                        }

                        @Override
                        public void onOpinionSelected(Opinion opinion) {
                            CommentHolder.this.itemView.performClick();
                        }
                    });

                } else {
                    // Hiding is posted to the view's queue, so it happens after the current pass.
                    // The controller is cleared at once, so bind won't rebind it.
                    opinionRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            opinionRoot.setVisibility(View.GONE);
                        }
                    });
                    opinionController = null;
                }
            }
        }
    }
}
