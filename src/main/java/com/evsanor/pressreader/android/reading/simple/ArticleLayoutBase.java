package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;

import app.pageslider.filter.ImageLoader;

/**
 * Abstract frame layout that holds the state shared by article views: the article, the image on
 * show, a caption and an image loader. Subclasses read these fields directly.
 */
public abstract class ArticleLayoutBase extends FrameLayout {

    public Article article;

    public PageInfo currentImage;

    public String caption;

    /**
     * Assigned through setPdfController rather than in a constructor, so it is null until that
     * call.
     */
    public ImageLoader pdfController;


    public Article getArticle() {
        return article;
    }

    public void setPdfController(ImageLoader pdfController) {
        this.pdfController = pdfController;
    }

    public ArticleLayoutBase(Context context) {
        super(context);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
