/*
 * Loads an article's comment thread, reports and votes on comments, and answers share-access
 * checks. In remote mode the thread comes from the comments service. Otherwise it is rebuilt from
 * comment actions queued in the local offline_actions table, with replies attached to their
 * parents. Each call checks AppUtils.isRemoteMode() itself, so a change of mode affects only later
 * calls.
 */
package app.comments.tasks;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import app.bookmarks.collections.CommentThreadAdapter;
import app.catalog.net.ApiRequest;
import app.catalog.net.ArticleCommentsApi;
import app.catalog.net.ServiceResponseMapper;
import app.catalog.newspapers.db.QueryHelper;
import app.comments.ArticleComments;
import app.comments.Comment;
import app.dialog.ServiceRepository;
import app.issue.layout.Article;
import app.offline.OfflineActionStore;
import app.offline.items.ArticleHeader;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ArticleThreadRepository {
    public final ServiceRepository database;

    public ArticleThreadRepository(ServiceRepository serviceRepository) {
        this.database = serviceRepository;
    }

    /**
     * Offline, the table query and the building of the thread run on the calling thread as soon as
     * this method is called, not when the Single is subscribed. subscribeOn only moves the
     * delivery of the finished object onto the io scheduler.
     */
    public io.reactivex.Single<ArticleComments> loadArticleComments(Service service, Article article) {
        boolean isRemoteMode = AppUtils.isRemoteMode();
        String empty = "";
        if (isRemoteMode) {
            String articleId = article.getRootTitle();
            SparseArray<String> messages = ArticleCommentsApi.ABUSE_REASONS;
            ApiRequest apiRequest = new ApiRequest(service, "articlecomments/GetArticleThread");
            // A null root title is sent as an empty articleid parameter rather than being left
            // out.
            apiRequest.uriBuilder.appendQueryParameter("articleid", articleId != null ? articleId : empty);
            apiRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
            return apiRequest.get().map(new ServiceResponseMapper(service));
        }
        ArticleComments articleComments = new ArticleComments();
        articleComments.service = service;
        articleComments.posts = new ArrayList();
        articleComments.postsByKey = new LinkedHashMap();
        articleComments.articleId = article.getRootTitle();
        articleComments.articleTitle = article.getHeadline() != null ? article.getHeadline().text : empty;
        articleComments.issueId = article.issue.getId();
        String str = articleComments.articleId;
        // Selects this service's offline actions whose action_type is 4 and whose action_on_item
        // is the article's root title, passed as bound arguments.
        Cursor rawQueryLogged = QueryHelper.rawQueryLogged(String.format("select * from %s where %s=? and %s=? and %s=?", "offline_actions", "service_id", "action_type", "action_on_item"), new String[]{String.valueOf(service.serviceId), String.valueOf(4), str});
        if (rawQueryLogged != null) {
            try {
                while (rawQueryLogged.moveToNext()) {
                    // Each row becomes a local Comment keyed by its remoteId. A later row with the
                    // same remoteId replaces the earlier entry but keeps that entry's place in the
                    // LinkedHashMap.
                    ArticleHeader articleHeader = (ArticleHeader) OfflineActionStore.cursorToAction(4, rawQueryLogged);
                    Comment createLocal = Comment.createLocal(service, articleHeader);
                    articleComments.postsByKey.put(String.valueOf(createLocal.remoteId), createLocal);
                    String valueOf = String.valueOf(articleHeader.getParentPostId());
                    // A reply is linked only if its parent id is non-empty, is not "0", and
                    // belongs to a row read earlier. A reply read before its parent is not linked,
                    // but it stays in the map as an entry of its own.
                    if (!TextUtils.isEmpty(valueOf) && !"0".equals(valueOf) && articleComments.postsByKey.containsKey(valueOf)) {
                        articleComments.postsByKey.get(valueOf).addReply(createLocal);
                    }
                }
            } catch (Throwable th) {
                // The cursor is closed before the failure is rethrown. An exception from close is
                // ignored, so the original error still reaches the caller.
                try {
                    rawQueryLogged.close();
                } catch (Exception unused) {
                }
                throw th;
            }
        }
        if (rawQueryLogged != null) {
            try {
                rawQueryLogged.close();
            } catch (Exception unused) {
            }
        }
        // Replies are map entries too, so they count: two top-level comments and one reply give a
        // postsCount of 3.
        articleComments.postsCount = articleComments.postsByKey.size();
        ArrayList arrayList = new ArrayList(articleComments.postsByKey.size());
        articleComments.posts = arrayList;
        Iterator<Comment> it = articleComments.postsByKey.values().iterator();
        while (it.hasNext()) {
            Comment next = it.next();
            // posts is replaced by a fresh list sized to the map. The contains check skips any
            // comment that is already in that list.
            if (!articleComments.posts.contains(next)) {
                articleComments.addPost(next);
            }
        }
        return io.reactivex.Single.just(articleComments).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Reports a comment of the article as abuse of the given kind (an index of
     * ArticleCommentsApi.ABUSE_REASONS).
     */
    public io.reactivex.Completable reportReasons(Service service, String articleId, String postId, int type) {
        return ArticleCommentsApi.reportAbuse(service, articleId, postId, type);
    }

    /**
     * Votes for a comment of the issue's thread and gives {likes, hates, vote}: from the server's
     * reply in remote mode, else recorded offline with the counts worked out locally.
     */
    public io.reactivex.Single<Object> voteComment(Service service, String issueId, CommentThreadAdapter.CommentAction vote) {
        if (AppUtils.isRemoteMode()) {
            return ArticleCommentsApi.voteForPost(service, issueId, vote.comment.postId, vote.vote).map(new VoteCountMapper(vote));
        }
        return io.reactivex.Single.fromCallable(new VoteCountTask(issueId, vote, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Checks whether the reader may share a comment of the article by email. No endpoint for the
     * check is known, so it answers "no access": an error with the access-not-available message,
     * and nothing is shared.
     */
    public io.reactivex.Single<com.google.gson.JsonElement> getCommentAccess(Service service, String articleId, String commentKey, long accountNumber) {
        return io.reactivex.Single.error(new IllegalStateException(
                app.di.AppContainer.getInstance().appContext.getString(com.evsanor.elpaisandroid.R.string.error_access_not_available)));
    }
}
