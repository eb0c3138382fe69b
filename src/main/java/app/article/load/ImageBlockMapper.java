/*
 * Wraps an image id in a content block of type "image". Article.isEmpty counts such a block as
 * content only when the id is non-empty.
 */
package app.article.load;

import app.article.model.ArticleModel;

import io.reactivex.functions.Function;

public final class ImageBlockMapper implements Function<String, ArticleModel.ContentBlock> {
    public static final ImageBlockMapper INSTANCE = new ImageBlockMapper();

    @Override
    public final ArticleModel.ContentBlock apply(String imageId) {
        // A new block is made on each call, so the shared INSTANCE holds no state.
        ArticleModel.ContentBlock imageBlock = new ArticleModel.ContentBlock();
        imageBlock.setType("image");
        imageBlock.setImageId(imageId);
        return imageBlock;
    }
}
