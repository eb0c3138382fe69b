/*
 * Holds one article of an issue layout: its region boxes, labels such as headline, subhead and
 * teaser, paragraphs read lazily from a zip entry, and parent and next links that chain the parts
 * of a split article. collectRelated walks those links into an ordered list, topmost parent first.
 * Most lookups (labels, page blocks, text lines, primary and root titles) scan that list and take
 * the first match, and the label lookups cache what they find. The text methods read the paragraph
 * lists and treat null as empty, so loadParagraphs has to run before they return any content.
 */
package app.issue.layout;

import android.graphics.Rect;
import android.text.TextUtils;

import app.analytics.tracking.AnalyticsProfile;
import app.comments.Comment;
import app.comments.SectionItem;
import app.di.AppContainer;
import app.io.FileUtils;
import app.util.ServiceLocatorHelper;
import app.logging.LogRouter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings("WeakerAccess")
public class Article implements Cloneable {
	/**
	 * Region rectangles of this article part; getUnionBounds merges them into one Rect.
	 */
	public final List<PageRect> boxes = new ArrayList<>();

	public Set<String> tags;

	public List<PageInfo> pageBlocks = new ArrayList<>();
	public List<PageInfo> pages;
	public List<IssueInfo> feedItems;
	public List<String> keywords;

	public List<AnalyticsProfile> attachments;

	public List<Article> subArticles;

	public List<ArticleLabel> paragraphs;
	public List<ArticleLabel> hyphenatedParagraphs;
	public List<ImageInfo> images;
	public ArrayList<Comment> assets;

	public String summary;
	public String displayTitle;
	public String delimiter = "";
	public String credit;
	public String subtitle;
	public String title;
	@Deprecated
	public String legacyName;

	public float ratio;

	public double score;

	public PageInfo coverPage;
	public IssuePage frame;
	public IssueLayout metadata;

	public Issue issue;

	public Author author;

	public IssuePage layoutInfo;

	public HomeFeedSection feedSection;

	public JsonElement rawJson;

	public String entryPath;

	public boolean isPrimary;

	/**
	 * isReady is true only while state equals 2, so a new article starts out ready.
	 */
	public int state = 2;
	public int priority;

	public int pageOffset;
	public int pageIndex;

	public boolean flagged;
	public boolean visible = true;

	/**
	 * Replaced wholesale by the two setArticleIds methods, each of which clears it first;
	 * hasArticleIds tests whether it holds anything.
	 */
	public Set<String> articleIds = new HashSet<>();

	public ArticleLabel headline;
	public ArticleLabel subhead;
	public ArticleLabel dateline;
	public ArticleLabel teaser;
	public IssueLocator parentLink;
	public IssueLocator nextLink;
	public PageLayoutRef metrics;
	/**
	 * Filled by getExcerpt on its first call and returned from then on; null means not yet
	 * computed.
	 */
	public String excerpt;
	public List<Tag> annotations = new ArrayList<>();
	public List<Highlight> highlights = new ArrayList<>();
	public ArticleLabel lead;
	/**
	 * The find and resolve methods fill these from the related chain, and nothing here resets
	 * them, so a label found once keeps being returned.
	 */
	public ArticleLabel cachedTeaser;
	public ArticleLabel cachedSubhead;
	public ArticleLabel cachedHeadline;
	public int pageHeight;
    public int pageWidth;
    public ArticleLabel caption;

    /** Article statistics from the server: its article id, comment count and votes. */
    public String articleId;
    public int commentCount;
    public int vote;
    public int likeCount;
    public int hateCount;

    /** The search query the feed this article came from highlights; null outside a search. */
    public String highlightQuery;

    /** Audio sets the article may be read with; null when none are known. */
    public Set<String> audioSets;

    /** How far down the loaded article the view has laid out; reset to 0 when the article reloads. */
    public float articleBottom;

    /** How many of the article's kind the feed holds; no source fills it, so 0. */
    public int quantity;

    /** When the reader was given access to the article; null when no access was granted. */
    public Object accessTime;

