package app.article.share;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.issue.layout.IssuePage;
import app.issue.layout.PageInfo;
import app.issue.layout.Tag;
import app.catalog.net.ImageUrls;
import app.analytics.tracking.AnalyticsProfile;
import app.analytics.tracking.ProfileRepository;
import app.settings2.AppSettings;
import app.di.AppContainer;
import app.view.util.AppUtils;
import app.util.ServiceLocatorHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleShare {
    /**
     * str is an optional base URL for image links. A JSONException in the first block ends filling
     * and returns the keys written so far, without analytics profiles. The analytics block
     * swallows every exception, so its failure leaves the rest of the JSON intact.
     */
    @SuppressLint({"StringFormatInvalid"})
    public static JSONObject articleToJson(Article article, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("Uid", article.subtitle);
            jSONObject.put("Id", article.getDisplayTitle());
            jSONObject.put("ArticleId", article.getRootTitle());
            JSONObject jSONObject2 = jSONObject;
            if (article.findSubhead() != null) {
                jSONObject2.put("Byline", article.findSubhead().text);
            }
            if (article.lead != null) {
                jSONObject2.put("Subtitle", article.lead.text);
            }
            if (article.dateline != null) {
                jSONObject2.put("Copyright", article.dateline.text);
            }
            if (article.findTeaser() != null) {
                jSONObject2.put("Annotation", article.findTeaser().text);
            }
            jSONObject2.put("Rate", article.score);
            jSONObject2.put("PostsCount", article.pageOffset);
            jSONObject2.put("LikeItVotes", article.pageHeight);
            jSONObject2.put("HateItVotes", article.pageIndex);
            jSONObject2.put("CurrentUserVote", article.pageWidth);
            jSONObject2.put("BookmarkId", article.legacyName);
            // article.frame and article.issue must be non-null; a NullPointerException here is not
            // a JSONException, so it escapes the method.
            jSONObject2.put("Page", article.frame.pageNumber);
            jSONObject2.put("PageName", article.frame.pageName);
            jSONObject2.put("Section", article.frame.sectionName);
            jSONObject2.put("Language", article.issue.language);
            jSONObject2.put("OriginalLanguage", article.issue.language);
            jSONObject2.put("isDetailed", 1);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("Id", article.issue.getId());
            // isRadioAvailable is written as 1 or 0, matching isDetailed, rather than as a JSON
            // boolean.
            jSONObject3.put("isRadioAvailable", article.issue.getLibraryItem().isRadioSupported() ? 1 : 0);
            jSONObject3.put("mid", article.issue.getLibraryItem().getItemId());
            jSONObject3.put("Title", article.issue.getTitle());
            jSONObject2.put("Issue", jSONObject3);
            // Title is always present and falls back to an empty string when there is no headline
            // or headline text.
            if (!(article.getHeadline() == null || article.getHeadline().text == null)) {
                jSONObject2.put("Title", article.getHeadline().text);
            } else {
                jSONObject2.put("Title", "");
            }
            JSONArray jSONArray = new JSONArray();
            Iterator it = article.collectRelated(true, true).iterator();
            int startBlockIndex = 0;
            int blockCount = 0;
            int textLength = 0;
            while (it.hasNext()) {
                Article article2 = (Article) it.next();
                // startBlockIndex is the block count at which lines from an article with the same
                // display title begin, and 0 also means not yet found. Example: a related article
                // with 3 lines, then this article with 4, gives StartBlockIdx 3 and 7 Blocks. If
                // no title matches, it stays 0.
                if (article2.getDisplayTitle().equals(article.getDisplayTitle()) && startBlockIndex == 0) {
                    startBlockIndex = blockCount;
                }
                // Every related article's lines go into Blocks, and blockCount counts them all, so
                // StartBlockIdx indexes into the combined list.
                Iterator it2 = article2.collectTextLines(false, false, true).iterator();
                while (it2.hasNext()) {
                    String line = (String) it2.next();
                    jSONArray.put(line);
                    // Only lines from articles whose display title matches add to textLength;
                    // other related articles' lines count only toward blockCount.
                    if (article2.getDisplayTitle().equals(article.getDisplayTitle())) {
                        textLength += line.length();
                    }
                    blockCount++;
                }
            }
            JSONObject jSONObject4 = jSONObject;
            if (AppContainer.getInstance().getSessionManager().appMode.rssCopyright) {
                jSONArray.put(String.format(AppContainer.getInstance().appContext.getResources().getString(R.string.rss_copyright), new Object[]{Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR))}));
            }
            jSONObject4.put("Blocks", jSONArray);
            // Totals under 10 characters are reported as 0; for example 9 becomes 0 while 10 stays
            // 10.
            if (textLength < 10) {
                textLength = 0;
            }
            jSONObject4.put("CurrentTextLength", textLength);
            jSONObject4.put("StartBlockIdx", startBlockIndex);
            // The continued-from fields are added only when the parent link resolves to an issue
            // that has a frame.
            if (!(article.parentLink == null || article.parentLink.findIssue() == null || article.parentLink.findIssue().frame == null)) {
                IssuePage issuePage = article.parentLink.findIssue().frame;
                jSONObject4.put("ContinuedFromPage", issuePage.pageNumber);
                jSONObject4.put("ContinuedFromPageName", issuePage.pageName);
            }
            // Without a share URL, images are only listed when the current service provides one
            String serviceUrl = null;
            // The lookup runs only when no share URL was given. serviceUrl is then used only as a
            // presence check; the image Url comes from pageInfo.getUrl().
            if (TextUtils.isEmpty(str)) {
                Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                if (service != null) {
                    serviceUrl = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
                }
            }
            JSONArray jSONArray2 = new JSONArray();
            List<PageInfo> collectPageBlocks = article.collectPageBlocks();
            // Blocks without a rect are skipped, and Id is the 1-based position in
            // collectPageBlocks, so skipped entries leave gaps: keeping blocks 0 and 2 gives Ids 1
            // and 3.
            for (int i4 = 0; i4 < collectPageBlocks.size(); i4++) {
                PageInfo pageInfo = collectPageBlocks.get(i4);
                if (pageInfo.rect != null) {
                    JSONObject jSONObject5 = new JSONObject();
                    if (!TextUtils.isEmpty(str)) {
                        // The article id and region guid are formatted straight into the query
                        // string after str.
                        jSONObject5.put("Url", str + "?" + String.format("artId=%s&regid=%s", new Object[]{pageInfo.issue.articleId, pageInfo.regionGuid}));
                    } else if (!AppUtils.isImageSharingSupported() || AppContainer.getInstance().getSessionManager().appMode.hideImages || TextUtils.isEmpty(serviceUrl)) {
                        continue;
                    } else {
                        jSONObject5.put("Url", pageInfo.getUrl());
                    }
                    jSONObject5.put("Id", i4 + 1);
                    jSONObject5.put("Width", pageInfo.rect.width);
                    jSONObject5.put("Height", pageInfo.rect.height);
                    String str3 = "Text";
                    // JSONObject.put returns the same object, so put.put below writes into
                    // jSONObject5. Text and Byline are always present, with empty strings as
                    // fallbacks.
                    JSONObject put = jSONObject5.put(str3, pageInfo.caption != null ? pageInfo.caption.text : "");
                    String str4 = "Byline";
                    if (pageInfo.byline != null) {
                        jSONObject5.put(str4, pageInfo.byline.text);
                    } else {
                        put.put(str4, "");
                    }
                    jSONArray2.put(jSONObject5);
                }
            }
            jSONObject4.put("Images", jSONArray2);
            JSONArray jSONArray3 = new JSONArray();
            List<Tag> list = article.annotations;
            for (int i5 = 0; i5 < list.size(); i5++) {
                Tag tag = (Tag) list.get(i5);
                JSONObject jSONObject6 = new JSONObject();
                // getClass throws NullPointerException for a null list entry before anything is
                // written for it.
                tag.getClass();
                Intrinsics.checkNotNullParameter(jSONObject6, "json");
                jSONObject6.put("id", tag.id);
                jSONObject6.put("displayName", tag.name);
                jSONObject6.put("weight", tag.weight);
                jSONArray3.put(jSONObject6);
            }
            JSONObject jSONObject7 = new JSONObject();
            jSONObject7.put("Tags", jSONArray3);
            // Tags are nested as Classification.Tags, each with id, displayName and weight.
            jSONObject4.put("Classification", jSONObject7);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here skips the analytics section entirely.
            return jSONObject;
        }
        try {
            // Profiles are fetched only for premium users, and the AnalyticProfiles key is left
            // out when the fetched list is empty.
            if (AppContainer.getInstance().getBillingClient().isPremium()) {
                ProfileRepository readerState = AppContainer.getInstance().getReaderState();
                Issue issue = article.issue;
                List<AnalyticsProfile> list2 = (List) readerState.profileService.fetchIssueProfiles(issue).blockingGet();
                if (!list2.isEmpty()) {
                    JSONArray jSONArray4 = new JSONArray();
                    for (AnalyticsProfile analyticProfileToJson : list2) {
                        jSONArray4.put(analyticProfileToJson(analyticProfileToJson));
                    }
                    if (jSONArray4.length() > 0) {
                        jSONObject.put("AnalyticProfiles", jSONArray4);
                    }
                }
            }
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    public static void copyToClipboard(String str) {
        StringBuilder prefix = new StringBuilder().append(str).append("\n\n");
        CharSequence buildCopyrightText = buildCopyrightText(AppContainer.getInstance().appContext.getString(R.string.copyright_send_by_article), AppContainer.getInstance().appContext.getString(R.string.copyright_receipt_article));
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(buildCopyrightText);
        CharSequence sb2 = sb.toString();
        ClipboardManager clipboardManager = (ClipboardManager) AppContainer.getInstance().appContext.getSystemService("clipboard");
        clipboardManager.setPrimaryClip(ClipData.newPlainText(AppContainer.getInstance().appContext.getString(R.string.copied_to_clipboard), sb2));
        Toast.makeText(AppContainer.getInstance().appContext, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * The excerpt starts with the teaser and ". ". Text lines are then appended until the length
     * passes 255. The check runs after each append, so one line can overshoot: 250 characters plus
     * a 40-character line stops at 290. An IOException keeps whatever was gathered.
     */
    public static String buildShareHtml(Article article, String str) {
        StringBuilder sb = new StringBuilder();
        if (!(article.findTeaser() == null || TextUtils.isEmpty(article.findTeaser().text))) {
            sb.append(article.findTeaser().text);
            sb.append(". ");
        }
        try {
            Iterator it = article.getAllTextLines().iterator();
            while (it.hasNext()) {
                sb.append((String) it.next());
                if (sb.length() > 255) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb2 = new StringBuilder();
        if (!(article.getHeadline() == null || TextUtils.isEmpty(article.getHeadline().text))) {
            sb2.append("<b>");
            sb2.append(article.getHeadline().text);
            sb2.append("</b><br>");
        }
        sb2.append(article.issue.getTitle());
        sb2.append(" | ");
        sb2.append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issue.getDate()));
        sb2.append("<br><br>");
        if (!(article.findSubhead() == null || TextUtils.isEmpty(article.findSubhead().text))) {
            sb2.append(article.findSubhead().text);
            sb2.append("<br>");
        }
        sb2.append("<br>");
        sb2.append(sb);
        sb2.append("...");
        sb2.append(String.format(" <a href=\"%s\">%s</a>", new Object[]{str, AppContainer.getInstance().appContext.getResources().getString(R.string.more)}));
        sb2.append("<br><br>");
        sb2.append(String.format("<a href=\"%s\">%s</a>", new Object[]{str, str}));
        sb2.append("<br><br>&#8212&#8212&#8212<br><br>");
        sb2.append(AppContainer.getInstance().appContext.getResources().getString(R.string.copyright));
        return sb2.toString();
    }

    public static String buildCopyrightText(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppContainer.getInstance().appContext.getResources().getString(R.string.copyright));
        sb.append(AppContainer.getInstance().appContext.getResources().getString(R.string.copyright_address));
        String sb2 = sb.toString();
        return sb2.replace("$YEAR", ServiceLocatorHelper.newBuilder("").append(Calendar.getInstance().get(Calendar.YEAR)).toString()).replace("$SENT", str).replace("$RECEIPT", str2);
    }

    /**
     * A null service is allowed. Sharing is allowed for a registered user of the service, or else
     * when either the OEM build flag or the app-mode flag enables it.
     */
    public static boolean canShare(Service service) {
        AppSettings sessionManager = AppContainer.getInstance().getSessionManager();
        if (service != null && service.isRegisteredUser()) {
            return true;
        }
        if (sessionManager.oemBuildParams.sharingEnabled || sessionManager.appMode.shareEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Writes the four profile fields. On a JSONException, it logs the error and returns the object
     * filled so far.
     */
    public static JSONObject analyticProfileToJson(AnalyticsProfile analyticsProfile) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("Id", analyticsProfile.id);
            jSONObject.put("Type", analyticsProfile.type);
            jSONObject.put("TrackerId", analyticsProfile.trackerID);
            jSONObject.put("Version", analyticsProfile.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }
}
