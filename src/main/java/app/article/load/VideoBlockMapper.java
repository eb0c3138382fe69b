/*
 * Converts video info into a content block of type "video": title goes into caption, thumbnailUrl
 * into thumbnail, and width, height and url are copied across.
 */
package app.article.load;

import app.article.model.ArticleModel;
import app.video.source.VideoInfo;

import io.reactivex.functions.Function;

public class VideoBlockMapper implements Function<VideoInfo, ArticleModel.ContentBlock> {
    public VideoBlockMapper(ArticlePresenter articlePresenter) {

    }

    @Override
    public ArticleModel.ContentBlock apply(VideoInfo videoInfo) throws Exception {
        ArticleModel.ContentBlock block = null;
        // A null input yields a null block rather than an empty one.
        if (videoInfo != null) {
            block = new ArticleModel.ContentBlock();
            block.setType("video");
            block.setCaption(videoInfo.title);
            block.setThumbnail(videoInfo.thumbnailUrl);
            block.setWidth(videoInfo.width);
            block.setHeight(videoInfo.height);
            // Article.isEmpty treats a video block as content only when this url is non-empty.
            block.setUrl(videoInfo.url);
        }
        return block;
    }
}
