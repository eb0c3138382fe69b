/*
 * Turns one JSON block from a feed response into a FeedItem, choosing the class by an integer type
 * read from "type" or "Type" (default 1). Type 1 becomes an ArticleFeedItem after the token,
 * optional section and optional comment data are extracted and the article is parsed. Types 16,
 * 18, 22 and 26 map to issue, section, service or onboarding items, some of them gated by
 * settings, and any other type throws. Outside section-block mode, a pending offline vote stored
 * for the article is merged into its counts.
 */
package app.feed.item.model;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.comments.Campaign;
import app.comments.Comment;
import app.comments.UserComments;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.logging.LogRouter;
import app.offline.items.UnknownRequest;
import app.util.ServiceLocatorHelper;
import app.view.util.AppUtils;

public class FeedItemParser {
    public FeedItem parse(JsonObject jsonObject) {
        // Uses the standard block shape, never the alternate one.
        return parseBlock(jsonObject, false);
    }

    /**
     * z selects an alternate article shape. That shape is normalised in place, the block itself
     * serves as article data when no data key exists, and null is returned when the publication or
     * title check fails.
     */
    public FeedItem parseBlock(JsonObject jsonObject, boolean z) {
        int type;
        if (jsonObject.has("type")) {
            type = jsonObject.get("type").getAsInt();
        } else if (jsonObject.has("Type")) {
            type = jsonObject.get("Type").getAsInt();
        } else {
            // A block without either type key is parsed as an article.
            type = 1;
        }
        if (type != 1) {
            if (type == 16) {
                // IssueFeedItem throws on unsupported or invalid ad-block data, and that exception
                // propagates out of the parse.
                return new IssueFeedItem(jsonObject);
            }
            if (type == 22) {
                // The token is read in the same casing as the data key, so "data" pairs with
                // "token" and "Data" pairs with "Token". Both stay null when neither key is
                // present.
                JsonObject jsonObject2 = null;
                String str = null;
                if (jsonObject.has("data")) {
                    jsonObject2 = jsonObject.get("data").getAsJsonObject();
                    JsonElement jsonElement2 = jsonObject.get("token");
                    if (jsonElement2 != null && jsonElement2.isJsonPrimitive()) {
                        str = jsonElement2.getAsString();
                    }
                } else if (jsonObject.has("Data")) {
                    jsonObject2 = jsonObject.get("Data").getAsJsonObject();
                    JsonElement jsonElement3 = jsonObject.get("Token");
                    if (jsonElement3 != null && jsonElement3.isJsonPrimitive()) {
                        str = jsonElement3.getAsString();
                    }
                }
                // jsonObject2 is still null here when the block has neither data key.
                AppUtils.lowercaseJsonKeys(jsonObject2);
                return new ServiceBlockItem(new Campaign(jsonObject2), str);
            }
            // Type 18 becomes a section only when section blocks are enabled. Keys are normalised
            // first so that the lookups after it can use lowercase names.
            if (type == 18 && AppUtils.isSectionBlocksEnabled()) {
                AppUtils.lowercaseJsonKeys(jsonObject);
                String str2 = null;
                JsonElement jsonElement4 = jsonObject.get("token");
                if (jsonElement4 != null && jsonElement4.isJsonPrimitive()) {
                    str2 = jsonElement4.getAsString();
                }
                JsonObject jsonObject3 = AppUtils.getJsonObject(jsonObject, "Data".toLowerCase());
                // Without a data object, the raw block is kept as a JsonFeedItem rather than
                // dropped.
                if (jsonObject3 == null) {
                    return new JsonFeedItem(jsonObject);
                }
                // The section id falls back to an empty string.
                return new SectionItem(str2, jsonObject3, AppUtils.getStringOrDefault(jsonObject, "Id".toLowerCase(), ""));
            }
            // Type 26, and type 18 when section blocks are off, are only accepted with onboarding enabled.
            if ((type == 18 || type == 26) && AppContainer.getInstance().getSettings().isOnboardingEnabled()) {
                return new OnboardingItem(jsonObject);
            }
            // Unknown types throw, and the message carries the whole block JSON.
            throw new RuntimeException(ServiceLocatorHelper.newBuilder("Not supported block: ").append(jsonObject.toString()).toString());
        }
        JsonElement tokenElement = jsonObject.get("token");
        // Only a JSON primitive counts as a token; objects, arrays and JSON null all give null.
        String token = tokenElement != null && tokenElement.isJsonPrimitive() ? tokenElement.getAsString() : null;
        // getAsJsonObject casts, so a section value that is present but not an object throws. The
        // check below guards only the missing case.
        JsonObject sectionObject = jsonObject.getAsJsonObject("section");
        JsonElement enriches = jsonObject.get("enriches");
        HomeFeedSection homeFeedSection;
        if (sectionObject != null && sectionObject.isJsonObject()) {
            homeFeedSection = new HomeFeedSection(sectionObject);
        } else {
            homeFeedSection = null;
        }
        JsonObject data;
        // Article data comes from "data", then "Data". Otherwise it is the block itself when it
        // has "Blocks" or z is set, and null in every other case.
        if (jsonObject.has("data")) {
            data = jsonObject.get("data").getAsJsonObject();
        } else if (jsonObject.has("Data")) {
            data = jsonObject.get("Data").getAsJsonObject();
        } else if (!jsonObject.has("Blocks") && !z) {
            data = null;
        } else {
            data = jsonObject;
        }
        // The alternate shape is rewritten in place, adding the keys the standard shape would
        // carry.
        if (z) {
            boolean hasNewspaper;
            if (jsonObject.has("issue")) {
                JsonObject issueObject = jsonObject.get("issue").getAsJsonObject();
                if (jsonObject.has("publication")) {
                    // A publication key overwrites any newspaper already present in the issue
                    // object.
                    issueObject.add("newspaper", jsonObject.get("publication"));
                }
                // A newspaper key holding JSON null counts as missing.
                hasNewspaper = issueObject.has("newspaper") && !issueObject.get("newspaper").isJsonNull();
            } else {
                hasNewspaper = false;
            }
            // Blocks without an issue, or whose issue lacks a non-null newspaper, are dropped.
            if (!hasNewspaper) {
                return null;
            }
            // For example, commentsCount 3 becomes comments {count: 3}. An existing comments key
            // is left untouched, and the same rule applies to similars below.
            if (!jsonObject.has("comments") && jsonObject.has("commentsCount")) {
                JsonObject jsonObject4 = new JsonObject();
                jsonObject4.add("count", jsonObject.get("commentsCount"));
                jsonObject.getAsJsonObject().add("comments", jsonObject4);
            }
            if (!jsonObject.has("similars") && jsonObject.has("similarArticlesCount")) {
                JsonObject jsonObject5 = new JsonObject();
                jsonObject5.add("count", jsonObject.get("similarArticlesCount"));
                jsonObject.getAsJsonObject().add("similars", jsonObject5);
            }
            // This title check runs after the counts were added, so a dropped block has already
            // been modified.
            if (!jsonObject.has("title") || jsonObject.get("title").isJsonNull()) {
                return null;
            }
            // A tags value is wrapped as classification {tags: ...} only when classification is
            // absent.
            if (!jsonObject.has("classification") && jsonObject.has("tags")) {
                JsonObject jsonObject6 = new JsonObject();
                jsonObject6.add("tags", jsonObject.get("tags"));
                jsonObject.getAsJsonObject().add("classification", jsonObject6);
            }
        }
        UserComments userComments = null;
        // Comment data comes from the first source present: contextMeta, then data.SocialInfo,
        // then data.socialInfo.
        if (jsonObject.has("contextMeta") && !jsonObject.get("contextMeta").isJsonNull()) {
            JsonElement jsonElement7 = jsonObject.get("contextMeta");
            // The section title is compared with the first comment's user name to decide whether
            // the comment is the user's own post.
            String str3 = homeFeedSection != null ? homeFeedSection.title : null;
            JsonObject asJsonObject4 = jsonElement7.getAsJsonObject();
            JsonElement jsonElement9 = asJsonObject4.get("comments");
            JsonElement jsonElement10 = asJsonObject4.get("vote");
            // Only the first comment is used, and a comments value that is not an array throws.
            if (jsonElement9 != null && !jsonElement9.isJsonNull() && jsonElement9.getAsJsonArray().size() > 0) {
                userComments = new UserComments();
                Comment comment = new Comment(jsonElement9.getAsJsonArray().get(0).getAsJsonObject());
                if (comment.getUserName().equals(str3)) {
                    userComments.userPost = comment;
                } else {
                    userComments.otherUserPosts = comment;
                }
            } else if (jsonElement10 != null && jsonElement10.getAsInt() != 0) {
                userComments = new UserComments();
                userComments.hasVotes = true;
            }
        } else if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull()) {
            JsonElement jsonElement7 = data.get("SocialInfo");
            try {
                userComments = new UserComments(jsonElement7);
            } catch (Exception e) {
                // A parse failure is logged and leaves userComments null, so the article is still
                // built.
                LogRouter.broadcast.errorThrowable("SocialInfo Parse", e);
            }
        } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull()) {
            JsonElement jsonElement7 = data.get("socialInfo");
            try {
                userComments = new UserComments(jsonElement7);
            } catch (Exception e2) {
                LogRouter.broadcast.errorThrowable("SocialInfo Parse", e2);
            }
        }
        // data can be null here, when type is 1 and there is no data or Blocks key.
        Article article = AppUtils.parseArticle(data);
        // The enriches element is stored as-is on the article and may be null.
        article.rawJson = enriches;
        if (z) {
            // In the alternate shape, text becomes the excerpt; a missing text key throws.
            article.excerpt = data.get("text").getAsString();
        }
        // Pending offline votes are merged only when section blocks are disabled.
        if (!AppUtils.isSectionBlocksEnabled()) {
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            String displayTitle = article.getDisplayTitle();
            // Stored offline actions are looked up by the article's display title.
            Cursor cursor = AppUtils.queryOfflineActions(service, new UnknownRequest(displayTitle, 0));
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("service_id");
                int columnIndex2 = cursor.getColumnIndex("action_id");
                cursor.getColumnIndex("action_type");
                int columnIndex4 = cursor.getColumnIndex("action_on_item");
                int columnIndex5 = cursor.getColumnIndex("action_data");
                if (AppContainer.getInstance().getSyncManager().findServiceById(cursor.getLong(columnIndex)) == null) {
                    AppContainer.getInstance().getSyncManager().getDefaultService();
                }
                cursor.getLong(columnIndex2);
                cursor.getString(columnIndex4);
                // Its action_data column must hold a JSON object with a vote field.
                JsonObject actionData = new JsonParser().parse(cursor.getString(columnIndex5)).getAsJsonObject();
                // The cursor is closed once the row's values are read, before the counts are
                // adjusted.
                cursor.close();
                // pageHeight holds the up count, pageIndex the down count and pageWidth the
                // current vote.
                int upCount = article.pageHeight;
                int downCount = article.pageIndex;
                int current = article.pageWidth;
                // Undo the stored vote before applying the pending offline one.
                if (current == 1) {
                    upCount--;
                } else if (current == -1) {
                    downCount--;
                }
                // For example, current 1, up 10, down 4 and a pending vote of -1 give up 9 and
                // down 5. Any pending vote other than 1 is counted as down.
                if (actionData.get("vote").getAsInt() == 1) {
                    upCount++;
                } else {
                    downCount++;
                }
                // The pending vote, then the adjusted up and down counts, are written back in that
                // argument order.
                article.setPageMetrics(actionData.get("vote").getAsInt(), upCount, downCount);
            } else if (cursor != null) {
                cursor.close();
            }
        }
        // Token, section and userComments may each be null here.
        return new ArticleFeedItem(article, userComments, homeFeedSection, token);
    }
}
