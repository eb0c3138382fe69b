/*
 * Reads the newspaper json reply and binds the page set with the publication name, its
 * right-to-left flag and a masthead image url. The url is made of the current ConfigLoader's name,
 * a masthead image id, "?encoding=png" and a height parameter in pixels. The dark theme tries the
 * white image first and falls back to the color image, while other themes use the opposite order.
 * If no masthead object or image id is found, the masthead is null.
 */
package app.channel.holder;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;

import app.catalog2.Issue;
import app.comments.Bookmark;
import app.comments.ConfigLoader;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.regex.Pattern;

/**
 * Consume the newspaper json response, extract the masthead url and publication name and invoke
 * {@link PageSetViewHolder#bindPageSet(Bookmark, String, String, boolean, IssueListCallbacks,
 * PageSelector)}.
 */
public final class MastheadConsumer<T> implements io.reactivex.functions.Consumer {

    public final Bookmark pageSet;
    public final IssueListCallbacks callback;
    public final PageSelector viewState;
    public final PageSetViewHolder presenter;

    public MastheadConsumer(PageSetViewHolder viewHolder, Bookmark pageset, IssueListCallbacks issueListCallbacks, PageSelector pageSelector) {
        this.presenter = viewHolder;
        this.pageSet = pageset;
        this.callback = issueListCallbacks;
        this.viewState = pageSelector;
    }

    @Override
    public void accept(Object result) {
        String masthead;
        JsonElement jsonElement = (JsonElement) result;
        // The reply must hold an object under "Newspaper"; getAsJsonObject throws on any other
        // element.
        jsonElement = jsonElement.getAsJsonObject().get("Newspaper");
        JsonObject it = jsonElement.getAsJsonObject();
        JsonElement rightToLeftElement = it.get("IsRightToLeft");
        // Gson's JsonObject.get returns null for a missing key, so an absent IsRightToLeft or Name
        // makes these calls throw before anything is bound.
        boolean r2LModeEnabled = rightToLeftElement.getAsBoolean();
        JsonElement nameElement = it.get("Name");
        String publicationName = nameElement.getAsString();
        // The masthead height comes from a dimension resource in pixels and is later sent as the
        // height query parameter.
        Object height = Integer.valueOf(this.presenter.statusView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height));
        AppSettings2 instance = AppContainer.getInstance().getSettings();
        Context context = this.presenter.statusView.getContext();
        // A context that is not an Activity is passed to isDarkTheme as null.
        if (!(context instanceof Activity)) {
            context = null;
        }
        AppSettings2 settings2 = instance;
        Integer heightValue = (Integer) height;
        // dark theme prefers the white masthead, otherwise the color one
        if (settings2.isDarkTheme((Activity) context)) {
            Pattern DIACRITICS_PATTERN = Issue.DIACRITICS_PATTERN;
            // Both spellings of the key, Mastheads and mastheads, are passed in, and a null result
            // means there is no masthead.
            JsonObject firstJsonObject = AppUtils.getFirstJsonObject(it, "Mastheads", "mastheads");
            if (firstJsonObject != null) {
                // Both ids default to null, which is what the if/else chain below tests.
                String firstString = AppUtils.getFirstString(firstJsonObject, null, "ColorImageId", "colorImageId");
                String whiteImageId = AppUtils.getFirstString(firstJsonObject, null, "WhiteImageId", "whiteImageId");
                if (whiteImageId != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // For example, with white id "w1" and height 48 the url is the config name
                    // followed by "w1?encoding=png&height=48".
                    stringBuilder.append(((ConfigLoader) ConfigLoader.getConfigSubject().getValue()).name).append(whiteImageId).append("?encoding=png");
                    masthead = stringBuilder.append(String.format("&height=%s", new Object[]{heightValue})).toString();
                } else if (firstString != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(((ConfigLoader) ConfigLoader.getConfigSubject().getValue()).name).append(firstString).append("?encoding=png");
                    masthead = stringBuilder.append(String.format("&height=%s", new Object[]{heightValue})).toString();

                } else {
                    masthead = null;
                }
            } else {
                masthead = null;
            }
        } else {
            Pattern DIACRITICS_PATTERN = Issue.DIACRITICS_PATTERN;
            JsonObject firstJsonObject = AppUtils.getFirstJsonObject(it, "Mastheads", "mastheads");
            if (firstJsonObject != null) {
                // Here the color id is preferred, so a masthead with both ids uses the color
                // image.
                String firstString = AppUtils.getFirstString(firstJsonObject, null, "ColorImageId", "colorImageId");
                String whiteImageId = AppUtils.getFirstString(firstJsonObject, null, "WhiteImageId", "whiteImageId");
                if (firstString != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(((ConfigLoader) ConfigLoader.getConfigSubject().getValue()).name).append(firstString).append("?encoding=png");
                    masthead = stringBuilder.append(String.format("&height=%s", new Object[]{heightValue})).toString();

                } else if (whiteImageId != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(((ConfigLoader) ConfigLoader.getConfigSubject().getValue()).name).append(whiteImageId).append("?encoding=png");
                    masthead = stringBuilder.append(String.format("&height=%s", new Object[]{heightValue})).toString();
                } else {
                    masthead = null;
                }
            } else {
                masthead = null;
            }
        }
        PageSetViewHolder viewHolder = this.presenter;
        Bookmark pageSet = this.pageSet;
        // Binds on every path that reaches this point; a null masthead is passed through
        // unchanged.
        viewHolder.bindPageSet(pageSet, publicationName, masthead, r2LModeEnabled, this.callback, this.viewState);
    }
}
