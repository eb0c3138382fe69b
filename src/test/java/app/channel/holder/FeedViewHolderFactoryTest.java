/*
 * Asks the app container's NewsfeedViewHolderFactory for a holder of each listed card type, using
 * a parent themed like the app. Every failure is collected, so one assertion reports all broken
 * types together. It then checks that an unlisted type is refused, and that
 * HomeFeedViewHolderFactory gives a SectionHeaderViewHolder for type 1.
 */
package app.channel.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.evsanor.elpaisandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.AppContainer;

/** The feed's card holders: the factory the app start sets up builds a holder for every card type it maps. */
@RunWith(RobolectricTestRunner.class)
public class FeedViewHolderFactoryTest {

    /**
     * The card types the factory is expected to map. They include negative values and the two
     * largest int values.
     */
    private static final int[] TYPES = {102, 103, 104, 105, 106, 2, 101, 25, 14, 24, 1, 10, 12, 11, 3, 4, 9, 5, 6, 8, 7,
            -4, -3, -2, 301, 310, 307, 306, 309, 308, 202, 201, 209, 203, 210, 204, 206, 207, 205, 208, 409, 405, 408,
            412, 413, 410, 411, 404, 402, 407, 401, 406, 414, 403, 415, 416, 211, 303, 314, 311, 312, 305, 304, 313,
            302, 2147483646, 2147483647};

    @Test
    public void everyMappedCardTypeGetsAHolderAndUnknownTypesFail() {
        NewsfeedViewHolderFactory factory = AppContainer.getInstance().newsfeedViewHolderFactory;
        assertNotNull(factory);
        // Without the app theme, layouts that read theme attributes could fail to inflate.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader));
        List<String> broken = new ArrayList<>();
        for (int type : TYPES) {
            try {
                assertNotNull(factory.createViewHolder(parent, type).itemView);
            } catch (Throwable e) {
                broken.add(type + ": " + e);
            }
        }
        // Comparing against an empty list makes a failure print every broken type with its error.
        assertEquals(new ArrayList<String>(), broken);
        try {
            // 999 is not one of the mapped types, so the factory must throw
            // IllegalArgumentException.
            factory.createViewHolder(parent, 999);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void homeFeedFactoryGivesSectionHeaderForSections() {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader));
        assertEquals(SectionHeaderViewHolder.class, new HomeFeedViewHolderFactory().createViewHolder(parent, 1).getClass());
    }
}
