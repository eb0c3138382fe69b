/*
 * With the session's hide-sharing flag set, a long press on a paragraph inside an ArticleText
 * opens a ListPopupDialog. Clicking its row at position 1 is expected to leave the menu's labels
 * as the copy entry alone.
 */
package app.ui.misc;

import static org.junit.Assert.assertArrayEquals;

import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.ArticleText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;

/** The article text menu of a long press: with sharing hidden, select all leaves copy alone. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTextMenuTest {

    @Test
    public void selectAllOffersNoShareWhileSharingIsHidden() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Lets Main's start-up work finish before the feature flag is changed.
        ShadowLooper.idleMainLooper();
        // The flag is set before the listener is built and the long press made, so the menu is
        // made with sharing hidden.
        AppContainer.getInstance().getSessionManager().featureFlags.setHideSharing(true);
        ArticleText articleText = new ArticleText(main);
        TextView paragraph = new TextView(main);
        paragraph.setText("A paragraph");
        articleText.addView(paragraph);

        paragraph.setOnLongClickListener(new ArticleLongClickListener(articleText, paragraph));
        paragraph.performLongClick();
        ListPopupDialog menu = (ListPopupDialog) ShadowDialog.getLatestDialog();
        menu.listView.performItemClick(null, 1, 1);

        assertArrayEquals(new String[]{main.getString(R.string.menu_copy)}, menu.labels);
    }
}
