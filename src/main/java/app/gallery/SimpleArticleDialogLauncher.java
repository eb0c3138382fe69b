/*
 * Language listener that, once a language is chosen, builds a SimpleArticleView in a light theme.
 * It fills the view with the article, its service, a page list and a cover page, then wraps it in
 * an AlertDialog. The dialog gets an ArticleDetailsListener that can dismiss it. The view's fields
 * are set before updateHeader, updateContent and showArticle run, and the dialog is shown last.
 * When the article has an author, an author block takes the header's place.
 */
package app.gallery;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.resources.download.LanguageTranslations.Language;
import app.reading.article.SimpleArticleClickListener;
import app.collections.dialog.LanguagePicker;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;

import java.util.ArrayList;

public final class SimpleArticleDialogLauncher implements LanguagePicker.LanguageListener {
    public final NewspaperView view;
    public final Article article;

    @Override
    public final void onLanguageSelected(Language language) {
        NewspaperView newspaperView = this.view;
        Article article = this.article;
        SimpleArticleView simpleArticleView = new SimpleArticleView(new ContextThemeWrapper(newspaperView.contentContainer.getContext(), R.style.Theme_Pressreader_Light), null,
                newspaperView);
        simpleArticleView.setPdfController(newspaperView.pdfController);
        // The newspaper view itself serves as the dialog's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
        builder.setView(simpleArticleView);
        AlertDialog dialog = builder.create();
        // The listener is built with the dialog so that close and back can dismiss it.
        simpleArticleView.listener = new ArticleDetailsListener(newspaperView, simpleArticleView, dialog);
        Service service = newspaperView.downloadsRepository.getServiceByName(newspaperView.issue.getServiceName());
        // The width is read before the article fields are set and is later passed to setupImages.
        int imageMaxWidth = simpleArticleView.getImageMaxWidth();
        simpleArticleView.article = article;
        simpleArticleView.rootArticle = article;
        simpleArticleView.service = service;
        // A copy of the article's pages (empty without them), else removing the cover below changes the article's list
        // too.
        simpleArticleView.pages = article.pages != null ? new ArrayList<>(article.pages) : new ArrayList<>();
        Article current = simpleArticleView.article;
        PageInfo coverPage = current.coverPage;
        // Without a cover page of its own, the article's largest image page is the cover.
        if (coverPage == null) {
            coverPage = current.findLargestImagePage();
        }
        if (coverPage != null) {
            simpleArticleView.coverPage = coverPage;
            simpleArticleView.pages.remove(coverPage);
        }
        // Assigned again after the branch, so with no cover the field ends up null.
        simpleArticleView.coverPage = coverPage;
        simpleArticleView.setupImages(imageMaxWidth);
        // 8 is GONE and 0 is VISIBLE: the header is hidden and the author block is shown in its
        // place.
        if (article.author != null) {
            simpleArticleView.headerView.setVisibility(8);
            simpleArticleView.authorContainer.setVisibility(0);
            simpleArticleView.authorContainer.setOnClickListener(new SimpleArticleClickListener(simpleArticleView, article));
            simpleArticleView.authorName.setText(article.author.getCreatorName());
            simpleArticleView.authorTitle.setText(article.author.getTitle());
            simpleArticleView.authorAvatar.setAvatar(article.author.getCreatorName(), article.author.getIconUrl());
        }
        // -16777216 is 0xFF000000, opaque black, used for both title and subtitle over the white
        // background set below.
        simpleArticleView.toolbar.setTitleTextColor(-16777216);
        simpleArticleView.toolbar.setSubtitleTextColor(-16777216);
        simpleArticleView.toolbar.setBackgroundResource(R.color.white);
        simpleArticleView.setStandalone(true);
        simpleArticleView.updateHeader();
        simpleArticleView.updateContent();
        // The chosen language reaches the view only here, after header and content are built.
        simpleArticleView.showArticle(language);
        dialog.show();
    }

    public SimpleArticleDialogLauncher(NewspaperView newspaperView, Article article) {
        this.view = newspaperView;
        this.article = article;
    }
}
