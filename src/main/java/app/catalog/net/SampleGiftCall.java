/*
 * Builds a fixed Campaign from an inline JSON sample, with the same lowercase-then-construct steps
 * that GiftMapper applies to server JSON. Each call parses the text again, so every caller gets a
 * new Campaign.
 */
package app.catalog.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.comments.Campaign;
import app.view.util.AppUtils;

public final class SampleGiftCall implements Callable {
    public static final SampleGiftCall INSTANCE = new SampleGiftCall();

    @Override
    public final Object call() {
        // The sample holds a campaign id and a gift item with first-page size. It also has owner
        // details, user flags, offer text, theme colors, remaining claims, a status, a video ad
        // and placement flags. Fields written as null, such as motto, parse to JsonNull.
        JsonObject asJsonObject = new JsonParser().parse("{\n    \"campaignId\": 16815165,\n    \"giftItem\": {\n        \"giftType\": 1,\n        \"key\": \"9d16:20180501\",\n        \"claimKey\": \"9d16:20180501\",\n        \"cid\": \"9d16\",\n        \"issueKey\": \"9d162018050100000000001001\",\n        \"issueDate\": \"2018-05-01T00:00:00\",\n        \"firstPage\": {\n            \"width\": 567,\n            \"height\": 774\n        }\n    },\n    \"owner\": {\n        \"profileId\": \"SampleUser\",\n        \"nickname\": \"SampleUser\",\n        \"photoUrl\": \"social/photo?photoid=samplephoto\",\n        \"enAccountNumber\": \"sample-account\"\n    },\n    \"user\": {\n        \"claimed\": false,\n        \"hasAccess\": false,\n        \"following\": false,\n        \"canManage\": false,\n        \"canShare\": true\n    },\n    \"offer\": {\n        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n        \"text\": \"Please follow us on NewsApp and receive a gift\",\n        \"motto\": null\n    },\n    \"theme\": {\n        \"cover\": {\n            \"fileId\": null\n        },\n        \"colors\": {\n            \"background\": \"#ecb29c\",\n            \"text\": null,\n            \"buttons\": \"#7814df\"\n        }\n    },\n    \"claims\": {\n        \"remaining\": 9\n    },\n    \"status\": 40,\n    \"videoAd\": {\n        \"provider\": \"YouTube\",\n        \"parameters\": {\n            \"videoId\": \"Wdnk8F7nXIc\"\n        },\n        \"minWatchingTime\": 10\n    },\n    \"placement\": {\n        \"homeFeed\": true,\n        \"articleLanding\": true,\n        \"ownerChannel\": true\n    }\n}").getAsJsonObject();
        // Keys go through the same lowercasing as GiftMapper's input, so Campaign receives sample
        // and server data in one key form.
        AppUtils.lowercaseJsonKeys(asJsonObject);
        return new Campaign(asJsonObject);
    }
}
