/*
 * Fills a ViewPager with one inflated page for each PageInfo in the list. instantiateItem fills in
 * the page's index, byline and caption, then starts a Glide load whose ImageLoadTarget hides the
 * spinner and shows the image. The inflated view is itself the pager's key object, so
 * isViewFromObject compares by identity and destroyItem just removes that view. The text overlay's
 * visibility follows the gallery's scrollLocked flag, which GalleryTapListener toggles.
 */
package app.articles.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.TouchImageView;

import app.di.AppContainer;
import app.issue.layout.PageInfo;
import app.view.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class ArticleGalleryAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final ArticleGallery gallery;
    public final app.pageslider.filter.ImageLoader httpClient;
    /**
     * Raw list that must hold only PageInfo objects; instantiateItem casts each element and throws
     * ClassCastException for anything else.
     */
    public final List pages;

    public ArticleGalleryAdapter(ArticleGallery articleGallery, List list, app.pageslider.filter.ImageLoader imageLoader) {
        this.gallery = articleGallery;
        this.pages = list;
        this.httpClient = imageLoader;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.gallery.getContext()).inflate(R.layout.article_gallery_item, viewGroup, false);
        PageInfo pageInfo = (PageInfo) this.pages.get(i);
        // The adapter adds the page to the container itself, and destroyItem later undoes this
        // with removeView.
        viewGroup.addView(inflate);
        TouchImageView imageView = (TouchImageView) inflate.findViewById(R.id.image);
        imageView.setOnDoubleTapListener(new GalleryTapListener(this, inflate));
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        TextView indexView = (TextView) inflate.findViewById(R.id.index);
        TextView authorView = (TextView) inflate.findViewById(R.id.author);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a locked gallery hides the overlay but
        // keeps its layout space.
        inflate.findViewById(R.id.dataLayout).setVisibility(this.gallery.scrollLocked ? 4 : 0);
        // The number shown is the first index of this PageInfo plus one, so the second of five
        // pages gets the arguments 2 and 5; a duplicate entry would repeat the earlier number.
        indexView.setText(AppContainer.getInstance().appContext.getString(R.string.title_page, Integer.valueOf(this.pages.indexOf(pageInfo) + 1), Integer.valueOf(getCount())));
        // A single-page gallery hides the index.
        indexView.setVisibility(getCount() > 1 ? 0 : 4);
        authorView.setText("");
        if (pageInfo.byline != null) {
            authorView.setText(pageInfo.byline.text);
        }
        textView.setText("");
        if (pageInfo.caption != null) {
            textView.setText(pageInfo.caption.text);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at its source size,
        // and the URL is built for the gallery's maximum image width.
        RequestBuilder request = (RequestBuilder) Glide.with(imageView).load(AppUtils.buildImageUrl(this.httpClient, pageInfo, ArticleGallery.maxImageWidthOf(this.gallery))).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.into(new ImageLoadTarget(this, progressBar, imageView));
        return inflate;
    }
}
