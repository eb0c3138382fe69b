package app.issue.layout;

import app.comments.ConfigLoader;
import app.view.util.AppUtils;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

/**
 * Once the configuration is known, builds the issue's two masthead image urls from the
 * "Mastheads" object: the color image for imageBaseUrl (getImageUrl) and the white one for
 * thumbBaseUrl (getThumbnailUrl). Each url is the configured image server, the image id and
 * "?encoding=png"; a missing id takes the other one, so both are set when either exists.
 */
public final class MastheadLoader implements Consumer<ConfigLoader> {
    public final JsonObject mastheads;
    public final Issue issue;

    public MastheadLoader(JsonObject mastheads, Issue issue) {
        this.mastheads = mastheads;
        this.issue = issue;
    }

    @Override
    public void accept(ConfigLoader config) {
        String colorImageId = AppUtils.getFirstString(mastheads, null, "ColorImageId", "colorImageId");
        String whiteImageId = AppUtils.getFirstString(mastheads, null, "WhiteImageId", "whiteImageId");
        if (colorImageId == null) {
            colorImageId = whiteImageId;
        }
        if (whiteImageId == null) {
            whiteImageId = colorImageId;
        }
        if (colorImageId != null) {
            issue.imageBaseUrl = config.name + colorImageId + "?encoding=png";
            issue.thumbBaseUrl = config.name + whiteImageId + "?encoding=png";
        }
    }
}
