/*
 * Keeps actions made while offline in the offline_actions table and replays them when connectivity
 * returns. Connectivity changes reach syncOfflineActions through OfflineSyncer, which runs one
 * step per action type in a fixed order. Each step reads its rows for the service, subscribes the
 * matching network calls into the shared disposables and then deletes those rows. Static helpers
 * insert, update, find and decode rows by action type.
 */
package app.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ArticleCommentsApi;
import app.catalog.newspapers.db.QueryHelper;
import app.comments.tasks.DraftParser;
import app.comments.tasks.PostPublisher;
import app.comments.tasks.ReadDraftTask;
import app.di.AppContainer;
import app.logging.LogRouter;
import app.net.api.NetworkApi;
import app.offline.items.ArticleHeader;
import app.offline.items.ArticleItem;
import app.offline.items.CollectionCreateRequest;
import app.offline.items.CollectionDeleteRequest;
import app.offline.items.CollectionRenameRequest;
import app.offline.items.ItemCollectionsRequest;
import app.offline.items.ReplyRequest;
import app.offline.items.UnknownRequest;
import app.offline.items.VoteRecordRequest;
import app.offline.items.VoteRequest;
import app.view.util.AppUtils;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OfflineActionStore {
    /**
     * Stops a connectivity value that arrives mid-pass from starting a second pass; volatile
     * because passes run on computation scheduler threads.
     */
    public volatile boolean syncing;

    public final PostPublisher repository;
    /**
     * Holds the connectivity subscription and the request subscriptions started by the sync steps
     * and their consumers.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public OfflineActionStore(final PostPublisher repository) {
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Connectivity is watched on Schedulers.computation(), and a new value is handled only after it has
        // held steady for five seconds.
        disposables.add(AppUtils.connectivity
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .debounce(5L, TimeUnit.SECONDS)
                .subscribe(new OfflineSyncer(this)));
    }

    /**
     * Runs a full replay pass only when connected, a default service exists and no pass is
     * running; otherwise it does nothing.
     */
    void syncOfflineActions(Boolean mConnected) {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if(mConnected && service != null && !syncing) {
            // syncing is cleared in finally, so an exception cannot keep later passes from
            // running.
            syncing = true;
            try {
            syncVotes(service);
            syncReplies(service);
            // Creates must finish before syncCollectionUpdates, which swaps local collection ids
            // for the server ids in this map.
            HashMap<String, String> tempNameToServerNameMap = syncCollectionCreates(service);
            syncCollectionRenames(service);
            syncCollectionUpdates(service, tempNameToServerNameMap);
            syncCollectionDeletes(service);
            syncVotesForRecord(service);
            syncReport(service);
            syncDeleteComment(service);
            syncSubmitArticle(service);
            } catch (RuntimeException e) {
                LogRouter.broadcast.error("OfflineActionStore", "Offline sync failed", new Object[]{e});
            } finally {
            syncing = false;
            }
        }
    }

    /**
     * Sends the stored draft when save_offline_post_draft or post_offline_post is true;
     * post_offline_post chooses publishing over saving.
     */
    private void syncSubmitArticle(Service service) {
        boolean saveDraft = AppContainer.getInstance().getSettings().mainPrefs.getBoolean(
                "save_offline_post_draft", false);
        boolean postOfflinePost = AppContainer.getInstance().getSettings().mainPrefs.getBoolean(
                "post_offline_post", false);
        if (saveDraft || postOfflinePost) {
            Objects.requireNonNull(repository);
            // ReadDraftTask and DraftParser run on subscription, then ArticleSubmitter sends the
            // result.
            disposables.add(Single.fromCallable(ReadDraftTask.INSTANCE).map(DraftParser.INSTANCE)
                    .subscribe(new ArticleSubmitter(this, postOfflinePost, service)));
            // The flag is cleared right after subscribing, not after the request finishes.
            AppContainer.getInstance().getSettings().setPostOfflinePost(false);
        }
    }

    /**
     * Sends each queued comment deletion (type 3), taking issue_id and article_id from the row
     * data, empty when absent.
     */
    private void syncDeleteComment(final Service service) {
        final List items = getActions(3);
        for (Object item : items) {
            final ArticleItem deletedComment = (ReplyRequest) item;
            disposables.add(ArticleCommentsApi.deleteComment(service,
                    AppUtils.getStringOrDefault(deletedComment.data, "issue_id", ""),
                    AppUtils.getStringOrDefault(deletedComment.data, "article_id", ""),
                    deletedComment.getItemId()
            ).subscribe());
        }
        // Every type 3 row for the service is deleted as soon as the requests are subscribed,
        // without waiting for their results; the other steps end the same way.
        AppUtils.deleteOfflineActionsByType(service, 3);
    }

    private void syncCollectionDeletes(final Service service) {
        final List items = getActions(6);
        for (Object item : items) {
            CollectionDeleteRequest deleteRequest = (CollectionDeleteRequest) item;
            this.disposables.add(AppUtils.deleteCollection(service, deleteRequest.collectionId)
                    .subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 6);
    }

    /**
     * Adds each queued item (type 5) to its collections, merging server ids with those of
     * collections created in this pass.
     */
    private void syncCollectionUpdates(final Service service, final HashMap<String, String> tempNameToServerNameMap) {
        final List items = getActions(5);
        for (Object item : items) {
            ItemCollectionsRequest itemRequest = (ItemCollectionsRequest) item;
            // Both fields are comma separated. Example: collections "12,15", offline_collections
            // "3" and a map {"3": "40"} give the set {12, 15, 40}.
            List<String> realIds = Arrays.asList(itemRequest.data.get("collections").getAsString().split(","));
            Set<String> collectionIds = new HashSet<String>(realIds);
            List<String> localIds = Arrays.asList(itemRequest.data.get("offline_collections").getAsString().split(","));
            // A local id missing from the map, such as one whose create ran in an earlier pass, is
            // dropped.
            for (String localId : new HashSet<String>(localIds)) {
                if (tempNameToServerNameMap.containsKey(localId)) {
                    collectionIds.add(tempNameToServerNameMap.get(localId));
                }
            }
            disposables.add(AppUtils.addToCollectionsRemote(service, itemRequest.postId, collectionIds).subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 5);
    }

    /**
     * Renames each queued collection (type 7), sending title and is_public with defaults of empty
     * and false.
     */
    private void syncCollectionRenames(final Service service) {
        final List items = getActions(7);
        for (Object item : items) {
            CollectionRenameRequest renameRequest = (CollectionRenameRequest) item;
            disposables.add(AppUtils.updateCollection(service, renameRequest.collectionId,
                    AppUtils.getStringOrDefault(renameRequest.data, "title", ""),
                    AppUtils.getBooleanOrDefault(renameRequest.data, "is_public", false)).subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 7);
    }

    // Creates the collections and maps their local ids to the ids given by the server.
    private HashMap<String, String> syncCollectionCreates(final Service service) {
        final List items = getActions(8);
        final HashMap<String, String> tempNameToServerNameMap = new HashMap<>();
        final List<String> tempIds = new ArrayList<>();
        for (Object item : items) {
            CollectionCreateRequest collectionRequest = (CollectionCreateRequest) item;
            // blockingGet waits for each create in turn, so its server id is known before updates
            // run; a failure throws before the type 8 rows are deleted.
            JsonElement collection = (JsonElement) AppUtils.createCollection(service,
                    AppUtils.getStringOrDefault(collectionRequest.data, "title", ""),
                    AppUtils.getBooleanOrDefault(collectionRequest.data, "is_public", false))
                    .blockingGet();
            // The key is the row id as a string, the same form as the offline_collections entries.
            tempNameToServerNameMap.put(String.valueOf(collectionRequest.rowId), AppUtils.getString(collection.getAsJsonObject(), "id"));
        }
        AppUtils.deleteOfflineActionsByType(service, 8);
        return tempNameToServerNameMap;
    }

    /**
     * Sends each queued article vote (type 0); these rows decode as UnknownRequest because
     * cursorToAction has no case for 0 and falls to its default.
     */
    private void syncVotes(final Service service) {
        final List items = getActions(0);
        for (Object item : items) {
            UnknownRequest voteRequest = (UnknownRequest) item;
            disposables.add(NetworkApi.voteArticle(service,
                    voteRequest.getItemId(), voteRequest.getVote())
                    .subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 0);
    }

    /**
     * Sends queued comments (type 4) in two stages: rows without a comment id are posted at once,
     * and rows whose comment id names another row wait for that row's server id.
     */
    private void syncReplies(final Service service) {
        final List items = getActions(4);
        if (items.size() > 0) {
            List idCallList = new ArrayList<>();
            List<ArticleHeader> offlineComments = new ArrayList<>();
            List<ArticleHeader> items2 = new ArrayList<>();
            for (Object item: items) {
                ArticleHeader offlineComment = (ArticleHeader) item;
                // A comment id of -1 marks a row with no parent row to wait for.
                boolean hasId = offlineComment.getCommentId() != -1L;
                if (!hasId) {
                    idCallList.add(ArticleCommentsApi.addComment(service,
                            AppUtils.getStringOrDefault(offlineComment.data, "method", ""),
                            AppUtils.getStringOrDefault(offlineComment.data, "issue_id", ""),
                            AppUtils.getStringOrDefault(offlineComment.data, "parent_comment_id", ""),
                            offlineComment.getPostId(),
                            AppUtils.getStringOrDefault(offlineComment.data, "subject", ""),
                            offlineComment.getText(),
                            AppUtils.getStringOrDefault(offlineComment.data, "opinion_text", ""),
                            AppUtils.getStringOrDefault(offlineComment.data, "opinion_id", ""),
                            AppUtils.getStringOrDefault(offlineComment.data, "attachments", "")));
                    // These rows are the ones CommentIdMapper matches against the returned server
                    // comments.
                    offlineComments.add(offlineComment);
                } else {
                    items2.add(offlineComment);
                }
            }
            // zip combines every addComment result, then maps them to ids and posts the waiting
            // child replies.
            disposables.add(Single.zip(idCallList, new CommentIdMapper(this, offlineComments, items2))
                .subscribe(new PostCommentConsumer(this, items2, service),
                        new ErrorLogger(this)));
            // Rows are deleted while the zipped calls and reply posts may still be pending.
            AppUtils.deleteOfflineActionsByType(service, 4);
        }
    }

    /**
     * Sends each queued abuse report (type 2) with its report code, 0 when absent.
     */
    private void syncReport(final Service service) {
        final List<ArticleItem> items = getActions(2);
        for (ArticleItem item : items) {
            final VoteRequest pendingVote = (VoteRequest) item;
            disposables.add(ArticleCommentsApi.reportAbuse(service,
                    pendingVote.postId, pendingVote.getItemId(),
                    AppUtils.getIntOrDefault(pendingVote.data, "report", 0)).subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 2);
    }

    /**
     * Sends each queued comment vote (type 1) with the vote value from the row data, 0 when
     * absent.
     */
    private void syncVotesForRecord(final Service service) {
        final List<ArticleItem> items = getActions(1);
        for (ArticleItem item : items) {
            final VoteRecordRequest pendingVote = (VoteRecordRequest) item;
            disposables.add(ArticleCommentsApi.voteForPost(service,
                    pendingVote.postId, pendingVote.getItemId(),
                    AppUtils.getIntOrDefault(pendingVote.data, "vote", 0)).subscribe());
        }
        AppUtils.deleteOfflineActionsByType(service, 1);
    }

    /**
     * Uses the default service read at call time, not the service passed to the calling step.
     */
    public final List<ArticleItem> getActions(int type) {
        Service currentService = AppContainer.getInstance().getSyncManager().getDefaultService();
        return getActionsByType(currentService, type);
    }

    /**
     * Returns the rows of one type for the service, decoded by cursorToAction; a null cursor or no
     * rows gives an empty list.
     */
    public static List<ArticleItem> getActionsByType(Service service, int type) {
        String queryString = String.format("select * from %s where %s=? and %s=?", "offline_actions", "service_id", "action_type");
        String[] args = {String.valueOf(service.serviceId), String.valueOf(type)};
        Cursor cursor = QueryHelper.rawQueryLogged(queryString, args);
        List<ArticleItem> result = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ArticleItem action = cursorToAction(type, cursor);
                result.add(action);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Stores a new row built by buildOfflineActionValues and returns its row id, or -1 when the
     * database is unavailable or the insert fails.
     */
    public static long insertAction(Service service, ArticleItem action) {
        long ret = -1L;
        Objects.requireNonNull(AppContainer.getInstance().preferencesStore);
        // A null item id throws NullPointerException with the message pageURL before the database
        // is opened.
        Objects.requireNonNull(action.getItemId(), "pageURL");
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            ContentValues cv = AppUtils.buildOfflineActionValues(service, action);
            try {
                ret = db.insert("offline_actions", null, cv);
            } catch (SQLiteException e) {
                LogRouter.broadcast.error("OfflineActionDbAdapter", String.format("Inserting action for item %s into DB failed", action.getItemId()), new Object[]{e});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Rewrites the columns built by buildOfflineActionValues on the row whose action_id equals
     * itemId and returns the count of changed rows, or -1 when the database is unavailable or the
     * update throws.
     */
    public static long updateAction(Service service, ArticleItem action, long itemId) {
        long ret = -1L;
        Objects.requireNonNull(AppContainer.getInstance().preferencesStore);
        Objects.requireNonNull(action.getItemId(), "pageURL");
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            ContentValues cv = AppUtils.buildOfflineActionValues(service, action);
            try {
                ret = db.update("offline_actions", cv, "action_id=" + itemId, null);
            } catch (SQLiteException e) {
                LogRouter.broadcast.error("OfflineActionDbAdapter", String.format("Updating action for item %s into DB failed", action.getItemId()), new Object[]{e});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Like updateAction but changes only action_data, storing the string form of action.data.
     */
    public static long updateActionData(Service service, ArticleItem action, long itemId) {
        long ret = -1L;
        Objects.requireNonNull(AppContainer.getInstance().preferencesStore);
        Objects.requireNonNull(action.getItemId(), "pageURL");
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put("action_data", action.data.toString());
            try {
                ret = db.update("offline_actions", cv, "action_id=" + itemId, null);
            } catch (SQLiteException e) {
                LogRouter.broadcast.error("OfflineActionDbAdapter", String.format("Updating action for item %s into DB failed", action.getItemId()), new Object[]{e});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Decodes the first row queryOfflineAction returns using the given action's type, or returns
     * null when none matches; the cursor is closed on both paths.
     */
    public static ArticleItem findAction(ArticleItem action, Service service) {
        Cursor cursor = AppUtils.queryOfflineAction(service, action);
        ArticleItem offlineAction = null;
        if (cursor != null && cursor.moveToFirst()) {
            int type = action.getActionType();
            offlineAction = cursorToAction(type, cursor);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return offlineAction;
    }

    /**
     * Maps a stored action type to its request class, which reads its fields from the cursor's
     * current row.
     */
    public static ArticleItem cursorToAction(int type, Cursor cursor) {
        switch (type) {
            case 1:
                return new VoteRecordRequest(cursor);
            case 2:
                return new VoteRequest(cursor);
            case 3:
                return new ReplyRequest(cursor);
            case 4:
                return new ArticleHeader(cursor);
            case 5:
                return new ItemCollectionsRequest(cursor);
            case 6:
                return new CollectionDeleteRequest(cursor);
            case 7:
                return new CollectionRenameRequest(cursor);
            case 8:
                return new CollectionCreateRequest(cursor);
            default:
                return new UnknownRequest(cursor);
        }
    }
}
