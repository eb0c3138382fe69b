/*
 * Binds an ArticleFeedItem to an article card. The outer bind stores the service and delegates to
 * the inner bind, which resets the card and fills the title, counters, status line, tags,
 * description, cover image and downloaded icon. The outer bind then fills the social panel from
 * the item's social data, the article's playable asset or its section, and finally invokes
 * callback. boundItem, service and the socialInfoBody tag are state kept between binds and read by
 * the click listeners created here. The cover image is sized at once, or after a post when the
 * image view has no width yet. ArticleCardBounds is a plain value holder of eight ints.
 */
package app.channel.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.view.AvatarView;

import app.bookmarks.collections.CommentThreadAdapter;
import app.comments.Comment;
import app.comments.UserComments;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.ImagePage;
import app.issue.layout.Issue;
import app.issue.layout.PageInfo;
import app.issue.layout.PageRect;
import app.nav.NavigationBarController.NavigationButtonType;
import app.pdf.glide.PdfGlideModule;
import j.a.a.a.o1.a3.p.transform.TopCropInsideTransformation;
import j.a.a.a.o1.a3.p.transform.VideoLogoTransformation;
import app.settings2.AppSettings;
import app.ui.DebouncedClickListener;
import app.view.util.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Card view holder for an article feed item. Every view field may be null when the inflated layout
 * lacks that id, so each use is guarded, except titleView and imageView inside layoutForMeasure.
 */
public class FeedArticleCardViewHolder extends ArticleViewHolder<ArticleFeedItem> {
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView downloadedIconView;
    public final ImageView imageView;
    public final TextView statusView;
    public final TextView statusLine2View;
    public final AvatarView statusAvatar;
    public final View statusFrame;
    public final View articleStatusLine;
    public final ImageView contextMenuView;
    public final ViewGroup socialInfoBody;
    public final View socialInfoInfo;
    /**
     * Falls back to imageView in the constructor when the layout has no separate image container,
     * so hiding the container may hide the image view itself.
     */
    public final ImageView socialInfoIcon;
    public final View imageContainer;
    public final View divider;
    public final TextView similarCaptionView;
    public final TextView commentsCaptionView;
    public final TextView commentsCountView;
    public final TextView similarCountView;
    public final TextView socialInfoText;
    public final TextView authorView;
    public final ImageView bookmarkIcon;
    public final TagsPanel tagsPanel;
    /**
     * Set by the outer bind; read by bindCommentPreview for the avatar and by CardClickListener
     * type 1 for the share check. It stays null when only the inner bind is called.
     */
    public Service service;
    /**
     * Built in code rather than found in the layout; it is added to socialInfoBody only when
     * bookmarks carry at least one comment.
     */
    public final SocialInfoBookmark socialInfoBookmark;
    /**
     * Inflated once in the constructor and reused: each bindCommentPreview moves this one view
     * into socialInfoBody.
     */
    public final CommentThreadAdapter.CommentHolder commentPreview;
    /**
     * Last item given to the inner bind; the bookmark branch writes its isHighlighted flag, and
     * comment preview clicks read its article.
     */
    public ArticleFeedItem boundItem;
    /**
     * Defaults to CardNoopCallback.INSTANCE; invoked with this holder as the last step of the
     * outer bind.
     */
    public Function1<? super FeedArticleCardViewHolder, Unit> callback;
    public final AppSettings appSettings;

    /**
     * Cancels any pending cover load when the card is unbound.
     */
    @Override
    public void unbind() {
        clearImage();
    }

    /**
     * Hook for subclasses: when it returns false, the inner bind hides the description even if
     * text exists.
     */
    public boolean allowsDescription() {
        return true;
    }

    /**
     * Hook read by layoutForMeasure: when true, the divider is hidden once a cover image is shown.
     */
    public boolean hidesDivider() {
        return true;
    }

    /**
     * Hook read twice: the inner bind hides the description when a top image exists, and
     * layoutForMeasure hides it again after sizing the image.
     */
    public boolean hidesDescription() {
        return true;
    }

