/*
 * Each change resets the banner to fully shown, fills its two title lines, schedules a fade
 * through the fragment's handler, and resets the dot pager to the section's article count and the
 * presenter's index.
 */
package app.radio.player.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.article.model2.ArticleSection;
import app.flow.article.ArticlePresenter;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.DotPager;

/**
 * Shows the section banner and updates the dot pager when the section changes.
 */
public final class SectionObserver<T> implements Observer<ArticleSection> {

  public final RadioListenFragment fragment;

  public SectionObserver(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(ArticleSection section) {

    View view = fragment.getView();
    View sectionFrame = view != null ? view.findViewById(R.id.section_frame) : null;

    if (sectionFrame != null) {
      sectionFrame.setVisibility(View.VISIBLE);
      // Alpha goes back to 1 because an earlier fade leaves the frame at 0.
      sectionFrame.setAlpha(1.0f);

      TextView sectionTitle = sectionFrame.findViewById(R.id.section_title);
      if (sectionTitle != null) {
        // section may be null here; the title is then left empty.
        sectionTitle.setText(section != null ? section.title : null);
      }

      TextView sectionSubtitle = sectionFrame.findViewById(R.id.section_subtitle);
      if (sectionSubtitle != null) {
        sectionSubtitle.setText(fragment.getTitle());
        // The subtitle line is hidden when the fragment title is null or empty.
        sectionSubtitle.setVisibility(TextUtils.isEmpty(fragment.getTitle()) ? View.GONE : View.VISIBLE);
      }

      // FadeOutRunnable starts after 2000 ms and fades over 1000 ms, so the banner is fully gone
      // about 3 s after each change.
      fragment.handler.postDelayed(
          new FadeOutRunnable(sectionFrame),
          2000);

      // This is nested in the frame check, so the pager is not updated when the banner view is
      // missing.
      DotPager pager = fragment.dotPager;
      if (pager != null) {
        // Example: a section with 5 articles and presenter index 2 gives setDotCount(5, 2); a null
        // section or article list gives 0 dots.
        int size = section != null && section.articles != null ? section.articles.size() : 0;
        ArticlePresenter presenter = RadioListenFragment.getViewModel(fragment).presenter;
        pager.setDotCount(
            size,
            presenter != null ? presenter.getArticleIndex() : 0);
      }
    }
  }
}
