/*
 * Builds the ad configuration from the JSON file saved under the repository's tag. Each object in
 * the root's "config" array becomes an inline, interstitial or basic request, and the requests are
 * then grouped by placement. In the single that AdRepository builds, any exception here, from a
 * missing file to a missing key, reaches ErrorLogger and nothing is published. Entries are read in
 * array order, and that order carries into each placement's list, which is the list findAd's
 * first-match search walks.
 */
package app.ads;

import app.io.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.Objects;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ConfigReader<V> implements Callable {
    public final AdRepository manager;

    public ConfigReader(AdRepository adRepository) {
        this.manager = adRepository;
    }

    @Override
    public Object call() throws IOException {
        ArrayList arrayList = new ArrayList();
        // openFileInput throws if the file does not exist yet, so before anything has been saved
        // the load fails and the subject keeps its empty map.
        JsonElement root = JsonParser.parseString(FileUtils.readText(this.manager.context.openFileInput(this.manager.tag)).toString());
        Objects.requireNonNull(root, "JsonParser.parseString(builder.toString())");
        JsonElement config = root.getAsJsonObject().get("config");
        Objects.requireNonNull(config, "JsonParser.parseString(b\u2026sJsonObject.get(\"config\")");
        JsonArray asJsonArray = config.getAsJsonArray();
        Objects.requireNonNull(asJsonArray, "JsonParser.parseString(b\u2026get(\"config\").asJsonArray");
        // Each element must be an object, since getAsJsonObject throws on anything else. Every get
        // followed by requireNonNull throws NullPointerException when a key is absent, and that
        // fails the whole load rather than skipping the entry.
        for (JsonElement jsonElement : asJsonArray) {
            Objects.requireNonNull(jsonElement, "it");
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            Objects.requireNonNull(asJsonObject, "it.asJsonObject");
            Objects.requireNonNull(asJsonObject, "attributes");
            Placement.Companion placementCompanion = Placement.Companion;
            JsonElement jsonElement2 = asJsonObject.get("placement");
            Objects.requireNonNull(jsonElement2, "attributes.get(\"placement\")");
            String asString = jsonElement2.getAsString();
            Objects.requireNonNull(asString, "attributes.get(\"placement\").asString");
            Placement findByPlacement = placementCompanion.findByPlacement(asString);
            // An entry with no position key is treated as interstitial, so an ARTICLE entry
            // without one must carry all the interstitial fields read below.
            Position position = Position.INTERSTITIAL;
            if (asJsonObject.has("position")) {
                Position.Companion positionCompanion = Position.Companion;
                JsonElement jsonElement3 = asJsonObject.get("position");
                Objects.requireNonNull(jsonElement3, "attributes.get(\"position\")");
                String asString2 = jsonElement3.getAsString();
                Objects.requireNonNull(asString2, "attributes.get(\"position\").asString");
                position = positionCompanion.findByPosition(asString2);
            }
            // The pair of values picks the request type. Only ARTICLE placements get the inline or
            // interstitial forms; every other combination, including INLINE on another placement,
            // becomes a basic request with just a unit id.
            if (position == Position.INLINE && findByPlacement == Placement.ARTICLE) {
                JsonElement jsonElement4 = asJsonObject.get("unitId");
                Objects.requireNonNull(jsonElement4, "attributes.get(\"unitId\")");
                String asString3 = jsonElement4.getAsString();
                Objects.requireNonNull(asString3, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement5 = asJsonObject.get("inlinePosition");
                Objects.requireNonNull(jsonElement5, "attributes.get(\"inlinePosition\")");
                arrayList.add(new AdRequest.InlineAdRequest(asString3, findByPlacement, position, jsonElement5.getAsInt()));
            } else if (position == Position.INTERSTITIAL && findByPlacement == Placement.ARTICLE) {
                JsonElement jsonElement6 = asJsonObject.get("unitId");
                Objects.requireNonNull(jsonElement6, "attributes.get(\"unitId\")");
                String asString4 = jsonElement6.getAsString();
                Objects.requireNonNull(asString4, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement7 = asJsonObject.get("interstitialFirst");
                Objects.requireNonNull(jsonElement7, "attributes.get(\"interstitialFirst\")");
                int interstitialFirst = jsonElement7.getAsInt();
                JsonElement jsonElement8 = asJsonObject.get("interstitialBetween");
                Objects.requireNonNull(jsonElement8, "attributes.get(\"interstitialBetween\")");
                int interstitialBetween = jsonElement8.getAsInt();
                JsonElement jsonElement9 = asJsonObject.get("interstitialPerSession");
                Objects.requireNonNull(jsonElement9, "attributes.get(\"interstitialPerSession\")");
                int interstitialPerSession = jsonElement9.getAsInt();
                JsonElement jsonElement10 = asJsonObject.get("interstitialSizes");
                Objects.requireNonNull(jsonElement10, "attributes.get(\"interstitialSizes\")");
                String asString5 = jsonElement10.getAsString();
                Objects.requireNonNull(asString5, "it");
                // Sizes come as "WIDTHxHEIGHT" entries separated by commas
                Iterable<String> sizes = StringsKt.split(asString5, new char[]{','}, false, 0);
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sizes, 10));
                // For "320x480,300x250" this gives two pieces and two pairs, (320, 480) and (300,
                // 250); a trailing comma leaves an empty piece, which is skipped.
                for (String str : sizes) {
                    if (str.isEmpty()) {
                        continue;
                    }
                    // A piece without an x has no second part, so get(1) throws, and a non-numeric
                    // part makes parseInt throw NumberFormatException; either one fails the load.
                    List dimensions = StringsKt.split(str, new char[]{'x'}, false, 0);
                    arrayList2.add(new Pair(Integer.parseInt((String) dimensions.get(0)), Integer.parseInt((String) dimensions.get(1))));
                }
                arrayList.add(new AdRequest.InterstitialAdRequest(asString4, findByPlacement, position, interstitialFirst, interstitialBetween, interstitialPerSession, arrayList2));
            } else {
                JsonElement jsonElement11 = asJsonObject.get("unitId");
                Objects.requireNonNull(jsonElement11, "attributes.get(\"unitId\")");
                String asString6 = jsonElement11.getAsString();
                Objects.requireNonNull(asString6, "attributes.get(\"unitId\").asString");
                arrayList.add(new AdRequest.BasicAdRequest(asString6, findByPlacement, position));
            }
        }
        // Groups requests by placement in a LinkedHashMap, keeping first-seen key order and array
        // order within each list. For example, ARTICLE, then another placement P, then ARTICLE
        // again give ARTICLE → [first, third] and P → [second].
        Map linkedHashMap = new LinkedHashMap();
        for (Object obj : arrayList) {
            Placement placement = ((AdRequest) obj).placement;
            Object obj2 = linkedHashMap.get(placement);
            if (obj2 == null) {
                obj2 = new ArrayList();
                linkedHashMap.put(placement, obj2);
            }
            ((List) obj2).add(obj);
        }
        return linkedHashMap;
    }
}
