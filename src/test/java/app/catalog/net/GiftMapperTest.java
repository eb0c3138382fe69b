/*
 * Feeds JSON objects to GiftMapper and checks the Campaign it returns. Nested sections such as
 * Theme.Cover and GiftItem.FirstPage are read by path and offer text is trimmed. The text colour
 * is parsed to an int while the buttons colour stays a string, and absent sections leave defaults.
 */
package app.catalog.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.comments.Campaign;

/** Gifted-issue campaigns: the promo block the campaign screen reads is mapped whatever the case of its keys. */
@RunWith(RobolectricTestRunner.class)
public class GiftMapperTest {

    private static Campaign map(String json) {
        return (Campaign) GiftMapper.INSTANCE.apply(JsonParser.parseString(json));
    }

    @Test
    public void mixedCaseKeysAndNestedPathsAreRead() {
        // Keys such as CampaignId and CANSHARE here, and campaignid in the next test, show that
        // lookups do not depend on case.
        Campaign c = map("{\"CampaignId\":\"c7\",\"Status\":2,"
                + "\"User\":{\"Claimed\":true,\"CANSHARE\":true},"
                + "\"Theme\":{\"Cover\":{\"FileId\":\"f1\"},\"Colors\":{\"Text\":\"#FF0000\",\"Buttons\":\"#00FF00\"}},"
                + "\"Offer\":{\"Text\":\"  Free issue \",\"Motto\":\" Read \"},"
                + "\"Claims\":{\"Remaining\":3},\"GiftItem\":{\"FirstPage\":{\"Width\":600,\"Height\":800}},"
                + "\"VideoAd\":{\"Provider\":\"SpotX\"}}");
        assertEquals("c7", c.campaignId);
        assertEquals(2, c.status);
        assertTrue(c.claimed);
        assertTrue(c.canShare);
        // User carries no manage flag, so canManage keeps false.
        assertFalse(c.canManage);
        assertEquals("f1", c.coverFileId);
        // #FF0000 parses to the int Color.RED, while buttonsColor keeps the raw string.
        assertEquals(Color.RED, c.textColor);
        assertEquals("#00FF00", c.buttonsColor);
        // The offer text and motto lose their surrounding spaces.
        assertEquals("Free issue", c.offerText);
        assertEquals("Read", c.offerMotto);
        assertEquals(3, c.remainingClaims);
        assertEquals(600, c.firstPageWidth);
        assertEquals(800, c.firstPageHeight);
        assertEquals("SpotX", c.videoAd.provider);
    }

    @Test
    public void missingSectionsGiveDefaults() {
        Campaign c = map("{\"campaignid\":\"c8\"}");
        assertEquals("c8", c.campaignId);
        // With no Theme, textColor falls back to Color.BLACK, and with no Claims, remainingClaims
        // is 0.
        assertEquals(Color.BLACK, c.textColor);
        assertEquals(0, c.remainingClaims);
        assertFalse(c.claimed);
        // Absent sections give null objects, not empty ones.
        assertNull(c.issueInfo);
        assertNull(c.videoAd);
    }
}
