/*
 * Reacts to each article change from the radio view model. It fills in the toolbar, the article
 * preview view and the page preview, then animates the view switcher according to the change
 * reason and moves the dot pager. For ReasonUnknown it edits the switcher's current view in place
 * with no animation. For any other reason it fills the hidden next view and then calls showNext,
 * so the new content slides in already populated. It also stores the preview image view as
 * fragment.articlePreviewImage, which BitmapObserver fills in later.
 */
package app.radio.player.listeners;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.lifecycle.Observer;

import app.article.events.ArticleChangedEvent;
import app.article.events.ReasonSlideDown;
import app.article.events.ReasonSlideLeft;
import app.article.events.ReasonSlideRight;
import app.article.events.ReasonSlideUp;
import app.article.events.ReasonUnknown;
import app.article.events.SealedResult;
import app.article.model2.Article;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.flow.article.ArticlePresenter;

import com.bumptech.glide.Glide;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the toolbar, the article preview and the dot pager when the current article changes.
 */
public final class ArticlePreviewObserver<T> implements Observer<ArticleChangedEvent> {

  public final RadioListenFragment fragment;

  public ArticlePreviewObserver(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(ArticleChangedEvent event) {
    SealedResult reason = event.reason;

    // Example: ReasonSlideLeft picks getNextView, the view that showNext later reveals;
    // ReasonUnknown picks getCurrentView, because the switcher will not move.
    View articleView = Intrinsics.areEqual(reason, ReasonUnknown.INSTANCE)
      ? (fragment.articleSwitcher != null
          ? fragment.articleSwitcher.getCurrentView()
          : null)
      : (fragment.articleSwitcher != null
          ? fragment.articleSwitcher.getNextView()
          : null);

    RadioListenFragment fragment = this.fragment;
    Article article = event.article;

    // Toolbar title: the article's own source title, else the newspaper title, else the article title
    TextView toolbarTitle = fragment.toolbarTitle;
    // Skipped entirely when the toolbar title view is absent, so the catalog lookup runs only when
    // there is a place to show its result.
    if (toolbarTitle != null) {
      String title;
      // sectionName is read without a null check.
      if (article.sectionName.length() > 0) {
        title = article.sectionName;
      } else {
        // The newspaper is the catalog's publication of the article's issue.
        app.issue.layout.Issue issue = article.sourceItem != null ? article.sourceItem.issue : null;
        Issue newspaper = issue != null ? AppContainer.getInstance().getLibraryRepository().findByCidAnyService(issue.getCid()) : null;
        String infoTitle = newspaper != null ? newspaper.getTitle() : null;
        // An empty or missing catalog title falls back to article.title, and so does a missing
        // source item or issue.
        if (infoTitle != null && infoTitle.length() > 0) {
          title = infoTitle;
        } else {
          title = article.title;
        }
      }
      toolbarTitle.setText(title);
    }

    // With an image URL, the masthead replaces the title text; ImageLoadListener swaps them back
    // if loading fails.
    if (!TextUtils.isEmpty(article.imageUrl)) {
      ImageView toolbarMasthead = fragment.toolbarMasthead;
      if (toolbarMasthead != null) {
        toolbarMasthead.setVisibility(View.VISIBLE);
        TextView titleView = fragment.toolbarTitle;
        if (titleView != null) {
          titleView.setVisibility(View.GONE);
        }
        // Glide ties the request to the masthead view and cancels any earlier request into that
        // same view.
        Glide.with(toolbarMasthead)
            .load(article.imageUrl)
            .listener(new ImageLoadListener(fragment, article))
            .into(toolbarMasthead);
      }
    } else {
      TextView titleView = fragment.toolbarTitle;
      if (titleView != null) {
        titleView.setVisibility(View.VISIBLE);
      }
      ImageView toolbarMasthead = fragment.toolbarMasthead;
      if (toolbarMasthead != null) {
        toolbarMasthead.setVisibility(View.GONE);
      }
    }

    if (articleView != null) {
      // The title is written into the chosen view, which is the incoming view for animated
      // changes.
      TextView textView = articleView.findViewById(R.id.article_preview_title);
      if (textView != null) {
        textView.setText(event.article.title);
      }
    }

    // The old bitmap is cleared and the image hidden, so the previous article's picture is not
    // shown with the new article; BitmapObserver shows the image again once a bitmap arrives.
    ImageView imageView;
    if (articleView != null && (imageView = articleView.findViewById(R.id.article_preview_image)) != null) {
      imageView.setImageBitmap(null);
      imageView.setVisibility(View.GONE);
    } else {
      imageView = null;
    }

    // Set to null when no preview image view exists, in which case BitmapObserver does nothing.
    fragment.articlePreviewImage = imageView;
    RadioPagePreview radioPagePreview = fragment.radioPagePreview;
    if (radioPagePreview != null) {
      radioPagePreview.loadPreview(event.article);
      Drawable drawable = radioPagePreview.pagePreview.getDrawable();
      // updateFog runs only when the preview's drawable exists and reports an intrinsic height of
      // zero.
      if (drawable != null && drawable.getIntrinsicHeight() == 0) {
        radioPagePreview.updateFog();
      }
    }

    // Animations are set before showNext because ViewSwitcher applies them during that call; an
    // unrecognised reason still calls showNext, reusing the animations set earlier.
    if (!Intrinsics.areEqual(reason, ReasonUnknown.INSTANCE)) {
      SealedResult switchReason = event.reason;
      if (Intrinsics.areEqual(switchReason, ReasonSlideLeft.INSTANCE)) {
        ViewSwitcher inSwitcher = fragment.articleSwitcher;
        if (inSwitcher != null) {
          inSwitcher.setInAnimation(fragment.getActivity(), R.anim.slide_left_in_750ms);
        }
        ViewSwitcher outSwitcher = fragment.articleSwitcher;
        if (outSwitcher != null) {
          outSwitcher.setOutAnimation(fragment.getActivity(), R.anim.slide_left_out_750ms);
        }
      } else if (Intrinsics.areEqual(switchReason, ReasonSlideRight.INSTANCE)) {
        ViewSwitcher inSwitcher = fragment.articleSwitcher;
        if (inSwitcher != null) {
          inSwitcher.setInAnimation(fragment.getActivity(), R.anim.slide_right_in_750ms);
        }
        ViewSwitcher outSwitcher = fragment.articleSwitcher;
        if (outSwitcher != null) {
          outSwitcher.setOutAnimation(fragment.getActivity(), R.anim.slide_right_out_750ms);
        }
      } else if (Intrinsics.areEqual(switchReason, ReasonSlideUp.INSTANCE)) {
        ViewSwitcher switcher = fragment.articleSwitcher;
        if (switcher != null) {
          switcher.setInAnimation(switcher.getContext(), R.anim.slide_up_in);
          switcher.setOutAnimation(switcher.getContext(), R.anim.slide_up_out);
        }
      } else if (Intrinsics.areEqual(switchReason, ReasonSlideDown.INSTANCE)) {
        ViewSwitcher switcher = fragment.articleSwitcher;
        if (switcher != null) {
          switcher.setInAnimation(switcher.getContext(), R.anim.slide_down_in);
          switcher.setOutAnimation(switcher.getContext(), R.anim.slide_down_out);
        }
      }

      ViewSwitcher articleSwitcher = this.fragment.articleSwitcher;
      if (articleSwitcher != null) {
        articleSwitcher.showNext();
      }
    }

    DotPager dotPager = fragment.dotPager;
    if (dotPager != null) {
      ArticlePresenter presenter = RadioListenFragment.getViewModel(fragment).presenter;
      // Falls back to index 0 when the view model has no presenter.
      dotPager.setCurrentItem(presenter != null ? presenter.getArticleIndex() : 0);
    }

  }
}
