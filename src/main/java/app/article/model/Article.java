/*
 * Article model for the editor: it adds a loaded flag, an emptiness test over the title and the
 * typed content blocks, and a factory for blank text blocks.
 */
package app.article.model;

import android.text.TextUtils;

import java.util.List;

public class Article extends ArticleModel {

    public boolean loaded;

    /**
     * The block starts without text, so isEmpty counts it as empty until text is set.
     */
    public static ContentBlock createTextBlock() {
        ContentBlock textBlock = new ContentBlock();
        textBlock.setType("text");
        return textBlock;
    }

    /**
     * Returns true when there is no body, the title has no text and no block has content;
     * TextUtils.isEmpty treats null and "" alike.
     */
    public boolean isEmpty() {
        ArticleBody content = getContent();

        if (content == null) {
            return true;
        }

        TitleBlock title = content.getTitle();
        if (title != null && !TextUtils.isEmpty(title.getText())) {
            return false;
        }

        List<ContentBlock> blocks = content.getParagraphs();
        if (blocks != null) {
            for (ContentBlock block : blocks) {
                if (block != null) {
                    boolean emptyBlock = true;
                    // A non-null block must have a non-null type, because switching on a null
                    // string throws; blocks of any other type stay empty. Example: [text "", image
                    // "a1"] returns false at the image block.
                    switch (block.getType()) {
                        case "text":
                        case "title":
                            emptyBlock = TextUtils.isEmpty(block.getText());
                            break;
                        case "image":
                            emptyBlock = TextUtils.isEmpty(block.getImageId());
                            break;
                        case "video":
                            emptyBlock = TextUtils.isEmpty(block.getUrl());
                            break;
                    }
                    if (!emptyBlock) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
