/*
 * Holds one article shown in the feed. Alongside the article it carries optional user-comment
 * data, the home-feed section it came from, a paging token and a display Config of six boolean
 * flags. Index, rank, highlight, pin and span are plain public fields that callers set after
 * construction, and config is assigned only by the two-argument constructor. getToken insists on a
 * non-null token, while the id is derived from the article's display title.
 */
package app.feed.item.model;

import app.comments.UserComments;
import app.issue.layout.Article;
import app.util.ServiceLocatorHelper;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleFeedItem implements FeedItem {
    /**
     * These fields are public and non-final, so any holder can replace the article or its data
     * after construction.
     */
    public Article article;
    public Config config;
    public int index;
    public boolean isHighlighted;
    public boolean isPinned;
    public int rank;
    public HomeFeedSection section;
    public UserComments socialData;
    /**
     * Starts at 1; no constructor changes it.
     */
    public int spanCount = 1;
    public String token;

    /**
     * An immutable set of display flags. Equality and hashing are value-based over all six flags,
     * so equal configs can be compared or used as keys.
     */
    public static final class Config {
        public final boolean alwaysShowDescription;
        public final boolean hideCommentsCaption;
        public final boolean hideIssueDownloadedIcon;
        public final boolean hideIssueTitle;
        public final boolean hideSimilarStoriesCaption;
        public final boolean showIssueAuthorOrPublicationNameInsteadDate;

        public Config() {
            // Mask 63 is 1+2+4+8+16+32, so it clears every flag. The result is six false values,
            // the same as the arguments already passed.
            this(false, false, false, false, false, false, 63);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Config)) {
                return false;
            }
            Config config = (Config) obj;
            // Compares all six flags; any single difference makes the configs unequal.
            return this.hideIssueTitle == config.hideIssueTitle && this.showIssueAuthorOrPublicationNameInsteadDate == config.showIssueAuthorOrPublicationNameInsteadDate && this.hideIssueDownloadedIcon == config.hideIssueDownloadedIcon && this.alwaysShowDescription == config.alwaysShowDescription && this.hideCommentsCaption == config.hideCommentsCaption && this.hideSimilarStoriesCaption == config.hideSimilarStoriesCaption;
        }

        public int hashCode() {
            // Folds the flags with a multiplier of 31, starting from hideIssueTitle. For example,
            // only hideSimilarStoriesCaption true gives 1, and only hideCommentsCaption true gives
            // 31.
            int i = (this.hideIssueTitle ? 1 : 0) * 31;
            int i2 = (i + (this.showIssueAuthorOrPublicationNameInsteadDate ? 1 : 0)) * 31;
            int i3 = (i2 + (this.hideIssueDownloadedIcon ? 1 : 0)) * 31;
            int i4 = (i3 + (this.alwaysShowDescription ? 1 : 0)) * 31;
            int i5 = (i4 + (this.hideCommentsCaption ? 1 : 0)) * 31;
            return i5 + (this.hideSimilarStoriesCaption ? 1 : 0);
        }

        public String toString() {
            // Lists the flags in the same order that equals and hashCode use, closed by ")".
            StringBuilder builder = ServiceLocatorHelper.newBuilder("Config(hideIssueTitle=");
            builder.append(this.hideIssueTitle);
            builder.append(", showIssueAuthorOrPublicationNameInsteadDate=");
            builder.append(this.showIssueAuthorOrPublicationNameInsteadDate);
            builder.append(", hideIssueDownloadedIcon=");
            builder.append(this.hideIssueDownloadedIcon);
            builder.append(", alwaysShowDescription=");
            builder.append(this.alwaysShowDescription);
            builder.append(", hideCommentsCaption=");
            builder.append(this.hideCommentsCaption);
            builder.append(", hideSimilarStoriesCaption=");
            return builder.append(this.hideSimilarStoriesCaption).append(")").toString();
        }

        /**
         * Assigns the six flags directly; the default and masked constructors both route through
         * here.
         */
        public Config(boolean hideIssueTitle, boolean showIssueAuthorOrPublicationNameInsteadDate, boolean hideIssueDownloadedIcon, boolean alwaysShowDescription, boolean hideCommentsCaption, boolean hideSimilarStoriesCaption) {
            this.hideIssueTitle = hideIssueTitle;
            this.showIssueAuthorOrPublicationNameInsteadDate = showIssueAuthorOrPublicationNameInsteadDate;
            this.hideIssueDownloadedIcon = hideIssueDownloadedIcon;
            this.alwaysShowDescription = alwaysShowDescription;
            this.hideCommentsCaption = hideCommentsCaption;
            this.hideSimilarStoriesCaption = hideSimilarStoriesCaption;
        }

        // Each set bit of the mask resets the matching flag to false.
        public Config(boolean hideIssueTitle, boolean showIssueAuthorOrPublicationNameInsteadDate, boolean hideIssueDownloadedIcon, boolean alwaysShowDescription, boolean hideCommentsCaption, boolean hideSimilarStoriesCaption, int mask) {
            // Bit values follow parameter order. For example, mask 5 (1+4) clears hideIssueTitle
            // and hideIssueDownloadedIcon and keeps the other four flags as passed.
            this((mask & 1) != 0 ? false : hideIssueTitle, (mask & 2) != 0 ? false : showIssueAuthorOrPublicationNameInsteadDate, (mask & 4) != 0 ? false : hideIssueDownloadedIcon, (mask & 8) != 0 ? false : alwaysShowDescription, (mask & 16) != 0 ? false : hideCommentsCaption, (mask & 32) != 0 ? false : hideSimilarStoriesCaption);
        }
    }

    /**
     * Only the article is required. Comments, section and token may be null, and config stays
     * null.
     */
    public ArticleFeedItem(Article article, UserComments userComments, HomeFeedSection homeFeedSection, String token) {
        Objects.requireNonNull(article, "article");
        this.article = article;
        this.socialData = userComments;
        this.section = homeFeedSection;
        this.token = token;
    }

    @Override
    public String getToken() {
        String str = this.token;
        // Throws for items built by the two shorter constructors, since neither sets a token.
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    public int getViewType() {
        // View type 2 is shared by every single-article row, whatever its config.
        return 2;
    }

    @Override
    public long getItemId() {
        // Two articles with equal display titles get the same id.
        return (long) this.article.getDisplayTitle().hashCode();
    }

    public ArticleFeedItem(Article article, Config config) {
        Objects.requireNonNull(article, "article");
        Objects.requireNonNull(config, "config");
        this.article = article;
        // This is the only constructor that sets config; items from the others keep it null.
        this.config = config;
    }

    public ArticleFeedItem(Article article) {
        Objects.requireNonNull(article, "article");
        // Leaves socialData, section, token and config null.
        this.article = article;
    }
}
