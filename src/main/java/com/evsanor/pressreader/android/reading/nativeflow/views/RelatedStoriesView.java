/*
 * Shows a horizontal row of related-story cards, one per article, under this view's own inflated
 * container. bindStories hides the whole view for a null or empty list. Otherwise it clears
 * earlier cards and derives one shared card width from the given total width, this view's side
 * margins and a spacing dimension. It then fills each card's title, source line, date line and as
 * many excerpt lines as fit under the title. A tap on a card reaches the listener through
 * bindStoryClick, and the card's context-menu button gets its own RelatedStoryClickListener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.elpaisandroid.R;

import app.channel.holder.TextFormatter;
import app.feed.card.RelatedStoryClickListener;
import app.view.util.AppUtils;
import app.issue.layout.Article;
import app.ui.DebouncedClickListener;
import app.di.AppContainer;

import java.util.List;

/**
 * A custom view class that displays related stories (links).
 */
public class RelatedStoriesView extends FrameLayout {

    /**
     * Starting value of the running card index, which decides each card's right margin and
     * horizontal offset.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Horizontal container that receives the cards. Every constructor sets it through initViews
     * before bindStories can run.
     */
    public LinearLayout storiesList;

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This view's layout params must be LinearLayout.LayoutParams, because they are cast and their
     * left and right margins are subtracted from totalWidth before the card width is worked out.
     */
    public void bindStories(List<Article> relatedArticles, int totalWidth, OnStoryActionListener listener) {
        boolean hasRelatedStories = (relatedArticles != null && relatedArticles.size() > 0);
        setVisibility(hasRelatedStories ? VISIBLE : GONE);
        if (!hasRelatedStories) {
            return;
        }

        // Drops cards from an earlier bind, so binding again replaces the row instead of appending
        // to it.
        storiesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();

        final int SPACING_PX = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
        int contentWidth = totalWidth - layoutParams.leftMargin - layoutParams.rightMargin;
        int cellWidth;

        // 2 or less stories: Perform equal horizontal division
        if (relatedArticles.size() <= 2) {
            // Example: contentWidth 1000 and SPACING_PX 20 give (1000 - 60) * 0.5 = 470 px for
            // each of up to two cards.
            cellWidth = (int)((contentWidth - (SPACING_PX*3)) * 0.5);
        }
        // 3 or more stories: Only take up some percentage of the total width
        else {
            if (AppUtils.isTablet()) {
                // Tablet with the same numbers: (1000 - 60) * 0.4 = 376 px for each card.
                cellWidth = (int)((contentWidth - (SPACING_PX*3)) * 0.4);
            }
            else {
                // Phone with the same numbers: (int)(1000 * 0.6) - 20 = 580 px for each card.
                cellWidth = (int)(contentWidth * 0.6) - SPACING_PX;
            }
        }

        // Clamped so that a totalWidth smaller than the margins plus spacing can't give a negative
        // width to the layout params or to the StaticLayout below.
        cellWidth = Math.max(0, cellWidth);
        int index = INITIAL_INDEX;
        for (final Article article : relatedArticles) {
            // Inflated without a parent; the card's size comes only from itemParams at addView.
            View itemView = inflater.inflate(R.layout.article_homefeed_related_story, null);
            TextView title = itemView.findViewById(R.id.related_title);
            TextView description = itemView.findViewById(R.id.related_description);
            TextView status = itemView.findViewById(R.id.related_status);
            TextView time = itemView.findViewById(R.id.related_time);
            Space space = itemView.findViewById(R.id.space);
            View contextMenu = itemView.findViewById(R.id.related_contextMenu);

            // Text sizes pass through the settings' getFontSizeForTextInSp, starting from 18 sp
            // for the title, 16 sp for the description and 14 sp for the time.
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().
                        getSettings().getFontSizeForTextInSp(18));
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (description != null) {
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().
                        getSettings().getFontSizeForTextInSp(16));
                // The Merriweather font is used for the excerpt unless the reading settings ask
                // for the system font.
                if(!AppContainer.getInstance().getSessionManager().readingSettings.systemFont) {
                    description.setTypeface(ResourcesCompat.getFont(description.getContext(), R.font.merriweather));
                }
            }
            if (time != null) {
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().
                        getSettings().getFontSizeForTextInSp(14));
                time.setLineSpacing(0f, 1.1f);
            }

            String headlineTitle = "";
            if (article.getHeadline() != null) {
                headlineTitle = article.getHeadline().text;
            }
            title.setText(headlineTitle);
            // The source line is chosen in order: the issue's source and issue date, otherwise the
            // author's creator name and relative post time, otherwise both lines are cleared.
            if (article.issue != null) {
                TextFormatter.INSTANCE.setIssueSource(article.issue, status, false);
                if (time != null) {
                    time.setText(TextFormatter.INSTANCE.formatIssueDate(getContext(), article.issue));
                }
            }
            else if (article.author != null) {
                String creatorName = article.author.getCreatorName();
                status.setText(creatorName);

                if (time != null) {
                    // Shows the author's post time relative to now.
                    time.setText(TextFormatter.INSTANCE.formatRelativeTime(getContext(), article.author.getCreated()));
                }
            }
            else {
                status.setText(null);
                time.setText(null);
            }

            // Description: Try to show as many lines as we can, based on leftover space
            String headline = "";
            if(article.getHeadline() != null) {
                headline = article.getHeadline().text;
            }

            // Wraps the headline with the title's paint, which now carries the scaled bold size,
            // at cardWidth. This predicts how many lines the title will take on the card.
            StaticLayout layout = new StaticLayout(headline, title.getPaint(),
                    cellWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);

            // Each card has room for four lines of text. A headline of 1 line leaves 3 excerpt
            // lines. A headline of 4 or more lines hides the description and shows the Space
            // instead.
            int minimumRemaining = 4 - layout.getLineCount();
            description.setVisibility((minimumRemaining > 0) ? VISIBLE : GONE);
            space.setVisibility((minimumRemaining > 0) ? GONE : VISIBLE);

            if (minimumRemaining > 0) {
                description.setMaxLines(minimumRemaining);
                description.setText(article.getExcerpt());
            }

            // Build layout params for the story container and its right margin
            LinearLayout.LayoutParams itemParams  = new LinearLayout.LayoutParams(cellWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Only cards before the last get a right margin, so spacing falls between cards and
            // not after the final one.
            if (index < relatedArticles.size() - 1) {
                itemParams.rightMargin = SPACING_PX;
            }
            title.requestLayout();
            // Shifts each card right by (count - index) px. With three cards the offsets are 3, 2
            // and 1.
            itemView.setTranslationX(relatedArticles.size() - index);
            storiesList.addView(itemView, itemParams);
            index++;

            // Bind the story click
            contextMenu.setOnClickListener(new RelatedStoryClickListener(listener, article));
            // The whole card's tap goes through a debounced listener. The context-menu view above
            // was wired to its own listener first.
            bindStoryClick(listener, article, itemView);
        }
    }

    /**
     * Inflates the container layout into this view and caches the list. The method is final, so a
     * subclass can't replace what the constructors call.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);
        storiesList = findViewById(R.id.related_stories_list);
    }

    /**
     * Forwards a debounced tap on the card to onStoryClick with the article captured for this
     * card.
     */
    public void bindStoryClick(final OnStoryActionListener listener, final Article article, View itemView) {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onStoryClick(article);
            }
        });
    }

    /**
     * Callbacks supplied to bindStories. This class calls onStoryClick directly and also hands the
     * listener to RelatedStoryClickListener.
     */
    public interface OnStoryActionListener {
        void onStoryClick(Article article);
        void onStoryContextMenu(Article article, View anchorView);
    }
}
