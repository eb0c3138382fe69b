/*
 * Dialog hosting a CopyArticleView whose dismiss request closes this dialog. The article text is
 * filled in by CopyArticleLayoutListener once the content view has been laid out.
 */
package app.collections.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.issue.layout.Article;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

public class CopyArticleDialog extends ResizableDialog {
  public Article article;

  public CopyArticleDialog(Context context, Article article) {
    super(context);
    this.article = article;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    CopyArticleView view = new CopyArticleView(getContext(), new CopyArticleView.DialogHost() {
      @Override
      public void dismissDialog() {
        dismiss();
      }
    });
    // Text is built after the first layout, because the divider spans need the content view's
    // measured width.
    view.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new CopyArticleLayoutListener(view, article));
    setContentView(view);
  }
}
