/*
 * The translated article keeps the old article's credit and becomes the view's article. Its page
 * blocks are rebuilt into a list of gallery copies that carry the translated captions and bylines.
 * The view then clears its gallery list and rebinds the header, text and images. It finally shows
 * a "translated into" label with the language's display name and turns loading off.
 */
package app.reading.article;

import android.text.TextUtils;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.resources.download.LanguageTranslations.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * Receives a translated article and swaps it into the article view, carrying over captions and
 * bylines for images that match.
 */
public final class TranslatedArticleConsumer implements Consumer {
    public final ArticleDetailsView articleView;
    public final Language translation;

    public TranslatedArticleConsumer(ArticleDetailsView articleDetailsView, Language language) {
        this.articleView = articleDetailsView;
        this.translation = language;
    }

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView articleView = this.articleView;
        Language translation = this.translation;
        Article translated = (Article) obj;
        // Copying credit keeps the original language code on the translated article. The article
        // menu compares that code with the view's translated language.
        translated.credit = articleView.article.credit;
        articleView.article = translated;
        ArrayList<PageInfo> list = new ArrayList<>();
        // Each translated block is matched against the main image by id and against every gallery
        // image by URL. A block that matches several gallery images adds one copy per match, and
        // blocks that match nothing are dropped.
        for (PageInfo image : articleView.article.pageBlocks) {
            PageInfo mainImage = articleView.mainImage;
            // A main image matching by id is replaced by a copy with the translated caption and
            // byline, then reloaded.
            if (mainImage != null && image.id == mainImage.id) {
                PageInfo updated = new PageInfo(mainImage);
                updated.caption = image.caption;
                updated.byline = image.byline;
                articleView.mainImage = updated;
                // The main image reloads each time a block matches its id, so duplicate ids reload
                // it more than once.
                articleView.loadMainImage(articleView.getImageMaxWidth());
            }
            List<PageInfo> galleryImages = articleView.galleryImages;
            if (galleryImages != null) {
                for (PageInfo galleryImage : galleryImages) {
                    String url = galleryImage.getUrl();
                    String translatedUrl = image.getUrl();
                    // Same image when both URLs are empty or they match ignoring case
                    if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(translatedUrl))
                            || (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(translatedUrl))) {
                        // For example, gallery URL ".../A.jpg" and block URL ".../a.jpg" match and
                        // produce a copy, but an empty URL never matches a non-empty one.
                        PageInfo copy = new PageInfo(galleryImage);
                        copy.caption = image.caption;
                        copy.byline = image.byline;
                        list.add(copy);
                    }
                }
            }
        }
        Article article = articleView.article;
        // The page blocks become the gallery copies only, so the main image is not among them when
        // images is set.
        article.pageBlocks = list;
        articleView.images = article.pageBlocks;
        // After this, another call on this view finds no gallery images to match.
        articleView.galleryImages = null;
        articleView.bindHeader();
        articleView.bindText();
        articleView.bindImages();
        PageInfo mainImage = articleView.mainImage;
        if (mainImage != null) {
            // pageBlocks and images are this same list object, so both include the main image at
            // index 0 from now on. The bind calls above ran before it was added.
            list.add(0, mainImage);
        }
        // For code "de" with an English default locale, the label's argument is "German".
        String text = articleView.getContext()
                .getString(R.string.translated_into, new Locale(translation.code).getDisplayLanguage(Locale.getDefault()));
        ((TextView) articleView.findViewById(R.id.translated_into)).setText(text);
        articleView.showTranslationInfo();
        // Loading is turned off last, after the label and the translation info are shown.
        articleView.callbacks.setLoading(false);
    }
}