    @Override
    public void bind(Service service, ArticleFeedItem model, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        // Stored first so that bindCommentPreview, called below, and later share clicks see this
        // card's service.
        this.service = service;
        bind(model, listener, imageLoader, articlePreviewLayoutManager, mode);


        UserComments socialData = model.socialData;
        HomeFeedSection section = model.section;
        // Three sources are tried in order and the first that applies fills the panel: social data
        // (when the panel exists), then the article's playable asset, then the section header.
        if (socialData != null && socialInfoBody != null) {
            // The tag holds the social data last bound. The inner bind hides the social views and
            // clears the tag, so they are rebuilt on every bind.
            if (!Intrinsics.areEqual(socialData, socialInfoBody.getTag())) {
                // Rebind social data
                socialInfoBody.setTag(socialData);
                // Clears whatever the previous bind placed in the panel and starts with the header
                // hidden and the default icon visible; the branches below switch on what they
                // need.
                socialInfoBody.removeAllViews();
                socialInfoBody.setVisibility(View.GONE);
                if (socialInfoInfo != null) {
                    socialInfoInfo.setVisibility(View.GONE);
                }
                if (socialInfoIcon != null) {
                    socialInfoIcon.setVisibility(View.VISIBLE);
                }
                // Records whether the header line already has its icon and text, so later branches
                // leave it alone.
                boolean showedDefault = false;

                // In TopNews mode a non-displayable section takes the header: the section title is
                // shown with the icon hidden, and no later branch replaces it.
                if (mode == ViewMode.TopNews && section != null && !section.isDisplayable()) {
                    showedDefault = true;
                    if (socialInfoInfo != null) {
                        socialInfoInfo.setVisibility(View.VISIBLE);
                    }
                    if (socialInfoIcon != null) {
                        socialInfoIcon.setVisibility(View.GONE);
                    }
                    if (socialInfoText != null) {
                        socialInfoText.setText(section.title);
                    }

                }

                // The user's own post wins: when it exists, bookmarks, votes and other users'
                // posts are not checked at all.
                if (socialData.userPost != null) {
                    // Bind my posts data
                    if (!showedDefault) {
                        if (socialInfoInfo != null) {
                            socialInfoInfo.setVisibility(View.VISIBLE);
                        }
                        if (socialInfoIcon != null) {
                            socialInfoIcon.setImageResource(R.drawable.ic_commented_small);
                        }
                        if (socialInfoText != null) {
                            socialInfoText.setText(R.string.commented);
                        }
                    }

                    // Replaces the panel content with the preview of the user's own post.
                    this.bindCommentPreview(socialData.userPost, listener);
                } else {
                    // Bookmarks come before votes; other users' posts are checked afterwards
                    // whichever of the two applied.
                    if (socialData.bookmarks != null) {
                        // Bind bookmarks data
                        if (!showedDefault) {
                            showedDefault = true;
                            if (socialInfoInfo != null) {
                                socialInfoInfo.setVisibility(View.VISIBLE);
                            }
                            if (socialInfoIcon != null) {
                                socialInfoIcon.setImageResource(R.drawable.ic_bookmark_black_24dp);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(R.string.bookmarked);
                            }
                        }

                        // Adding bookmark
                        UserComments.Bookmarks bookmarks = socialData.bookmarks;
                        // The bookmark view is shown only when at least one bookmarked comment
                        // exists, and only the first one is displayed.
                        if (bookmarks.comments != null && bookmarks.comments.size() > 0) {
                            socialInfoBody.addView(socialInfoBookmark);
                            socialInfoBody.setVisibility(View.VISIBLE);
                            SocialInfoBookmark bookmarkView = this.socialInfoBookmark;
                            // The null case is unreachable here because the enclosing check
                            // already requires a non-empty list.
                            UserComments.Bookmarks.CommentAuthor firstBookmark = bookmarks.comments != null && bookmarks.comments.size() > 0 ? bookmarks.comments.get(0) : null;

                            String username = firstBookmark.nickname;

                            TextView txtUsername = bookmarkView.usernameView;
                            txtUsername.setText(username);
                            if (txtUsername != null) {
                                // Sizes follow the user's text scale: with a scale of 2, the name
                                // is 16 sp and the body 18 sp.
                                txtUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 14);
                                txtUsername.setLineSpacing(0, 1.1f);
                            }
                            TextView textBody = bookmarkView.bodyView;
                            if (textBody != null) {
                                textBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 16);
                            }
                            bookmarkView.avatarView.setAvatar(username, firstBookmark.photoUrl);

                            TextView txtMore = bookmarkView.moreTextView;

                            // The body is capped at ten lines ending in an ellipsis, with no
                            // "more" link.
                            txtMore.setVisibility(View.GONE);
                            TextView txtTextView = bookmarkView.bodyView;
                            txtTextView.setEllipsize(TextUtils.TruncateAt.END);

                            TextView txtText = bookmarkView.bodyView;
                            txtText.setMaxLines(10);

                            TextView textView = bookmarkView.bodyView;
                            // Wraps the comment in double quotes, so Hello becomes "Hello".
                            textView.setText(String.format("\"%s\"", firstBookmark.text));
                        }

                        // The bound item is marked highlighted exactly when the bookmark sits in
                        // at least one collection.
                        if (boundItem != null) {
                            boundItem.isHighlighted = !bookmarks.labels.isEmpty();
                        }

                        // Collection names replace the "bookmarked" text, joined with commas:
                        // labels A and B give "A, B". The labels list is read without a null
                        // check.
                        if (!bookmarks.labels.isEmpty()) {
                            StringBuilder collectionsList = new StringBuilder();
                            for (String label : bookmarks.labels) {
                                if (collectionsList.length() > 0) {
                                    collectionsList.append(", ");
                                }
                                collectionsList.append(label);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(collectionsList.toString());
                            }
                        }
                    } else if (socialData.hasVotes && !showedDefault) {
                        // Bind votes data
                        showedDefault = true;
                        if (socialInfoInfo != null) {
                            socialInfoInfo.setVisibility(View.VISIBLE);
                        }
                        if (socialInfoIcon != null) {
                            socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                        }
                        if (socialInfoText != null) {
                            socialInfoText.setText(R.string.bumped);
                        }
                    }
                    // Other users' posts show a preview even after bookmarks; bindCommentPreview
                    // empties the panel first, so it replaces any bookmark view added above.
                    if (socialData.otherUserPosts != null) {
                        // Bind others posts data
                        if (!showedDefault) {
                            if (socialInfoInfo != null) {
                                socialInfoInfo.setVisibility(View.VISIBLE);
                            }
                            if (socialInfoIcon != null) {
                                socialInfoIcon.setImageResource(R.drawable.ic_bump_filled_small);
                            }
                            if (socialInfoText != null) {
                                socialInfoText.setText(R.string.bumped);
                            }
                        }
                        this.bindCommentPreview(socialData.otherUserPosts, listener);
                    }
                }

            }
        } else if (model.article.findPlayableAsset() != null) {
            this.bindCommentPreview(model.article.findPlayableAsset(), listener);
        } else if (section != null && socialInfoBody != null) {
            // The section is stored as the tag. The inner bind clears it, so each bind rebuilds
            // the section header.
            if (!Intrinsics.areEqual(section, socialInfoBody.getTag())) {
                // Rebind social data
                socialInfoBody.setTag(section);
                socialInfoBody.removeAllViews();
                socialInfoBody.setVisibility(View.GONE);

                // Only a non-displayable section puts its title in the header; otherwise the panel
                // and header stay as the inner bind left them.
                if (!section.isDisplayable()) {
                    if (socialInfoInfo != null) {
                        socialInfoInfo.setVisibility(View.VISIBLE);
                    }
                    if (socialInfoIcon != null) {
                        socialInfoIcon.setVisibility(View.GONE);
                    }
                    if (socialInfoText != null) {
                        socialInfoText.setText(section.title);
                    }
                }
            }
        }

        // Runs after every view is set, so a callback sees the fully bound card.
        this.callback.invoke(this);
    }

    /**
     * Does nothing when the layout has no social panel. Otherwise it clears the panel, moves the
     * shared preview view into it, shows it and wires its two click targets to this preview.
     */
    public final void bindCommentPreview(Comment preview, IssueListCallbacks listener) {
        if (this.socialInfoBody == null) {
            return;
        }
        this.socialInfoBody.removeAllViews();
        View itemView = this.commentPreview.itemView;
        this.socialInfoBody.addView(itemView);
        this.socialInfoBody.setVisibility(View.VISIBLE);
        this.commentPreview.bindContent(0, preview, true);
        // Tapping the preview opens the article caption at this post through CardClickListener
        // type 0.
        itemView.setOnClickListener(new CardClickListener(0, this, listener, preview));
        this.commentPreview.commentLayout.setBackgroundResource(R.drawable.comments_preview_rounded_bg);
        Service currentService = this.service;
        if (currentService != null) {
            String str = currentService.title;
            // The avatar name falls back to the service host when the title is null or empty.
            String displayTitle = str == null || str.length() == 0 ? currentService.host : currentService.title;
            ((AvatarView) this.commentPreview.itemView.findViewById(R.id.write_comment_avatar)).setAvatar(displayTitle, currentService.token);
        }
        // The write-comment view uses CardClickListener type 1, which checks the service's share
        // permission before opening article details.
        View writeComment = this.commentPreview.itemView.findViewById(R.id.write_comment);
        writeComment.setOnClickListener(new CardClickListener(1, this, listener, preview));
    }

    /**
     * Fills every part of the card except the social panel content. It starts by dropping the old
     * image and resetting text sizes, so a recycled holder does not keep the previous item's look.
     */
    public void bind(ArticleFeedItem articleCardView, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, ViewMode mode) {
        clearImage();

        resetViews();

        Article article = articleCardView.article;
        ArticleFeedItem.Config config = articleCardView.config;
        if (config == null) {
            // An item without config gets a default one built with six false flags, so every later
            // config read is non-null.
            config = new ArticleFeedItem.Config(false, false, false, false, false, false, 63);
        }
        this.boundItem = articleCardView;
        // Hiding the panel here keeps a recycled card from showing the old social content when the
        // outer bind is not used.
        if (this.socialInfoBody != null) {
            this.socialInfoBody.setVisibility(View.GONE);
            this.socialInfoBody.setTag(null);
        }
        if (this.socialInfoInfo != null) {
            // The header line shows only for items already flagged as highlighted.
            this.socialInfoInfo.setVisibility(articleCardView.isHighlighted ? View.VISIBLE : View.GONE);
        }
        //For Title
        String title = "";
        // A missing headline or headline text leaves an empty title.
        if (article.getHeadline() != null) {
            ArticleLabel headlineLabel = article.getHeadline();
            title = headlineLabel.text;
            if (title == null) {
                title = "";
            }
        }
        TextFormatter textUtils = TextFormatter.INSTANCE;
        TextView titleTextView = this.titleView;
        Context context = titleTextView.getContext();
        // The article's delimiter, or an empty string, is passed as the text to highlight along
        // with its keywords.
        titleTextView.setText(textUtils.highlightText(context, title, article.delimiter != null ? article.delimiter : "", article.keywords, 0));

        if (this.commentsCountView != null) {
            // The comment counter shows only when pageOffset is positive and comments are enabled
            // by feature flag; a pageOffset of 3 displays "3".
            final boolean isSocialAvailable = article.pageOffset > 0 && this.appSettings.featureFlags.isCommentsEnabled();
            if (isSocialAvailable) {
                this.commentsCountView.setVisibility(View.VISIBLE);
                this.commentsCountView.setText(String.valueOf(article.pageOffset));
                this.commentsCountView.setOnClickListener(
                    new ArticleCaptionClickListener(this, article, listener, config));
            } else {
                this.commentsCountView.setVisibility(View.GONE);
            }
            if (this.commentsCaptionView != null) {
                TextView captionView = this.commentsCaptionView;

                // The caption is the plural string for the same count, lowercased in the default
                // locale. It shows only with the counter and when config does not hide it, but its
                // listener is attached in either case and receives the availability flag.
                String caption = captionView.getResources().getQuantityString(R.plurals.comments, article.pageOffset);
                String lowerCaption = caption.toLowerCase(Locale.getDefault());
                captionView.setText(lowerCaption);
                captionView.setVisibility((isSocialAvailable && !config.hideCommentsCaption)
                    ? View.VISIBLE : View.GONE);
                captionView.setOnClickListener(
                    new ActionButtonClickListener(isSocialAvailable, this, article, listener, config));
            }
        }

        if (this.similarCountView != null) {
            // The similar-stories counter needs a positive priority and the show-similar reading
            // setting; its text is the more_articles string formatted with that priority.
            final boolean isSimilarAvailable = article.priority > 0 && this.appSettings.readingSettings.getShowSimilarArticle();
            if (isSimilarAvailable) {
                this.similarCountView.setVisibility(View.VISIBLE);
                TextView similarView = this.similarCountView;
                String similarText = this.similarCountView.getResources().getString(R.string.more_articles, Integer.valueOf(article.priority));
                similarView.setText(similarText);
                this.similarCountView.setOnClickListener(
                    new ArticleSaveClickListener(this, article, listener, config));
            } else {
                this.similarCountView.setVisibility(View.GONE);
            }
            if (this.similarCaptionView != null) {
                // Like the comments caption, shown only together with the counter and when config
                // allows, with the listener always attached.
                this.similarCaptionView.setVisibility((isSimilarAvailable
                    && !config.hideSimilarStoriesCaption) ? View.VISIBLE : View.GONE);
                this.similarCaptionView.setOnClickListener(
                    new ActionForwardClickListener(isSimilarAvailable, this, article, listener, config));
            }
        }

        // The status line is re-anchored only when it and the status view share a parent.
        if (this.statusFrame != null) {
            ViewParent statusParent = this.statusView != null ? this.statusView.getParent() : null;
            if (Intrinsics.areEqual(statusParent, this.articleStatusLine != null ? this.articleStatusLine.getParent()
                : null)) {
                boolean issueHasImage = article.issue != null && article.issue.hasImageUrl();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // RelativeLayout rule 1 places the line to the right of the status view when the
                // issue has an image, and rule 3 places it below otherwise.
                params.addRule(issueHasImage ? 1 : 3, R.id.status);
                if (issueHasImage && this.tagsPanel != null) {
                    // With an issue image and a tags panel, the line also goes below the tags;
                    // alignWithParent lets it fall back to the parent edge when that anchor is
                    // gone.
                    params.addRule(3, R.id.tags_panel);
                    params.alignWithParent = true;
                }

                if (this.articleStatusLine != null) {
                    this.articleStatusLine.setLayoutParams(params);
                }
            }
        }
        if (this.tagsPanel != null) {
            final TagsPanel tags = this.tagsPanel;

            // With no annotations the panel becomes INVISIBLE, not GONE, so it still takes up its
            // space.
            if (article.annotations.isEmpty()) {
                tags.setVisibility(View.INVISIBLE);
            } else {
                tags.setVisibility(View.VISIBLE);
            }
            final float textSize = AppUtils.getTextSizePx(14);
            tags.setClickable(true);
            tags.setListener(new TagsPanelListener(listener));
            tags.setExplicitTextSize(textSize);
            tags.setTags(article.annotations);
        }
        // Status is made visible before the three cases below, which may hide it again.
        if (this.statusView != null && this.statusView.getVisibility() != View.VISIBLE) {
            this.statusView.setVisibility(View.VISIBLE);
        }
        // Exactly one of three cases runs: an author, an issue, or neither. Each sets the click
        // action for the avatar and both status lines.
        if (article.author != null) {
            if (this.statusView != null) {
                this.statusView.setText(article.author.getCreatorName());
                // Drops any drawables left on the status view by a previous bind.
                this.statusView.setCompoundDrawables(
                    null,
                            null,
                            null,
                            null
                );
            }

            if (this.statusLine2View != null) {
                View itemView = this.itemView;
                Context itemContext = itemView.getContext();
                this.statusLine2View.setText(textUtils.formatRelativeTime(itemContext, article.author.getCreated()));
            }

            if (this.statusAvatar != null) {
                this.statusAvatar.setVisibility(View.VISIBLE);
                String authorName = article.author.getCreatorName();
                String iconUrl = article.author.getIconUrl();
                this.statusAvatar.setAvatar(authorName, iconUrl);
            }

            // Tapping the status views runs the source action for this article.
            this.setClickAction(new ArticleSourceAction(listener, article));
        } else if (article.issue != null) {
            // Tapping the status views runs the reload action; the author avatar is hidden since
            // there is no author.
            this.setClickAction(new ArticleReloadAction(this, article, listener));
            if (this.statusAvatar != null) {
                this.statusAvatar.setVisibility(View.GONE);
            }

            Issue issue = article.issue;
            if (issue != null) {
                CharSequence subtitle;
                // The second line shows the issue date by default. With the config flag set, it
                // shows the subhead text, falling back to the issue title and then to an empty
                // string.
                if (!config.showIssueAuthorOrPublicationNameInsteadDate) {
                    View itemView = this.itemView;
                    Context itemContext = itemView.getContext();
                    subtitle = textUtils.formatIssueDate(itemContext, issue);
                } else {
                    ArticleLabel byline = article.findSubhead();
                    String displaySubtitle;
                    if (byline == null || (displaySubtitle = byline.text) == null) {
                        Issue currentIssue = article.issue;
                        displaySubtitle = currentIssue != null ? currentIssue.getTitle() : null;
                    }
                    subtitle = displaySubtitle != null ? displaySubtitle : "";
                }

                if (this.statusLine2View != null) {
                    this.statusLine2View.setText(subtitle);
                }
            }
            if (this.statusView != null) {
                TextView issueTitleView = this.statusView;
                issueTitleView.setCompoundDrawables(null, null, null, null);
                // Issue title rules: hidden when config says so; outside SmartFlow, the issue
                // source is shown, in search form in Search mode; in SmartFlow, the subhead when
                // present, otherwise hidden.
                if (config.hideIssueTitle) {
                    issueTitleView.setVisibility(View.GONE);
                    issueTitleView.setText(null);
                } else if (mode != ViewMode.SmartFlow && issue != null) {
                    boolean isSearch = mode == ViewMode.Search;
                    textUtils.setIssueSource(issue, issueTitleView, isSearch);
                } else if (article.findSubhead() != null) {
                    ArticleLabel label = article.findSubhead();
                    issueTitleView.setText(label.text);
                    issueTitleView.setVisibility(View.VISIBLE);
                } else {
                    issueTitleView.setVisibility(View.GONE);
                    issueTitleView.setText(null);
                }
            }
        } else {
            // With neither author nor issue, the status text is cleared and taps run the load
            // action.
            if (this.statusView != null) {
                this.statusView.setText(null);
            }
            this.setClickAction(new ArticleLoadAction(this, article, listener));
        }
        final Article itemArticle = articleCardView.article;
        ImageView contextMenu = this.contextMenuView;
        if (contextMenu != null) {

            // The overflow view opens the options menu through a debounced listener.
            contextMenu.setOnClickListener(new ArticleLinkClickListener(listener, itemArticle));
        }

        // A debounced tap anywhere on the card marks the article together with its cover page.
        this.itemView.setOnClickListener(new DebouncedClickListener(){

            @Override
            public void onDebouncedClick(View v) {
                FeedArticleCardViewHolder.markArticleCover(FeedArticleCardViewHolder.this, itemArticle, listener);
            }
        });
        // When selectPage returns null, coverPage stays null and the selection runs again on the
        // next bind.
        if (itemArticle.coverPage == null) {
            // Resolve the top image once and keep it on the article
            itemArticle.coverPage = articlePreviewLayoutManager.selectPage(itemArticle);
        }

        final boolean hasTopImage = itemArticle.coverPage != null;
        if (this.descriptionView != null) {
            CharSequence description = buildDescription(itemArticle);

            // The description hides when a top image exists and this class hides descriptions, or
            // when it is empty; && binds tighter than ||. It also needs allowsDescription to be
            // true.
            boolean hideDescription = hasTopImage && hidesDescription() || description.length() == 0;
            if (!hideDescription && allowsDescription()) {
                if (this.descriptionView != null) {
                // Description styling: 16 sp plus the text scale, Merriweather unless the system
                // font is chosen, and 1.3 line spacing.
                this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 16);
                    AppContainer container = AppContainer.getInstance();
                    AppSettings settings = container.getSessionManager();
                    if (!settings.readingSettings.systemFont) {
                        this.descriptionView.setTypeface(ResourcesCompat.getFont(this.descriptionView.getContext(), R.font.merriweather));
                    }
                    this.descriptionView.setLineSpacing(0, 1.3f);
                }

                this.descriptionView.setText(description);
                this.descriptionView.setVisibility(View.VISIBLE);
            } else {
                this.descriptionView.setVisibility(View.GONE);
            }
        }

        if (this.imageView != null) {
            if (hasTopImage) {
                final PageInfo topImage = itemArticle.coverPage;
                // A measured image view is laid out right away; with width 0, sizing is posted to
                // run after the next layout pass, capturing the chosen image.
                if (this.imageView.getWidth() > 0) {
                    layoutForMeasure(imageLoader, articlePreviewLayoutManager, topImage);
                } else {
                    this.imageView.post(new Runnable() {
                        @Override
                        public final void run() {
                            FeedArticleCardViewHolder.this.layoutForMeasure(imageLoader, articlePreviewLayoutManager, topImage);
                        }
                    });
                }
            } else {
                // Without a cover, the image area is hidden and the divider shown in its place.
                if (this.imageContainer != null) {
                    this.imageContainer.setVisibility(View.GONE);
                }

                if (this.divider != null) {
                    this.divider.setVisibility(View.VISIBLE);
                }
            }
        }

        if (this.downloadedIconView != null) {
            AppContainer container = AppContainer.getInstance();
            // The downloaded icon shows only on the My Library tab, and only when a library item
            // has the same issue id as the article's issue; the scan stops at the first match.
            final boolean isMyLibraryMode = container.navigationBarController.getActiveButton() == NavigationButtonType.MY_LIBRARY;
            if (isMyLibraryMode) {
                boolean itemIsDownloaded = false;
                Iterator<LibraryItem> iterator = AppContainer.getInstance().getPressMediator().getItems().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getIssueId().equals(itemArticle.issue.getId())) {
                        itemIsDownloaded = true;
                        break;
                    }
                }

                if (itemIsDownloaded) {
                    ArticleFeedItem.Config itemConfig = articleCardView.config;
                    if (itemConfig == null || !itemConfig.hideIssueDownloadedIcon) {
                        this.downloadedIconView.setVisibility(View.VISIBLE);
                        // The early return skips the GONE below; every other path ends with the
                        // icon hidden.
                        return;
                    }
                }
            }
            this.downloadedIconView.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels any Glide load into the image view only while it is attached to a window; failures
     * are ignored. The tag is cleared in every case once an image view exists.
     */
    public final void clearImage() {
        if (this.imageView == null) {
            return;
        }

        try {
            if (this.imageView.isAttachedToWindow()) {
                PdfGlideModule.clearView(this.imageView.getContext(), this.imageView);
            }
        } catch (Exception e) {
            // clearing a pending image load is best-effort
        }

        this.imageView.setTag(null);
    }

    /**
     * Restores scaled sizes every bind: title 20 sp plus the text scale in bold, and description
     * 16 sp plus the scale.
     */
    public void resetViews() {
        if (this.titleView != null) {
            TextView title = this.titleView;
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (this.descriptionView != null) {
            this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getTextViewScale() + 16);
        }
    }

    /**
     * When non-contextual search is off and the article has a non-empty delimiter, it returns a
     * snippet that starts at the first text line containing it, ignoring case; otherwise it
     * returns the excerpt, or an empty string when that is null.
     */
    public final String buildDescription(Article article) {
        if (!AppContainer.getInstance().getSessionManager().catalogSettings.getNonContextualSearchEnabled()) {
            String query = article.delimiter;
            if (query != null && query.length() != 0) {
                // Build a snippet starting at the first line that contains the query
                List<String> lines = article.collectTextLines(true, true, false);
                for (int index = 0; index < lines.size(); index++) {
                    String line = lines.get(index);
                    int idx = line.toLowerCase().indexOf(query.toLowerCase());
                    if (idx != -1) {
                        StringBuilder sb = new StringBuilder();
                        // A match past character 20 trims the line to start 20 characters before
                        // it, prefixed with an ellipsis: a match at index 35 keeps the line from
                        // index 15.
                        if (idx > 20) {
                            sb.append(new StringBuilder("\u2026").append(line.substring(idx - 20)).toString());
                        } else {
                            sb.append(line);
                        }

                        int next = index + 1;
                        if (next < lines.size()) {
                            sb.append("\n");

                            // Following non-empty lines are appended, each ending in a newline,
                            // while the snippet is under 700 characters. The check comes before
                            // each append, so the last line can push it past 700.
                            for (; sb.length() < 700 && next < lines.size(); next++) {
                                String nextLine = lines.get(next);
                                if (!nextLine.isEmpty()) {
                                    sb.append(nextLine);
                                    sb.append("\n");
                                }
                            }
                        }

                        return sb.toString();
                    }
                }
            }
        }

        String excerpt = article.getExcerpt();
        return excerpt == null ? "" : excerpt;
    }

    /**
     * Attaches the same action to the avatar and both status views; ActionClickListener runs it
     * the same way for types 0, 1 and 2.
     */
    public final void setClickAction(Function0<Unit> action) {
        if (this.statusAvatar != null) {
            this.statusAvatar.setOnClickListener(new ActionClickListener(0, action));
        }

        if (this.statusLine2View != null) {
            this.statusLine2View.setOnClickListener(new ActionClickListener(1, action));
        }

        if (this.statusView != null) {
            this.statusView.setOnClickListener(new ActionClickListener(2, action));
        }

    }

    /**
     * Highlights matches only within the part of the description that fits in its max lines. A
     * view width of 0 makes each breakText return 0, so the visible length stays 0.
     */
    public final void setDescriptionText(TextView description, Article article) {
        String text = buildDescription(article);
        int maxLines = description.getMaxLines();
        Spannable spannable = null;
        if (maxLines > 0) {
            // Count the characters that fit into the visible lines
            TextPaint paint = description.getPaint();
            int lineLimit = description.getMaxLines();
            int line = 0;
            int visibleLength = 0;
            while (line < lineLimit && visibleLength < text.length()) {
                // breakText measures how many characters from the current offset fit in one line
                // of the view's width; summing it over lines gives the visible length.
                visibleLength += paint.breakText(text.subSequence(visibleLength, text.length()).toString(), true, description.getWidth(), null);
                line++;
            }
            String query = article.delimiter;
            spannable = TextFormatter.INSTANCE.highlightText(description.getContext(), text, query == null ? "" : query, article.keywords, visibleLength);
        }
        description.setText(spannable);
    }

    /**
     * Must run once the image view can report its width. It sizes the image, shows its container,
     * applies the divider and description hooks, and starts the Glide load.
     */
    public void layoutForMeasure(app.pageslider.filter.ImageLoader imageLoader, PageSelector articlePreviewLayoutManager, final PageInfo topImage) {
        ViewGroup.LayoutParams layoutParams = this.getImageLayoutParams(articlePreviewLayoutManager.width, topImage);
        this.imageView.setLayoutParams(layoutParams);
        if (this.imageContainer != null) {
            this.imageContainer.setVisibility(View.VISIBLE);
        }

        if (this.hidesDivider() && this.divider != null) {
            this.divider.setVisibility(View.GONE);
        }

        if (this.hidesDescription() && this.descriptionView != null) {
            this.descriptionView.setVisibility(View.GONE);
        }

        this.imageView.setImageDrawable(null);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (topImage instanceof ImagePage) {
                    // An ImagePage cover opens its URL in a viewing activity with the new-task
                    // flag; any other cover makes the tap act like a tap on the whole card.
                    imageView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((ImagePage) topImage).imageInfo.url)).setFlags(268435456));
                } else {
                    FeedArticleCardViewHolder.this.itemView.callOnClick();
                }

            }
        });
        try {
            // Three load paths: an ImagePage gets the video-logo transform. Other pages with no
            // image loader whose layout width is at least twice the page rect width (integer
            // division, so 600 over 250 qualifies, 600 over 400 does not) load a width-specific
            // URL, with the base URL as thumbnail. All else loads the base URL.
            if (topImage instanceof ImagePage) {
                Glide.with(this.imageView)
                    .load(AppUtils.buildImageUrl(imageLoader, topImage))
                    .apply(RequestOptions.bitmapTransform(new VideoLogoTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.imageView);
            } else if (layoutParams.width / topImage.rect.width > 1 && imageLoader == null) {
                Glide.with(this.imageView)
                    .load(AppUtils.buildImageUrlForWidth(imageLoader, topImage, layoutParams.width))
                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(Glide.with(this.imageView)
                        .load(AppUtils.buildImageUrl(imageLoader, topImage))
                        .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())))
                    .into(this.imageView);
            } else {
                Glide.with(this.imageView)
                    .load(AppUtils.buildImageUrl(imageLoader, topImage))
                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.imageView);
            }
        } catch (Exception e) {
            // A failed load request is printed and the card keeps its cleared image.
            e.printStackTrace();
        }

    }

    /**
     * Derives the image size from the page's aspect ratio, capped at two-thirds of the width. With
     * width 900 and a 400 by 300 rect, the height is 675 and is capped to 600. The measured width
     * overrides the argument, and rect.width must be non-zero.
     */
    public ViewGroup.LayoutParams getImageLayoutParams(int width, PageInfo bestImage) {
        if (this.imageView.getWidth() > 0) {
            width = this.imageView.getWidth();
        }

        PageRect rect = bestImage.rect;
        int height = rect.height * width / rect.width;
        // The image view's own params are changed in place and returned, so they must already
        // exist.
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = Math.min(height, width * 2 / 3);
        return layoutParams;
    }

    /**
     * Sends the article and its chosen cover page to the listener.
     */
    public static final void markArticleCover(FeedArticleCardViewHolder holder, Article article, IssueListCallbacks listener) {
        listener.markArticle(article, article.coverPage);
    }

    /**
     * Looks up each view once, so every field is fixed for the holder's life. The settings must be
     * set up before bind reads feature flags from them.
     */
    public FeedArticleCardViewHolder(View itemView) {
        super(itemView);
        AppContainer container = AppContainer.getInstance();
        this.appSettings = container.getSessionManager();

        this.divider = itemView.findViewById(R.id.divider);
        View titleCandidate = itemView.findViewById(R.id.title);
        this.titleView = (TextView) titleCandidate;
        this.descriptionView = (TextView) itemView.findViewById(R.id.description);
        this.downloadedIconView = (ImageView) itemView.findViewById(R.id.downloadedIcon);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
        View container2 = itemView.findViewById(R.id.image_container);
        this.imageContainer = container2 != null ? container2 : this.imageView;
        this.statusView = (TextView) itemView.findViewById(R.id.status);
        this.tagsPanel = (TagsPanel) itemView.findViewById(R.id.tags_panel);
        this.statusLine2View = (TextView) itemView.findViewById(R.id.status_line2);
        this.commentsCountView = (TextView) itemView.findViewById(R.id.status_comments);
        this.similarCountView = (TextView) itemView.findViewById(R.id.status_similar);
        this.commentsCaptionView = (TextView) itemView.findViewById(R.id.status_comments_caption);
        this.similarCaptionView = (TextView) itemView.findViewById(R.id.status_similar_caption);
        this.socialInfoBody = (ViewGroup) itemView.findViewById(R.id.social_info_body);
        this.contextMenuView = (ImageView) itemView.findViewById(R.id.image_contextMenu);
        this.socialInfoInfo = itemView.findViewById(R.id.social_info_info);
        this.socialInfoText = (TextView) itemView.findViewById(R.id.social_info_text);
        this.socialInfoBookmark = new SocialInfoBookmark(itemView.getContext());
        this.socialInfoIcon = (ImageView) itemView.findViewById(R.id.social_info_icon);
        this.statusAvatar = (AvatarView) itemView.findViewById(R.id.status_avatar);
        this.statusFrame = itemView.findViewById(R.id.status_frame);
        this.articleStatusLine = itemView.findViewById(R.id.article_status_line);
        this.authorView = (TextView) itemView.findViewById(R.id.author);
        this.bookmarkIcon = (ImageView) itemView.findViewById(R.id.bookmark_icon);
        this.callback = CardNoopCallback.INSTANCE;
        // The preview layout is inflated with the social panel as parent for its layout params but
        // not attached; bindCommentPreview adds it later.
        this.commentPreview = new CommentThreadAdapter.CommentHolder(LayoutInflater.from(itemView.getContext()).inflate(R.layout.article_comments_comment_preview, this.socialInfoBody, false));

    }

    /**
     * Plain value holder for a current and previous set of edges, with field-by-field equality.
     */
    public static final class ArticleCardBounds {
        public final int left;
        public final int top;
        public int right;
        public final int bottom;
        public final int oldLeft;
        public final int oldTop;
        public int oldRight;
        public final int oldBottom;

        public ArticleCardBounds(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.oldLeft = oldLeft;
            this.oldTop = oldTop;
            this.oldRight = oldRight;
            this.oldBottom = oldBottom;
        }

        // Each bit of defaultsMask replaces the matching argument with 0
        public ArticleCardBounds(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom, int defaultsMask) {
            this((defaultsMask & 1) != 0 ? 0 : left, (defaultsMask & 2) != 0 ? 0 : top, (defaultsMask & 4) != 0 ? 0 : right, (defaultsMask & 8) != 0 ? 0 : bottom,
                    (defaultsMask & 0x10) != 0 ? 0 : oldLeft, (defaultsMask & 0x20) != 0 ? 0 : oldTop, (defaultsMask & 0x40) != 0 ? 0 : oldRight,
                    (defaultsMask & 0x80) != 0 ? 0 : oldBottom);
        }

        public ArticleCardBounds() {
            // A mask of 255 sets all eight bits, so every edge becomes 0 whatever is passed.
            this(0, 0, 0, 0, 0, 0, 0, 0, 255);
        }

        @Override
        public boolean equals(Object other) {
            // Two bounds are equal only when all eight values match.
            if (this == other) {
                return true;
            } else if (!(other instanceof ArticleCardBounds)) {
                return false;
            } else {
                ArticleCardBounds state = (ArticleCardBounds) other;
                if (this.left != state.left) {
                    return false;
                } else if (this.top != state.top) {
                    return false;
                } else if (this.right != state.right) {
                    return false;
                } else if (this.bottom != state.bottom) {
                    return false;
                } else if (this.oldLeft != state.oldLeft) {
                    return false;
                } else if (this.oldTop != state.oldTop) {
                    return false;
                } else if (this.oldRight != state.oldRight) {
                    return false;
                } else {
                    return this.oldBottom == state.oldBottom;
                }
            }
        }

        /**
         * Returns a hash code value for the object.  This method is
         * supported for the benefit of hash tables such as those provided by
         * {@link java.util.HashMap}.
         * @return a hash code value for this object.
         */
        @Override
        public int hashCode() {
            // Combines the eight values in declaration order with the multiplier 31, wrapping on
            // overflow; equal bounds always give equal hashes.
            return ((((((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom) * 31 + this.oldLeft) * 31 + this.oldTop) * 31 + this.oldRight) * 31 + this.oldBottom;
        }

        @Override
        public String toString() {
            // Lists all eight values by name in declaration order.
            return new StringBuilder("LayoutState(left=").append(this.left).append(", top=").append(this.top).append(", right=").append(this.right).append(", bottom=").append(this.bottom).append(", oldLeft=").append(this.oldLeft).append(", oldTop=").append(this.oldTop).append(", oldRight=").append(this.oldRight).append(", oldBottom=").append(this.oldBottom).append(")").toString();
        }
    }
}
