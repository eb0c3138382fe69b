/*
 * Runs cleanup when the article menu popup closes: it notifies the popup's menu listener, if one
 * is set, and clears the popup's pending subscriptions.
 */
package app.reading.article;

import android.widget.PopupWindow;

import app.reading.article.menu.ArticleMenuListener;

import io.reactivex.disposables.CompositeDisposable;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleMenuPopup popup;

    public final void onDismiss() {
        boolean hasListener;
        ArticleMenuListener articleMenuListener = this.popup.listener;
        if (articleMenuListener != null) {
            hasListener = true;
        } else {
            hasListener = false;
        }
        if (hasListener) {
            articleMenuListener.onMenuOpened();
        }
        CompositeDisposable disposables = this.popup.disposables;
        if (disposables != null) {
            // Clearing disposes every pending request, such as a post removal, so its callbacks no
            // longer run after the popup has closed.
            disposables.clear();
        }
    }

    public PopupDismissListener(ArticleMenuPopup articleMenuPopup) {
        this.popup = articleMenuPopup;
    }
}
