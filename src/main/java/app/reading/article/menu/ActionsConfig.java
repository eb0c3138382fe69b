/*
 * Holds, as public booleans, which article actions a reader may use: sharing to various targets,
 * comments, voting, copying, listening, translation and bookmarks. The constructor builds a
 * baseline from service and billing reachability, feature flags and reading settings. forIssue
 * narrows that baseline with an issue's own restrictions, and parseFrom narrows forIssue's result
 * further with a JSON object. forArticle instead overrides the baseline for one article. toString
 * renders the flags into a formatted config string.
 */
package app.reading.article.menu;

import android.text.TextUtils;

import app.dialog.ServiceReachability;
import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.Author;
import app.settings2.AppSettings;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public class ActionsConfig {
    public boolean bookmarksEnabled;
    public boolean commenting;
    public boolean copying;
    public boolean emailSharing;
    public boolean evernoteSharing;
    public boolean facebookSharing;
    public boolean generalSharing;
    public boolean instapaperSharing;
    public boolean listening;
    public boolean managePost = false;
    public boolean onenoteSharing;
    public boolean pageViewing;
    public boolean sharingRestricted = false;
    public boolean textViewing;
    public boolean translation;
    public boolean twitterSharing;
    public boolean votingAllowed;

    /**
     * Every flag set here except copying requires allowed. Copying comes from reading settings
     * alone, while pageViewing, textViewing, managePost and sharingRestricted stay false.
     */
    public ActionsConfig(Service service) {
        boolean allowed;
        AppSettings sessionManager = AppContainer.getInstance().getSessionManager();
        ServiceReachability billingClient = AppContainer.getInstance().getBillingClient();
        // allowed is true only when billing is not restricted, a service is given, that service is
        // not offline and hasSelectedReachable is false.
        if (billingClient.isRestricted() || service == null || service.offlineMode || billingClient.hasSelectedReachable()) {
            allowed = false;
        } else {
            allowed = true;
        }
        this.votingAllowed = allowed && sessionManager.featureFlags.isVoteEnabled();
        this.copying = sessionManager.readingSettings.isArticleToolbarCopyEnabled();
        this.generalSharing = allowed && !sessionManager.featureFlags.isHideSharing();
        this.evernoteSharing = allowed;
        this.onenoteSharing = allowed;
        this.instapaperSharing = allowed;
        this.emailSharing = allowed;
        this.twitterSharing = allowed;
        this.facebookSharing = allowed;
        this.commenting = allowed && sessionManager.featureFlags.isCommentsEnabled();
        // The && chain makes a null service harmless here: allowed is already false, so
        // service.enabled is never read.
        this.bookmarksEnabled = allowed && sessionManager.featureFlags.isBookmarksEnabled() && service.enabled;
        this.listening = allowed && sessionManager.readingSettings.isArticleToolbarListenButtonEnabled();
        this.translation = allowed && sessionManager.featureFlags.isTranslateEnabled();
    }

    /**
     * Each JSON key is a restriction flag. A true value turns its action off, and a false value
     * keeps what forIssue gave. For example, emailSharing true from forIssue with "emailSharing":
     * true gives !true & true, which is false. "blogging" clears Facebook, Twitter and OneNote
     * sharing together. A missing key makes get return null, so getAsBoolean throws.
     */
    public static ActionsConfig parseFrom(JsonObject jsonObject, LibraryItem libraryItem, Service service) {
        ActionsConfig forIssue = forIssue(libraryItem, service);
        forIssue.emailSharing = (!jsonObject.get("emailSharing").getAsBoolean()) & forIssue.emailSharing;
        forIssue.translation = (!jsonObject.get("translation").getAsBoolean()) & forIssue.translation;
        forIssue.listening = (!jsonObject.get("sound").getAsBoolean()) & forIssue.listening;
        forIssue.commenting = (!jsonObject.get("comments").getAsBoolean()) & forIssue.commenting;
        forIssue.facebookSharing = (!jsonObject.get("blogging").getAsBoolean()) & forIssue.facebookSharing;
        forIssue.twitterSharing = (!jsonObject.get("blogging").getAsBoolean()) & forIssue.twitterSharing;
        forIssue.onenoteSharing = (!jsonObject.get("blogging").getAsBoolean()) & forIssue.onenoteSharing;
        return forIssue;
    }

    /**
     * Starts from the baseline and then replaces most flags. General sharing is forced on, while
     * voting, commenting and every named sharing target are forced off. Copying and translation
     * keep their baseline values. Bookmarks follow service.enabled alone, and listening needs an
     * article with a non-empty summary. Unlike the constructor, this reads service.enabled
     * directly, so service must not be null.
     */
    public static ActionsConfig forArticle(Service service, Article article) {
        ActionsConfig actionsConfig = new ActionsConfig(service);
        actionsConfig.bookmarksEnabled = service.enabled;
        actionsConfig.listening = article != null && !TextUtils.isEmpty(article.summary);
        actionsConfig.votingAllowed = false;
        actionsConfig.generalSharing = true;
        actionsConfig.facebookSharing = false;
        actionsConfig.twitterSharing = false;
        actionsConfig.emailSharing = false;
        actionsConfig.instapaperSharing = false;
        actionsConfig.evernoteSharing = false;
        actionsConfig.onenoteSharing = false;
        actionsConfig.commenting = false;
        if (article != null) {
            Author author = article.author;
            // managePost turns on only when the author and channel id are present and the channel
            // id equals the service's user id.
            if (author != null && author.getChannelId() != null && article.author.getChannelId().equals(service.getUserId())) {
                actionsConfig.managePost = true;
            }
        }
        return actionsConfig;
    }

    /**
     * Narrows the baseline with the library item's flags using &=, so no action the constructor
     * left off can be turned on here. A null item returns the baseline unchanged.
     */
    public static ActionsConfig forIssue(LibraryItem libraryItem, Service service) {
        ActionsConfig actionsConfig = new ActionsConfig(service);
        if (libraryItem != null) {
            actionsConfig.votingAllowed &= !libraryItem.voteEnabled;
            actionsConfig.copying &= !libraryItem.copyArticleDisabled;
            // Listening survives when the item supports radio or soundDisabled is 0. For example,
            // soundDisabled 1 without radio support turns listening off.
            actionsConfig.listening &= libraryItem.isRadioSupported() || libraryItem.soundDisabled == 0;
            actionsConfig.generalSharing &= true;
            actionsConfig.facebookSharing &= !libraryItem.flagged;
            actionsConfig.twitterSharing &= !libraryItem.twitterDisabled;
            actionsConfig.emailSharing &= !libraryItem.articleEmailSharingDisabled;
            actionsConfig.instapaperSharing &= !libraryItem.instapaperDisabled;
            actionsConfig.evernoteSharing &= !libraryItem.evernoteDisabled;
            actionsConfig.onenoteSharing &= !libraryItem.onenoteDisabled;
            actionsConfig.commenting &= !libraryItem.commentsDisabled;
            actionsConfig.bookmarksEnabled &= !libraryItem.bookmarksRestricted;
            actionsConfig.translation = (!libraryItem.translationDisabled) & actionsConfig.translation;
        }
        return actionsConfig;
    }

    /**
     * Fills 18 format slots in order. vote_disabled prints the inverse of votingAllowed, printing
     * is always false, and commenting fills both the Comments enablePost slot and the commenting
     * slot.
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[18];
        objArr[0] = Boolean.valueOf(this.bookmarksEnabled);
        objArr[1] = Boolean.valueOf(this.commenting);
        objArr[2] = Boolean.valueOf(!this.votingAllowed);
        objArr[3] = Boolean.FALSE;
        objArr[4] = Boolean.valueOf(this.copying);
        objArr[5] = Boolean.valueOf(this.listening);
        objArr[6] = Boolean.valueOf(this.generalSharing);
        objArr[7] = Boolean.valueOf(this.pageViewing);
        objArr[8] = Boolean.valueOf(this.textViewing);
        objArr[9] = Boolean.valueOf(this.facebookSharing);
        objArr[10] = Boolean.valueOf(this.twitterSharing);
        objArr[11] = Boolean.valueOf(this.emailSharing);
        objArr[12] = Boolean.valueOf(this.instapaperSharing);
        objArr[13] = Boolean.valueOf(this.evernoteSharing);
        objArr[14] = Boolean.valueOf(this.commenting);
        objArr[15] = Boolean.valueOf(this.onenoteSharing);
        objArr[16] = Boolean.valueOf(this.translation);
        objArr[17] = Boolean.valueOf(this.managePost);
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})", objArr);
    }
}
