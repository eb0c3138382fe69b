/*
 * Gson-mapped article data: an id, and a body holding a title block and a list of content blocks.
 * One block class serves every kind, and its type string decides which fields matter. Each field
 * is bound by @SerializedName to a JSON key of the same name and marked @Expose, which only counts
 * when Gson is built to exclude fields without that annotation.
 */
package app.article.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleModel {

    /**
     * Has a getter but no setter, so only deserialization fills it; an Article built locally keeps
     * it null.
     */
    @SerializedName("articleId")
    @Expose
    private String articleId;
    @SerializedName("content")
    @Expose
    private ArticleBody content;


    public String getArticleId() {
        return articleId;
    }


    public ArticleBody getContent() {
        return content;
    }

    public void setContent(ArticleBody content) {
        this.content = content;
    }

    /**
     * Which fields are used depends on type: text for "text" and "title", imageId for "image", and
     * url, caption, thumbnail, width and height for "video", as the mappers and Article.isEmpty
     * use them.
     */
    public static class ContentBlock {

        @SerializedName("caption")
        @Expose
        private String caption;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        /**
         * When absent from the JSON, the int fields height, width and style stay 0.
         */
        @SerializedName("height")
        @Expose
        private int height;
        @SerializedName("imageId")
        @Expose
        private String imageId;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("width")
        @Expose
        private int width;
        /**
         * Read with getStyle but written with setStyleValue.
         */
        @SerializedName("style")
        @Expose
        private int style;


        public String getCaption() {
            return caption;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getImageId() {
            return imageId;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }


        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStyleValue(int style) {
            this.style = style;
        }
    }


    /**
     * Holds the title apart from the paragraph list; ArticlePresenter.setContent creates one when
     * the article has none.
     */
    public static class ArticleBody {


        @SerializedName("title")
        @Expose
        private TitleBlock title;
        /**
         * Stays null until set or deserialized, so readers such as Article.isEmpty check for null.
         */
        @SerializedName("paragraphs")
        @Expose
        private List<ContentBlock> paragraphs = null;



        public List<ContentBlock> getParagraphs() {
            return paragraphs;
        }

        public TitleBlock getTitle() {
            return title;
        }

        public void setParagraphs(List<ContentBlock> paragraphs) {
            this.paragraphs = paragraphs;
        }

        public void setTitle(TitleBlock title) {
            this.title = title;
        }
    }

    /**
     * Only text has a getter; in this class, type and style are written through setters and read
     * only by serialization.
     */
    public static class TitleBlock {

        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("style")
        @Expose
        private int style;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

}
