/*
 * One-shot layout listener that fills a CopyArticleView's text with a formatted copy of an
 * article: bold 26sp headline, 22sp teaser, a grey 12sp block with the issue title and subhead
 * between two full-width lines, and 18sp body lines. It removes itself on first layout so it runs
 * only once.
 */
package app.collections.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.ui.misc.LineSpan;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

import java.util.ArrayList;

public class CopyArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final CopyArticleView view;
  public final Article article;

  public CopyArticleLayoutListener(CopyArticleView copyArticleView, Article article) {
    view = copyArticleView;
    this.article = article;
  }

  @Override
  public void onGlobalLayout() {
    // Removed first, so the layout pass that setText causes does not rebuild the text again.
    view.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    copyContent(article);
  }

  private void copyContent(Article part) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    if (part.getHeadline() != null && !part.getHeadline().isEmpty()) {
      sb.append(part.getHeadline().text).append("\n\n");
    }
    // Covers only the headline text. With no headline the range is 0 to 0, so nothing is bold.
    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, view.getResources().getDisplayMetrics())), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // End of the headline block, e.g. 7 for headline "Title" plus two newlines.
    int headlineLength = sb.length();

    if (part.findTeaser() != null && !part.findTeaser().isEmpty()) {
      // Teaser spans from headlineLength to the new end; e.g. teaser "Tz" after "Title\n\n" covers
      // 7 to 11.
      sb.append(part.findTeaser().text).append("\n\n");
      //teaser
      sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, view.getResources().getDisplayMetrics())),
              headlineLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    int pubInfoStart = sb.length();
    // A single space carries the LineSpan, which draws a divider as wide as the content view.
    sb.append(" ");
    sb.setSpan(new LineSpan(view.contentView.getWidth()), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    Issue issue = part.issue;
    if (issue != null) sb.append(issue.getTitle());
    if (part.findSubhead() != null && !part.findSubhead().isEmpty()) sb.append(part.findSubhead().text);
    sb.append("\n");

    sb.append(" ");
    sb.setSpan(new LineSpan(view.contentView.getWidth()), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.append("\n");
    // Despite its name, this is the end index of the info block, not its length.
    int pubInfoLength = sb.length();
    sb.append("\n");
    sb.append("\n");
    int textStartIndex = sb.length();
    try {
      // Each body line is indented with two tabs. Any exception, including a failed cast, stops
      // appending but keeps the text built so far.
      ArrayList<String> textLines = (ArrayList<String>) (ArrayList) part.getAllTextLines();
      for (String line : textLines)
        sb.append("\t\t").append(line).append("\n");
    } catch (Exception ignored) {
    }

    sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, view.getResources().getDisplayMetrics())),
            textStartIndex, sb.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Black applies to all text, while the grey and 12sp spans below cover only the info block.
    sb.setSpan(new ForegroundColorSpan(Color.BLACK),
            0, sb.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new ForegroundColorSpan(Color.GRAY),
            pubInfoStart, pubInfoLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, view.getResources().getDisplayMetrics())),
            pubInfoStart, pubInfoLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    view.contentView.setText(sb);
  }
}
