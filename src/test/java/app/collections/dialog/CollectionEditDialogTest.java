/*
 * Builds a CollectionEditDialog from a JSON list of three collections for an article in "a" and
 * shows it. It checks the adapter's row count, then checks that a name made only of spaces is
 * refused with the not-empty error string.
 */
package app.collections.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.issue.layout.Article;

/** The collections dialog of an article: it lists the article's collections and won't save a blank name. */
@RunWith(RobolectricTestRunner.class)
public class CollectionEditDialogTest {

    @Test
    public void listsCollectionsAndRefusesBlankName() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_Pressreader);
        AppCompatActivity activity = controller.setup().get();
        Article article = new Article();
        article.articleIds.add("a");
        // The collection list is passed in as JSON, and the collections are typed 2, 5 and 1.
        CollectionEditDialog dialog = new CollectionEditDialog(activity, new Service(), JsonParser.parseString(
                "[{\"id\":\"a\",\"name\":\"Mine\",\"type\":2},{\"id\":\"x\",\"name\":\"Other\",\"type\":5},"
                        + "{\"id\":\"readlater\",\"name\":\"readlater\",\"type\":1}]"),
                article.articleIds, article);
        dialog.show();
        // Runs work posted while showing, so the adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog.labelAdapter);
        // the two kept collections (type 5 is left out) and the create row
        assertEquals(3, dialog.labelAdapter.getItemCount());

        // Three spaces count as blank, so pressing create is refused and an error is set.
        dialog.labelNameInput.getEditText().setText("   ");
        dialog.createLabelButton.performClick();
        // getError returns a CharSequence, so it is turned into a String before comparing.
        assertEquals(activity.getString(R.string.error_collection_name_not_empty), String.valueOf(dialog.labelNameInput.getError()));
    }
}
