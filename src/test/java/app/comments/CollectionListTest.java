/*
 * Parses a JSON array of five collections with CollectionList.parseCollections, checking the order
 * and names once with the read-later collection left out and once with it kept.
 */
package app.comments;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collections as the server lists them: read-later left out when asked, then ordered for the popup. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListTest {

    /**
     * Two entries of type 3, one of them with the id "readlater", and three of type 2 that differ
     * in isPublic and in the case of their names, so the type, the public flag and the name each
     * decide some pair.
     */
    private static final String JSON = "["
            + "{\"id\":\"readlater\",\"name\":\"readlater\",\"type\":3},"
            + "{\"id\":\"b\",\"name\":\"beta\",\"type\":2,\"isPublic\":false},"
            + "{\"id\":\"a\",\"name\":\"Zeta\",\"type\":2,\"isPublic\":true},"
            + "{\"id\":\"c\",\"name\":\"alpha\",\"type\":2,\"isPublic\":false},"
            + "{\"id\":\"d\",\"name\":\"news\",\"type\":3}]";

    @Test
    public void leavesOutReadLaterAndOrdersByTypeThenPublicThenName() {
        CollectionList list = CollectionList.parseCollections(JsonParser.parseString(JSON).getAsJsonArray(), true);
        StringBuilder names = new StringBuilder();
        for (com.evsanor.pressreader.android.reading.nativeflow.model.Collection c : list) {
            names.append(c.name).append(',');
        }
        // Zeta is first as the only public one, and "news" of type 3 comes after all of type 2,
        // its name capitalised.
        assertEquals("Zeta,alpha,beta,News,", names.toString());
    }

    @Test
    public void keepsReadLaterAsTypeOneFirst() {
        CollectionList list = CollectionList.parseCollections(JsonParser.parseString(JSON).getAsJsonArray(), false);
        assertEquals(5, list.size());
        assertEquals("readlater", list.get(0).id);
        assertEquals(1, list.get(0).type);
        assertEquals("Readlater", list.get(0).name);
    }
}
