package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ListAdapter;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import server.Data;

/**
 * The program starts as a user starts it: the manifest's Application builds the app-wide wiring,
 * then the launcher activity Main authorizes the device with the server replacement and ends on
 * the home screen with the bottom navigation bar. Main's view tree is written to
 * target/main-view-tree.txt. Without the server, start-up stops at the retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainStartTest {

    // runs first: the app's singletons live on in this JVM, and a registered device would stay
    @Test
    public void a_withoutTheServerStartShowsTheRetryDialog() {
        AppStart app = AppStart.offline();
        Dialog dialog = AppStart.dialog();
        assertNotNull("no dialog", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.main.getString(R.string.error_connection), message.getText().toString());
        assertEquals(app.main.getString(R.string.btn_retry),
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(app.main.isFinishing());
        assertFalse(app.atHome());

        // Retry asks again, and with nothing listening ends on the same dialog
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(AppStart.dialog() != null && !app.atHome());
    }

    @Test
    public void b_withTheServerStartEndsOnTheHomeScreen() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OemApplication);
        AppStart app = AppStart.start();
        Main main = app.main;

        assertEquals(View.VISIBLE, main.navigationBarContainer.getVisibility());
        assertEquals(4, main.navigationBar.getChildCount());
        assertTrue(app.server.log.toString(), app.server.log.contains("register-device"));
        // onboarding at the first start: two publications picked, kept as favourites
        assertEquals(2, java.util.Collections.frequency(app.server.log, "GET mynewspapers/AddByCid"));

        // the first screen lists the data folder's publications
        Set<String> listed = new TreeSet<>();
        titles(main.getWindow().getDecorView(), listed);
        Set<String> data = new TreeSet<>();
        for (Data.Record publication : app.server.data.publications()) data.add(publication.text("title"));
        assertFalse(listed.isEmpty());
        assertTrue(listed + " not in " + data, data.containsAll(listed));

        StringBuilder tree = new StringBuilder();
        print(main.getWindow().getDecorView(), "", tree);
        File out = new File("target/main-view-tree.txt");
        try (FileWriter writer = new FileWriter(out)) {
            writer.write(tree.toString());
        }
        System.out.print(tree);
        System.out.println("Server replacement at " + app.server.url() + ", requests: " + app.server.log);
    }

    private static void titles(View view, Set<String> titles) {
        if (view instanceof PublicationsSectionView) {
            ListAdapter<?, ?> adapter = (ListAdapter<?, ?>) ((PublicationsSectionView) view).itemsRecycler.getAdapter();
            for (Object item : adapter.getCurrentList()) {
                for (HubItem hubItem : ((HubItemView<?>) item).getItems()) {
                    if (hubItem instanceof HubItem.Newspaper) titles.add(((HubItem.Newspaper) hubItem).getNewspaper().getTitle());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) titles(((ViewGroup) view).getChildAt(i), titles);
        }
    }

    private static void print(View view, String indent, StringBuilder tree) {
        tree.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                tree.append(" @").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id with no resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
