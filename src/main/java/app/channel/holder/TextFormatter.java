/*
 * Binds article and issue data into feed item views and formats text for them: headlines, sources
 * with masthead images, dates, relative times and search highlights. The bind entry points supply
 * a default config and hand off to bindArticleViews. That method looks up each optional child view
 * by id, skips any that is absent, and wires click listeners that route back to the shared
 * IssueListCallbacks. Masthead images go through setTextWithImage, which sets the text first and
 * lets IssueIconTarget add the bitmap later. Callers use the single INSTANCE, and every setting
 * except appConfig is read from AppContainer at call time.
 */
package app.channel.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.catalog2.ImageIds;
import app.di.AppContainer;
import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import j.a.a.a.o1.a3.p.transform.TopCropInsideTransformation;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.Issue;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.view.util.AppUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TextFormatter {
    /**
     * Read once when the class loads, so AppContainer must be ready before this class is first
     * used.
     */
    public final static AppSettings appConfig = AppContainer.getInstance().getSessionManager();
    /**
     * Single shared instance; the private constructor keeps callers on it.
     */
    public static final TextFormatter INSTANCE = new TextFormatter();

    private TextFormatter() {
    }

    /**
     * Same as bind but with a caller-chosen line budget; since buildSubtitle is passed as true,
     * the title gets maxLines - 1 lines, so a budget of 5 gives a four-line title.
     */
    public void bindWithMaxLines(@NonNull IssueListCallbacks listener, @NonNull View view,
                                 @NonNull Article article, int maxLines, ArticleFeedItem.Config config) {
        if (config == null) {
            config = new ArticleFeedItem.Config();
        }
        bindArticleViews(listener, view, article, true,
                maxLines, config);
    }

    /**
     * Binds with a four-line budget, so the title is capped at three lines; a null config is
     * replaced by a default Config.
     */
    public void bind(@NonNull IssueListCallbacks listener, @NonNull View view,
                     @NonNull Article article, ArticleFeedItem.Config config) {
        if (config == null) {
            config = new ArticleFeedItem.Config();
        }
        bindArticleViews(listener, view, article, true,
                4, config);
    }

    /**
     * Fills each optional child of view that the layout provides and leaves the others alone, so
     * one method can serve several item layouts. maxLines is the line budget shared by title and
     * subtitle, and buildSubtitle reserves one of those lines for the subtitle. The whole item
     * ends up opening the article on click, so view must be a ViewGroup or the final cast throws.
     */
    public void bindArticleViews(@NonNull final IssueListCallbacks listener, @NonNull View view,
                                 @NonNull final Article article, boolean buildSubtitle,
                                 int maxLines, @NonNull final ArticleFeedItem.Config config) {

        TextView source = view.findViewById(R.id.status);
        final Issue issue = article.issue;
        // The source line and the second status line are touched only when the article has an
        // issue; hideIssueTitle hides the source with GONE.
        if (issue != null) {
            if (config.hideIssueTitle) {
                source.setVisibility(View.GONE);
            } else {
                setIssueSource(issue, source, false);
                source.setVisibility(View.VISIBLE);
            }
        }

        // The second status line shows the subhead text, then falls back to the issue title and
        // then to an empty string; without that config flag it shows the issue date instead.
        if (issue != null && config.showIssueAuthorOrPublicationNameInsteadDate) {
            TextView statusLine2 = view.findViewById(R.id.status_line2);
            if (statusLine2 != null) {
                final ArticleLabel subhead = article.findSubhead();
                String text = subhead != null ? subhead.text : null;
                if (text == null) {
                    if (article.issue != null) {
                        text = article.issue.getTitle();
                    } else {
                        text = null;
                    }
                }
                statusLine2.setText(text != null ? text : "");
            }
        } else {
            if (issue != null) {
                final TextView status2 = view.findViewById(R.id.status_line2);
                if (status2 != null) {
                    status2.setText(formatIssueDate(view.getContext(), issue));
                }
            }
        }


        TagsPanel tagsPanel;
        // The tag panel is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // layout; tag clicks reach the callbacks through TagsSelectionListener.
        if ((tagsPanel = (TagsPanel) view.findViewById(R.id.tags_panel)) != null) {
            if (article.annotations.isEmpty()) {
                tagsPanel.setVisibility(View.INVISIBLE);
            } else {
                tagsPanel.setVisibility(View.VISIBLE);
            }

            // Tag text is fixed at 14 sp, converted to pixels and set explicitly on the panel.
            float textSizePx = AppUtils.spToPx(14);
            tagsPanel.setClickable(true);
            tagsPanel.setExplicitTextSize(textSizePx);
            tagsPanel.setTags(article.annotations);
            tagsPanel.setListener(new TagsSelectionListener(listener));
        }


        final TextView statusSimularView = view.findViewById(R.id.status_similar);
        final TextView statusSimularCaptionView = view.findViewById(R.id.status_similar_caption);

        // The similar-stories counter appears only when the layout has it, the article's priority
        // is above zero and the reading setting allows it; priority is the number shown, so a
        // priority of 3 fills more_articles with 3.
        final boolean similarStoriesAvailable = statusSimularView != null
                && article.priority > 0
                && appConfig.readingSettings.getShowSimilarArticle();
        if (statusSimularView != null) {
            statusSimularView.setVisibility(similarStoriesAvailable ? View.VISIBLE : View.GONE);
            if (similarStoriesAvailable) {
                statusSimularView.setText(statusSimularView.getResources().getString(R.string.more_articles, article.priority));
                statusSimularView.setOnClickListener(new ItemActionClickListener(article, statusSimularView,
                        listener, statusSimularCaptionView, config));
            }
            if (statusSimularCaptionView != null) {
                // The caption can also be hidden through the config while the counter stays
                // visible.
                statusSimularCaptionView.setVisibility(similarStoriesAvailable && !config.hideSimilarStoriesCaption ? View.VISIBLE : View.GONE);
                // The caption gets a click listener even when hidden, and it receives the
                // availability flag together with the counter view.
                statusSimularCaptionView.setOnClickListener(new ViewClickDelegateListener(similarStoriesAvailable, article, statusSimularView, listener,
                        statusSimularCaptionView, config));
            }
        }

        final TextView statusCommentsView = view.findViewById(R.id.status_comments);
        final TextView statusCommentsCaptionView = view.findViewById(R.id.status_comments_caption);
        // Comments follow the same pattern, gated by pageOffset above zero and the comments
        // feature flag; pageOffset is both the number shown and the count that picks the plural
        // form of the caption.
        final boolean commentsAvailable = statusCommentsView != null
                && article.pageOffset > 0 && appConfig.featureFlags.isCommentsEnabled();
        if (statusCommentsView != null) {
            statusCommentsView.setVisibility(commentsAvailable ? View.VISIBLE : View.GONE);
            if (commentsAvailable) {
                statusCommentsView.setText(String.valueOf(article.pageOffset));
                statusCommentsView.setOnClickListener(new CommentsClickListener(article, listener, statusCommentsCaptionView, config, statusCommentsView));
            }
            if (statusCommentsCaptionView != null) {
                // The caption text is set whether or not comments are available and is lower-cased
                // in the device locale, so the plural chosen for 1 can differ from the one chosen
                // for 5.
                String commentsText = statusCommentsCaptionView.getResources().getQuantityString(R.plurals.comments, article.pageOffset);
                commentsText = commentsText.toLowerCase(Locale.getDefault());
                statusCommentsCaptionView.setText(commentsText);
                statusCommentsCaptionView.setVisibility(commentsAvailable && !config.hideCommentsCaption ? View.VISIBLE : View.GONE);
                statusCommentsCaptionView.setOnClickListener(new ClickDelegateListener(commentsAvailable, article, listener, statusCommentsCaptionView,
                        config, statusCommentsView));
            }
        }

        TextView header = (TextView) view.findViewById(R.id.title);
        TextView subscription = (TextView) view.findViewById(R.id.description);
        View statusFrame = view.findViewById(R.id.status_frame);

        View imageContextMenu = view.findViewById(R.id.image_contextMenu);
        if (imageContextMenu != null) {
            // The context-menu button gets its own listener carrying the article.
            imageContextMenu.setOnClickListener(new ArticleClickListener(listener, article));
        }

        // Text sizes come from a String tag under defaultTextSize that holds a size in sp, which
        // is scaled through the font-size setting. A missing or non-String tag counts as zero,
        // giving the title 20 sp, and a String tag that is not a number makes parseInt throw.
        String defaultTitleSizeTag = "0";
        if (header != null) {
            Object tag = header.getTag(R.id.defaultTextSize);
            String titleSizeTag = (String) (!(tag instanceof String) ? null : tag);
            int defaultTitleSize = Integer.parseInt(titleSizeTag != null ? titleSizeTag : "0");
            if (defaultTitleSize > 0) {
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeForTextInSp(defaultTitleSize));
                header.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeForTextInSp(20));
                header.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        if (subscription != null) {
            Object tag = subscription.getTag(R.id.defaultTextSize);
            String defaultSubscriptionSizeTag = (String) (!(tag instanceof String) ? null : tag);
            // The description falls back to defaultTitleSizeTag, which is always "0" here, so an
            // untagged description gets 16 sp.
            defaultSubscriptionSizeTag = defaultSubscriptionSizeTag != null ? defaultSubscriptionSizeTag : defaultTitleSizeTag;
            int defaultDescriptionSize = Integer.parseInt(defaultSubscriptionSizeTag);
            if (defaultDescriptionSize > 0) {
                subscription.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeForTextInSp(defaultDescriptionSize));
            } else {
                subscription.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().getSettings().getFontSizeForTextInSp(16));
            }

        }

        if (header != null) {
            // The layout listener receives the title, description, status frame, context menu,
            // article and line budget, and runs on each layout change of the title.
            header.addOnLayoutChangeListener(new DescriptionLayoutListener(header, buildSubtitle,
                    subscription, view, statusFrame, imageContextMenu, article, maxLines));
        }

        if (header != null) {
            final ArticleLabel articleHeadline = article.getHeadline();
            // A missing headline leaves the title empty rather than keeping a recycled view's
            // previous text.
            header.setText(articleHeadline != null ? articleHeadline.text : "");
        }
        if (header != null) {
            // One line of the budget is kept for the subtitle when buildSubtitle is set.
            if (buildSubtitle) {
                header.setMaxLines(maxLines - 1);
            } else {
                header.setMaxLines(maxLines);
            }
        }

        final ImageView articleImage = (ImageView) view.findViewById(R.id.image);
        if (articleImage != null && article.coverPage != null) {
            // The old drawable is cleared first so a recycled view does not show another article's
            // image while loading; the thumbnail request shows until the full image replaces it
            // with a cross-fade, and both are cropped with TopCropInsideTransformation.
            articleImage.setImageDrawable(null);

            Glide.with(articleImage)
                    .load(AppUtils.buildCoverUrl(null, article.coverPage, 800))
                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(Glide.with(articleImage).load(AppUtils.buildThumbUrl(null, article.coverPage))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())))
                    .into(articleImage);

        }

        ((ViewGroup) view).setOnClickListener(new ArticleOpenListener(listener, article));
    }


    /**
     * Uses the full masthead image when force is set or the theme is dark, and the thumbnail
     * otherwise, both sized to the masthead height; the dark-theme check receives the Activity
     * only when the view's context is one, and null otherwise.
     */
    public void setIssueSource(final @NonNull Issue issue, final @NonNull TextView textView,
                               boolean force) {
        AppSettings2 config = AppContainer.getInstance().getSettings();
        boolean darkTheme = config.isDarkTheme(
                textView.getContext() instanceof Activity ? (Activity) textView.getContext() : null);

        int maxHeight = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);

        String url = force || darkTheme ? issue.getImageUrl(maxHeight) : issue.getThumbnailUrl(maxHeight);
        setTextWithImage(issue.getTitle(), url, textView);
    }

    /**
     * Loads a catalog newspaper's masthead, using the white image for a dark theme and the color
     * image otherwise. With no masthead or no matching id, the name is shown as plain text at
     * once. Otherwise the name is set only when the load emits a non-null value. subscriptions
     * must be a CompositeDisposable because it is cast to one, and the subscription is added to it
     * so it can be disposed with the others.
     */
    public void loadNewspaperLogo(@NonNull DisposableContainer subscriptions, @NonNull app.catalog2.Issue newspaper,
                                  @NonNull TextView textView, boolean darkTheme) {
        final ImageIds images = newspaper.masthead;
        final String url = images == null ? null : darkTheme ? images.whiteImageId : images.colorImageId;
        int maxHeight = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        if (url != null) {
            Disposable d = AppUtils.loadImage(url, maxHeight)
                    .subscribe(new ImageLoadConsumer<>(newspaper, textView), ErrorIgnoreConsumer.INSTANCE);
            ((CompositeDisposable) subscriptions).add(d);
        } else {
            setTextWithImage(newspaper.name, null, textView);
        }
    }

    /**
     * The text is set at once in both branches; with a url, Glide loads the bitmap into
     * IssueIconTarget, which adds it as a left drawable and may later clear the text.
     */
    public void setTextWithImage(String text, String url, final TextView textView) {
        Context context = textView.getContext();

        if (url != null) {
            textView.setText(text);
            Glide.with(context).asBitmap().load(url).into(
                    new IssueIconTarget(textView, context));
        } else {
            textView.setText(text);
        }
    }

    @NonNull
    public CharSequence formatIssueDate(@NonNull Context context, @NonNull final Issue issue) {
        // Formats the issue date's epoch millis with DateUtils, abbreviating every part that the
        // device locale's format shows.
        return DateUtils.formatDateTime(context, issue.getDate().getTime(), DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * Under 60 minutes gives minutes_ago, and under 1440 minutes (24 hours) gives whole hours, so
     * 150 minutes becomes 2 with hours_ago and 60 to 119 minutes becomes 1 with hour_ago; a day or
     * more shows the locale's medium date.
     */
    @NonNull
    public String formatRelativeTime(@NonNull Context context, @NonNull Date date) {
        final long postTimeStamp = date.getTime();
        String time;

        long timeNow = System.currentTimeMillis();
        long ms = timeNow - postTimeStamp;
        long minutes = ms / 60000;
        if (minutes < 1440) {
            if (minutes < 60) {
                time = context.getResources().getString(R.string.minutes_ago, minutes);
            } else {
                long hours = minutes / 60;
                time = context.getResources().getString(((int) hours == 1 ? R.string.hour_ago : R.string.hours_ago), hours);
            }
        } else {
            time = DateFormat.getMediumDateFormat(context).format(postTimeStamp);
        }
        return time;
    }


    /**
     * Returns text with background highlights; wordsHashed, when non-empty, takes precedence over
     * searchPhrase. Its first word is matched anywhere, ignoring case, while the remaining words
     * match only at word starts and extend over trailing word characters. A positive maxLength may
     * cut the front so the first word's match lands in view. With no words and an empty phrase the
     * text comes back unchanged, soft hyphens included.
     */
    @NonNull
    public Spannable highlightText(@NonNull Context context, @NonNull String text, @NonNull String searchPhrase,
                                   @Nullable List<String> wordsHashed, int maxLength) {
        if ((wordsHashed == null || wordsHashed.isEmpty()) && searchPhrase.isEmpty()) {
            return new SpannableString(text);
        }

        // The mask keeps the RGB channels and limits alpha to 0x66, so an opaque color becomes
        // about 40% opaque and the text stays readable under the highlight.
        int highlightColor = ContextCompat.getColor(context, R.color.highlight_link) & 0x66ffffff;
        // Soft hyphens are removed so a word with hidden hyphenation points still matches; all
        // span positions refer to this stripped text.
        String trimmedText = text.replace("\u00AD", "");

        SpannableString result = new SpannableString(trimmedText);

        if (wordsHashed != null && !wordsHashed.isEmpty()) {

            if (maxLength > 0) {
                final String cleanText = trimmedText;
                // Finds each word's index ignoring case, and maps a word that is not found to the
                // text length, which the check below treats as no match.
                List<Integer> occurrences = CollectionsKt.map(wordsHashed, input -> {
                    int i = StringsKt.indexOf(cleanText, input, 0, true);
                    return i == -1 ? cleanText.length() : i;
                });

                // firstOrNull takes only the first word's position, so that word alone decides the
                // cut.
                Integer firstOccurrence = CollectionsKt.firstOrNull(occurrences);
                int minOccurrence = firstOccurrence == null ? trimmedText.length() : firstOccurrence;
                // The cut leaves a quarter of maxLength ahead of the match: with maxLength 100 and
                // the word at 120, 120 is above 75, so the text is kept from index 45 and the
                // match sits at 76 after the leading ellipsis.
                int startCut = maxLength / 4;
                if (minOccurrence < trimmedText.length()
                        && minOccurrence > maxLength - startCut) {
                    trimmedText = "…" + trimmedText.substring(minOccurrence - maxLength + startCut);

                    result = new SpannableString(trimmedText);
                }
            }

            int highlight = 0;
            String firstWord = wordsHashed.get(0);
            // Non-overlapping scan, ignoring case: each search resumes right after the previous
            // match.
            while ((highlight = StringsKt.indexOf(trimmedText, firstWord, highlight, true)) >= 0) {
                result.setSpan(new BackgroundColorSpan(highlightColor), highlight, highlight
                        + firstWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlight += firstWord.length();
            }

            // for second and all following wordsHashed
            if (wordsHashed.size() > 1) {
                // Builds a pattern such as (?<=\s|^)(?:\Qpar\E|\Qlon\E)\w*, so 'par' highlights
                // all of 'paris' when it starts a word but matches nothing inside 'spare'.
                String pattern = "(?<=\\s|^)(?:" + CollectionsKt.joinToString(wordsHashed.subList(1, wordsHashed.size()),
                        "|", "", "", -1, "", QuoteFunction.INSTANCE) + ")\\w*";

                Regex words = new Regex(pattern, RegexOption.IGNORE_CASE);

                Sequence<MatchResult> matched = words.findAll(trimmedText, 0);
                for (MatchResult match : SequencesKt.asIterable(matched)) {
                    // The match range's last index is inclusive, hence the +1 for the exclusive
                    // span end.
                    result.setSpan(new BackgroundColorSpan(highlightColor), match.getRange().getFirst(),
                            match.getRange().getLast() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } else if (searchPhrase.length() > 0) {
            // Reached only with a non-empty phrase; an empty one would match at the same index
            // forever, because the position would never advance.
            int highlight = 0;
            while ((highlight = StringsKt.indexOf(trimmedText, searchPhrase, highlight, true)) >= 0) {
                result.setSpan(new BackgroundColorSpan(highlightColor), highlight, highlight
                        + searchPhrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlight += searchPhrase.length();
            }
        }

        return result;
    }

}
