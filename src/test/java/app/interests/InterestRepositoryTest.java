/*
 * Checks that a search with nothing to look for returns an empty list, and that mergeInterests
 * adds only interests whose id is new and returns how many it added.
 */
package app.interests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.model.Interest;

import com.evsanor.pressreader.android.core.Service;

/** Interests: an empty search asks nothing; found interests are merged by id, once each. */
@RunWith(RobolectricTestRunner.class)
public class InterestRepositoryTest {

    @Test
    public void emptySearchGivesNothingAndMergeAddsOnlyNewIds() {
        InterestRepository repository = new InterestRepository(new Service());
        assertTrue(repository.searchInterests().blockingGet().isEmpty());

        List<Interest> kept = new ArrayList<>(Arrays.asList(new Interest(2, "b", null, null)));
        // The kept list has id 2; ids 1, 2 and 3 come in. Ids 1 and 3 are added, so the count is 2
        // and the size is 3, and id 2 keeps its old name "b" rather than "b2".
        int added = repository.mergeInterests(kept, Arrays.asList(
                new Interest(1, "a", null, null), new Interest(2, "b2", null, null), new Interest(3, "c", null, null)));
        assertEquals(2, added);
        assertEquals(3, kept.size());
        assertEquals("b", kept.get(0).name);
    }
}
