/*
 * Callback that opens the interstitial overlay. It hides both toolbars, snapshots the current
 * article as the overlay background and posts BlurredBackgroundRunnable to blur that snapshot. It
 * then shows the overlay layout with a progress spinner and gives the close button a
 * CloseClickListener. The snapshot is drawn synchronously, so the backdrop matches the article on
 * screen at that moment.
 */
package app.articles.interstitial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdShowAction extends Lambda implements Function0 {
    public final AdInterstitialObserver observer;

    public AdShowAction(AdInterstitialObserver adInterstitialObserver) {
        super(0);
        this.observer = adInterstitialObserver;
    }

    @Override
    public Object invoke() {
        this.observer.articlesView.bottomToolbar.setVisibility(View.GONE);
        this.observer.articlesView.getTopToolbar().setVisibility(View.GONE);
        ArticlesView articlesView = this.observer.articlesView;
        ArticleDetailsView articleDetailsView = articlesView.currentArticleView;
        Bitmap bitmap = null;
        // Snapshot of the current article, used as the ad backdrop
        if (articleDetailsView != null) {
            // Width comes from contentView and height from containerView, and content drawn below
            // that height is cut off by the bitmap edge; Bitmap.createBitmap throws
            // IllegalArgumentException when either size is zero, so both views must already be
            // laid out.
            bitmap = Bitmap.createBitmap(articleDetailsView.contentView.getWidth(), articleDetailsView.containerView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            articleDetailsView.contentView.draw(canvas);
        }
        // With no current article the bitmap stays null, so this drawable draws nothing and the
        // posted runnable skips the blur.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(articlesView.getResources(), bitmap);
        ImageView imageView = (ImageView) articlesView.findViewById(R.id.adBackground);
        imageView.setBackground(bitmapDrawable);
        // Posting defers the costly blur until after this callback returns, so the sharp snapshot
        // shows first and is then faded into the blurred one.
        imageView.post(new BlurredBackgroundRunnable(articlesView, bitmapDrawable, bitmap, imageView));
        View findViewById = this.observer.articlesView.findViewById(R.id.adFrameLayout);
        // The spinner stays until AdReadyAction hides it.
        findViewById.setVisibility(View.VISIBLE);
        View findViewById2 = this.observer.articlesView.findViewById(R.id.progress);
        findViewById2.setVisibility(View.VISIBLE);
        // The listener reaches the ArticlesView through this action's observer.
        this.observer.articlesView.findViewById(R.id.adClose).setOnClickListener(new CloseClickListener(this));
        return Unit.INSTANCE;
    }
}
