package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.view.AvatarView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.issue.layout.PageInfo;
import app.issue.layout.Article;
import app.resources.download.LanguageTranslations.Language;

public class SimpleArticleView extends ArticleDetailsView {

    /** The article the view was opened on; article may move on to related ones. */
    public Article rootArticle;
    /** The article's image pages, without the cover page. */
    public List<PageInfo> pages;
    public PageInfo coverPage;
    public boolean standalone;

    public final View headerView;
    public final View authorContainer;
    public final TextView authorName;
    public final TextView authorTitle;
    public final AvatarView authorAvatar;
    public final Toolbar toolbar;

    public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner owner) {
        super(context, attrs, null, null, owner);
        headerView = findViewById(R.id.header_view);
        authorContainer = findViewById(R.id.author_container);
        authorName = (TextView) findViewById(R.id.author_name);
        authorTitle = (TextView) findViewById(R.id.author_title);
        authorAvatar = (AvatarView) findViewById(R.id.author_avatar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /** The cover page is the main image, the other pages the gallery, loaded at most maxWidth wide. */
    public void setupImages(int maxWidth) {
        mainImage = coverPage;
        images = pages;
        loadMainImage(maxWidth);
    }

    /** Standalone (opened over a page, not inside a flow), the view shows its own toolbar. */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
        toolbar.setVisibility(standalone ? VISIBLE : GONE);
    }

    public void updateContent() {
        bindText();
    }

    /** Shows the article in the given translation, or in its own language for null. */
    public void showArticle(Language language) {
        refresh(article, mode, service, issue, language, scrollPosition);
    }

    @Override
    public void hideFooter() {
        footerView.setVisibility(GONE);
        // With the footer hidden the bottom padding reserved for it is removed.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        contentView.requestLayout();
    }

    @Override
    public void showFooter() {
        footerView.setVisibility(VISIBLE);
        // Reserves 40dp at the bottom so the footer does not cover content.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), AppUtils.dpToPixels(40));
        contentView.requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void updateStatusBarColor() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Resources are released once the view leaves the window, after the base detach handling.
        release();
    }
}