    /**
     * The article's long id: the layout's region id (kept in title by the layout parser), which
     * is the long article id as the article XML names it.
     */
    public String getLongArticleId() {
        return title;
    }

    public void setHighlightQuery(String highlightQuery) {
        this.highlightQuery = highlightQuery;
    }

    public void setVotes(int vote, int likeCount, int hateCount) {
        this.vote = vote;
        this.likeCount = likeCount;
        this.hateCount = hateCount;
    }

    /**
     * Ads are allowed only when the session enables them, and then only if the article has no
     * issue, the issue has no library item, or that item is locked.
     */
    public boolean isAdEligible() {
        return AppContainer.getInstance().getSessionManager().advertisementSettings.isAdvertisementDisplayEnabled &&
                (issue == null || issue.getLibraryItem() == null || issue.getLibraryItem().locked);
    }

    /**
     * Loads paragraphs once; both checks run under the lock, so no thread sees the list before
     * it is filled and two threads never both load.
     */
    public synchronized void loadParagraphs(ZipFile zipFile) {
        if (paragraphs != null) {
            return;
        }

        synchronized (this) {
            if (paragraphs != null) {
                return;
            }

            // The list is assigned before any reading, so a missing entry path or a failed read
            // still leaves it non-null and later calls return at once.
            paragraphs = new ArrayList<>();

            if (entryPath == null || entryPath.length() == 0) {
                return;
            }

            try {
                InputStream is = zipFile.getInputStream(zipFile.getEntry(entryPath));
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);

                String line;
                try {
                    while ((line = br.readLine()) != null) {
                        // Lines that are blank after trimming are dropped, but the kept lines keep
                        // their own leading and trailing spaces.
                        if (!TextUtils.isEmpty(line.trim())) {
                            paragraphs.add(new ArticleLabel(line));
                        }
                    }
                } finally {
                    FileUtils.closeQuietly(br);
                    FileUtils.closeQuietly(isr);
                    FileUtils.closeQuietly(is);
                }

                {
                    DataInputStream dis = null;
                    try {
                        // Hyphenation data sits in a sibling entry named entryPath + ".h"; when it
                        // is absent the hyphenated list is the same list object as paragraphs.
                        ZipEntry hyphenEntry = zipFile.getEntry(entryPath + ".h");
                        if (hyphenEntry == null) {
                            hyphenatedParagraphs = paragraphs;
                            return;
                        }

                        String text = "";
                        {
                            // The offsets are read as positions in this joined text, which is each
                            // label's string form followed by "\r\n".
                            StringBuilder sb = new StringBuilder();
                            for (ArticleLabel p : paragraphs) {
                                sb.append(p).append("\r\n");
                            }
                            text = sb.toString();
                        }

                        dis = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(hyphenEntry)));

                        // the hyphenation entry holds little-endian 16-bit offsets into the text
                        long count = hyphenEntry.getSize() / 2;

                        int lastOffset = 0;
                        StringBuilder textBuilder = new StringBuilder();

                        // If getSize reports -1 because the size is unknown, count is 0 and the
                        // output is the joined text unchanged; an odd size leaves its last byte
                        // unread.
                        for (int i = 0; i < count; i++) {
                            // readShort is big-endian, so the bytes are swapped and masked to an
                            // unsigned 0..65535; bytes 0x0A 0x00 give 0x0A00, which becomes 10.
                            int offset = Short.reverseBytes(dis.readShort()) & 0xffff;
                            // An offset that goes backwards or past the end is skipped, so
                            // substring cannot throw; a repeated offset adds an empty piece and
                            // another hyphen.
                            if (offset < lastOffset || offset > text.length()) {
                                continue;
                            }
                            textBuilder.append(text.substring(lastOffset, offset));
                            textBuilder.append((char) 173);
                            lastOffset = offset;
                        }

                        if (lastOffset < text.length()) {
                            textBuilder.append(text.substring(lastOffset));
                        }

                        // The hyphenated text is split back into one label per non-blank line,
                        // just as the plain lines were.
                        hyphenatedParagraphs = new ArrayList<>();
                        br = new BufferedReader(new StringReader(textBuilder.toString()));
                        try {
                            while ((line = br.readLine()) != null) {
                                if (!TextUtils.isEmpty(line.trim())) {
                                    hyphenatedParagraphs.add(new ArticleLabel(line));
                                }
                            }
                        } finally {
                            FileUtils.closeQuietly(br);
                        }
                    } finally {
                        FileUtils.closeQuietly(dis);
                    }
                }

            } catch (IOException e) {
                // Errors are only printed; paragraphs keeps the lines already read and
                // hyphenatedParagraphs may stay null, which collectTextLines handles by falling
                // back to paragraphs.
                e.printStackTrace();
            }
        }
    }

    /**
     * Each element must be a JSON object with an "id" member; under Gson a non-object element or a
     * missing id throws partway through, leaving only the ids added so far.
     */
    public void setArticleIdsFromJson(JsonArray articleIdsArray) {
        articleIds.clear();
        for (JsonElement element : articleIdsArray) {
            articleIds.add(element.getAsJsonObject().get("id").getAsString());
        }
    }

    public void setArticleIdsFromList(List<SectionItem> items) {
        articleIds.clear();
        for (SectionItem item : items) {
            articleIds.add(item.id);
        }
    }

    /**
     * Candidates are this article's pages plus the page blocks of the whole related chain. The
     * widest rect whose long side over short side is at most 7 wins: 800x100 (ratio 8) is skipped,
     * 600x200 (ratio 3) is kept. Zero-sized rects are skipped, ties keep the earlier one, and the
     * result is null when nothing qualifies.
     */
    public PageInfo findLargestImagePage() {
        List<PageInfo> blocks = new LinkedList<>();
        if (pages != null) {
            blocks.addAll(pages);
        }
        blocks.addAll(collectPageBlocks());

        int width = 0;
        PageInfo largestPage = null;

        for (PageInfo infoBlock : blocks) {
            if (infoBlock.rect != null) {
                if (infoBlock.rect != null) {
                    int maxSize = Math.max(infoBlock.rect.height, infoBlock.rect.width);
                    int minSize = Math.min(infoBlock.rect.height, infoBlock.rect.width);

                    float ratio = maxSize != 0 && minSize != 0
                        ? maxSize * 1f / minSize
                        : 0;

                    if (ratio != 0 && ratio <= 7) {
                        if (infoBlock.rect.width > width) {
                            width = infoBlock.rect.width;
                            largestPage = infoBlock;
                        }
                    }
                }
            }
        }

        return largestPage;
    }

    /**
     * Also points every feed item at the same section, so getSectionName and the items agree.
     */
    public void setFeedSection(HomeFeedSection feedSection) {
        this.feedSection = feedSection;
        if (feedItems != null) {
            for (IssueInfo info : feedItems) {
                info.section = feedSection;
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the first box's Rect is grown in place by
     * each later box.
     */
    public static Rect unionBounds(List<PageRect> boxes) {
        Rect result = null;
        if (boxes != null && !boxes.isEmpty()) {
            for (PageRect block : boxes) {
                if (result == null) {
                    result = block.toRect();
                } else {
                    result.union(block.toRect());
                }
            }
        }
        return result;
    }

    public void setPageMetrics(int width, int height, int page) {
        pageWidth = width;
        pageHeight = height;
        pageIndex = page;
    }

	public boolean isReady() {
		return state == 2;
	}

	/**
	 * Parents are inserted at the front and next parts appended, so for a chain A→B→C called on B
	 * the result is [A, B, C]. Each walk stops at a missing link, at a link that resolves to null,
	 * or at an article already in the list, so a cyclic chain cannot loop forever.
	 */
	public final List<Article> collectRelated(boolean resolveUp, boolean resolveDown) {
		ArrayList<Article> articles = new ArrayList<>();
		articles.add(this);

		if (resolveUp) {
			Article current = this;
			while (current != null && current.parentLink != null) {
				current = current.parentLink.findIssue();
				if (current != null && !articles.contains(current)) {
					articles.add(0, current); // add article to the top
				} else {
					break;
				}
			}
		}

		if (resolveDown) {
			Article current = this;
			while (current != null && current.nextLink != null) {
				current = current.nextLink.findIssue();
				if (current != null && !articles.contains(current)) {
					articles.add(current);
				} else {
					break;
				}
			}
		}

		return articles;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares every list, set and label with this
	 * article; null comes back if cloning throws.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Object result = null;
		try {
			result = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The same shallow copy as clone, already cast to Article.
	 */
	public Article cloneArticle() {
		Article article = null;
		try {
			article = (Article) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return article;
	}

	@SuppressWarnings("WeakerAccess")
    public ArticleLabel findTeaser() {
		// A non-empty own teaser wins and is not cached. Otherwise the first non-empty teaser in
		// chain order is cached; if none exists the cache stays null and the chain is scanned
		// again on every call.
		if (teaser != null && !TextUtils.isEmpty(teaser.text)) {
			return teaser;
		}

		if (cachedTeaser == null) {
			for (Article a : collectRelated(true, true)) {
				if (a.teaser != null && !TextUtils.isEmpty(a.teaser.text)) {
					cachedTeaser = a.teaser;
					break;
				}
			}
		}

		return cachedTeaser;
	}

	/**
	 * Either part may be null: with no boxes the headline bounds alone come back, and with neither
	 * the result is null.
	 */
	public Rect getUnionBounds(boolean includeHeadline) {
		Rect result = unionBounds(boxes);

		if (includeHeadline && headline != null) {
			Rect bounds = unionBounds(headline.rects);
			if (result == null) {
				result = bounds;
			} else {
				if (bounds != null) {
					result.union(bounds);
				}
			}
		}

		return result;
	}

	/**
	 * The chain always holds at least this article, so get(0) is its topmost parent or this
	 * article itself.
	 */
	public String getRootTitle() {
		List<Article> all = collectRelated(true, true);
		Article first = all.get(0);

		return first != null ? first.getDisplayTitle() : getDisplayTitle();
	}

    public ArticleLabel findSubhead() {
        if (subhead != null && !TextUtils.isEmpty(subhead.text)) {
            return subhead;
        }

        if (cachedSubhead == null) {
            for (Article a : collectRelated(true, true)) {
                if (a.subhead != null && !TextUtils.isEmpty(a.subhead.text)) {
                    cachedSubhead = a.subhead;
                    break;
                }
            }
        }

        return cachedSubhead;
    }

	/**
	 * When findSubarticles is false, the own headline comes back even if it is null or its text is
	 * empty.
	 */
	public ArticleLabel resolveHeadline(boolean findSubarticles) {
		if (headline == null || TextUtils.isEmpty(headline.text)) {
			// The chain lookup caches its first non-empty headline and returns null when no part
			// has one.
			if (findSubarticles) {
				if (cachedHeadline == null) {
					for (Article a : collectRelated(true, true)) {
						if (a.headline != null && !TextUtils.isEmpty(a.headline.text)) {
							cachedHeadline = a.headline;
							break;
						}
					}
				}

				return cachedHeadline;
			}
		}

		return headline;
	}

	public String getSectionName() {
		return feedSection != null ? feedSection.title : null;
	}

	/**
	 * Skips null blocks and blocks without a rect, so every result has a rect to measure.
	 */
	public List<PageInfo> collectPageBlocks() {
		List<Article> related = collectRelated(true, true);
        List<PageInfo> result = new ArrayList<>();
        for (Article article : related) {
            if (article.pageBlocks != null && !article.pageBlocks.isEmpty()) {
                for (PageInfo block : article.pageBlocks) {
                   if (block != null && block.rect != null) {
                       result.add(block);
                   }
                }
            }
        }
		return result;
	}

	/**
	 * Falls back to title when displayTitle is null or empty.
	 */
	public String getDisplayTitle(){
		return !TextUtils.isEmpty(displayTitle) ? displayTitle : title;
	}

	/**
	 * Only this part and the parts after it are read (resolveUp is false), using the plain
	 * paragraphs. If it runs before loadParagraphs, the empty text is cached and returned from
	 * then on.
	 */
	public String getExcerpt() {
		if (excerpt == null) {
			List<String> lines = collectTextLines(false, true, false);
			StringBuilder builder = new StringBuilder();
            int i = 0;
			// Whole lines are appended until the length reaches 700, so the result can go past it:
			// lines of 500 and 400 characters give 902 characters.
			while (builder.length() < 700 && i < lines.size()) {
				String line = lines.get(i);
				if (!line.isEmpty()) {
					builder.append(line);
					builder.append("\n");
				}
				++i;
			}
			excerpt = builder.toString();
		}
		return excerpt;
	}

	/**
	 * Returns the first asset whose user profile, or failing that whose opinion, the current user
	 * follows; null if there is none.
	 */
	public Comment findPlayableAsset(){
		if (assets != null) {
			for (Comment asset : assets) {
			    if (asset.userProfile != null &&
                        asset.userProfile.followedByCurrentUser) {
			        return asset;
                }
                if (asset.opinion != null &&
                        asset.opinion.followedByCurrentUser) {
                    return asset;
                }
			}
		}
		return null;
	}

	/**
	 * Chain order decides which part counts when several are flagged primary; with none flagged,
	 * the topmost part's raw title (not the display title) is used.
	 */
	public String getPrimaryTitle() {
		List<Article> related = collectRelated(true, true);
		for (Article article : related) {
			if (article.isPrimary) {
				return article.title;
			}
		}
		return related.get(0).title;
	}

    /**
     * The prefix comes from the author if there is one, otherwise from the issue. A failure while
     * building it is logged and leaves the prefix empty.
     */
    public String getSlug() {
        String channel = "";
        try {
            if (author != null) {
                // If the author has no created date, formatCreated returns null and String.format
                // writes "null" into the prefix.
                channel = String.format("%s/%s/",
                        author.getChannelId(),
                        author.formatCreated("yyyyMMdd", Locale.US));
            } else if (issue != null) {
                channel = String.format("%s/%s/",
                        issue.getName(), issue.getDateString());
            }
        } catch (Exception e) {
            LogRouter.broadcast.errorThrowable("Article slug", e);
        }
        // Without a headline the slug is the channel alone; the result is cut to 100 characters.
        String slug = ServiceLocatorHelper.newBuilder(channel).append(headline != null ? headline.text : "").toString();
        if (slug.length() > 100) {
            slug = slug.substring(0,100);
        }
        return slug;
    }

    /**
     * The author takes precedence over the issue, and the result is "" when neither is set; the
     * same order holds in getChannelId.
     */
    public String getDateString() {
        return author != null ? author.formatCreated("yyyyMMdd", Locale.US) : issue != null ? issue.getDateString() : "";
    }

    public String getChannelId() {
        return author != null ? author.getChannelId() : issue != null ? issue.getName() : "";
    }

	public List<ArticleLabel> getAllParagraphs() throws IOException {
        List<ArticleLabel> paragraphList = new ArrayList<>();
		for (Article article : collectRelated(true, true)) {
			if (article.paragraphs != null) {
				paragraphList.addAll(article.paragraphs);
			}
		}
		return paragraphList;
	}

	public List<String> getAllTextLines() throws IOException {
		return collectTextLines(true, true, false);
	}

    /**
     * With forceHyphenated, each part uses its hyphenated list when it has one and its plain
     * paragraphs otherwise; parts with neither add nothing.
     */
    public List<String> collectTextLines(boolean resolveUp, boolean resolveDown, boolean forceHyphenated) {
        List<String> result = new ArrayList<>();
        for (Article article : collectRelated(resolveUp, resolveDown)) {
            List<ArticleLabel> terms = forceHyphenated && article.hyphenatedParagraphs != null
                    ? article.hyphenatedParagraphs : article.paragraphs;
            if (terms != null) {
                for (ArticleLabel child : terms) {
                    result.add(child.text);
                }
            }
        }
        return result;
    }

    public ArticleLabel getHeadline() {
        return resolveHeadline(true);
    }

    public boolean hasArticleIds() {
		return articleIds.size() > 0;
	}

    public boolean hasComments() {
        return commentCount > 0;
    }
}
