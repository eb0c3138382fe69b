/*
 * Orientation listener that acts only while the article view is visible. On each sensor event it
 * reads the display rotation from the window manager. Only when that rotation differs from the one
 * stored on the newspaper view does it store the new value and call refreshAfterOrientation with
 * true.
 */
package app.gallery;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.reading.article.menu.ArticleViewContract;

import com.evsanor.pressreader.android.NewspaperView;

public class OrientationListener extends OrientationEventListener {
    public final NewspaperView view;

    public OrientationListener(NewspaperView newspaperView, Context context, int i) {
        super(context, i);
        this.view = newspaperView;
    }

    @Override
    public void onOrientationChanged(int i) {
        // The display rotation is compared, not the sensor angle in i, so tilts that do not rotate
        // the screen cause no refresh.
        int orientation = ((WindowManager) this.view.getSystemService("window")).getDefaultDisplay().getOrientation();
        ArticleViewContract articleViewContract = this.view.articleView;
        if (articleViewContract != null && articleViewContract.getVisibility() == 0) {
            NewspaperView newspaperView = this.view;
            if (orientation != newspaperView.orientation) {
                newspaperView.orientation = orientation;
                NewspaperView.refreshAfterOrientation(newspaperView, true);
            }
        }
    }
}
