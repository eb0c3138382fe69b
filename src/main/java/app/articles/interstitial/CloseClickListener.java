/*
 * Click listener for the ad close button, installed by AdShowAction; a tap resets the ads and
 * progress of the ArticlesView reached through the action's observer.
 */
package app.articles.interstitial;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class CloseClickListener implements View.OnClickListener {
    public final AdShowAction action;

    public CloseClickListener(AdShowAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ArticlesView.resetAdsAndProgress(this.action.observer.articlesView);
    }
}
