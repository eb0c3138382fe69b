/*
 * Parses a hand-built public-profile JSON with SocialData and checks that the Opinions and
 * TrendsWhereUserIsLeader item arrays become the opinions and trends lists, each a SizedList whose
 * pageSize holds the matching total field.
 */
package app.social;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.comments.SizedList;
import app.social.profile.SocialData;

/** A public profile's response: its opinions and trends are kept with the profile. */
@RunWith(RobolectricTestRunner.class)
public class SocialDataTest {

    @Test
    public void aPublicProfileKeepsItsOpinionsAndTrends() {
        SocialData data = new SocialData().parse(new JsonParser().parse("{\"SocialInfo\":{\"Nickname\":\"ana\"},"
                + "\"UserFollowers\":{\"IsFollowing\":true,\"Followers\":[],\"Follows\":[]},"
                + "\"Opinions\":{\"Items\":[{\"OpinionId\":5,\"Text\":\"Tax\"}]},\"OpinionsTotal\":7,"
                + "\"TrendsWhereUserIsLeader\":{\"Items\":[{\"Text\":\"Rain\"}]},\"TrendsWhereUserIsLeaderTotal\":3}"));

        assertEquals(5, data.opinions.get(0).opinionId);
        // pageSize takes OpinionsTotal, 7, not the item count of 1, so the total outlives the
        // single page of items.
        assertEquals(7, ((SizedList<?>) data.opinions).pageSize);
        assertEquals("Rain", data.trends.get(0).text);
        assertEquals(3, ((SizedList<?>) data.trends).pageSize);
    }
}
