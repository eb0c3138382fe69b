package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.di.AppContainer;

/**
 * The program starts as Android starts it: the manifest's Application builds the app-wide wiring,
 * then the launcher activity Main opens its first screen. Main's view tree is written to
 * target/main-view-tree.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void applicationBuildsItsGraphAndMainShowsItsFirstScreen() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OemApplication);
        assertTrue(AppContainer.getInstance() != null);

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);

        StringBuilder tree = new StringBuilder();
        print(controller.get().getWindow().getDecorView(), "", tree);
        File out = new File("target/main-view-tree.txt");
        try (FileWriter writer = new FileWriter(out)) {
            writer.write(tree.toString());
        }
        System.out.print(tree);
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
        tree.append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
