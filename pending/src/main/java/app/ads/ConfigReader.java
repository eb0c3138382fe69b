package app.ads;

import app.io.FileUtils;

import c1.v.c.k;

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

/**
 * Reads the saved ad config and rebuilds the requests grouped by placement, the format
 * ConfigWriter writes.
 */
public final class ConfigReader<V> implements Callable {
    public final AdRepository manager;

    public ConfigReader(AdRepository adRepository) {
        this.manager = adRepository;
    }

    @Override
    public Object call() throws IOException {
        ArrayList arrayList = new ArrayList();
        // A missing file or malformed JSON throws here, and the caller's error handler logs it.
        JsonElement root = JsonParser.parseString(FileUtils.readText(this.manager.context.openFileInput(this.manager.tag)).toString());
        k.d(root, "JsonParser.parseString(builder.toString())");
        JsonElement config = root.getAsJsonObject().get("config");
        k.d(config, "JsonParser.parseString(b\u2026sJsonObject.get(\"config\")");
        JsonArray asJsonArray = config.getAsJsonArray();
        k.d(asJsonArray, "JsonParser.parseString(b\u2026get(\"config\").asJsonArray");
        Iterable<JsonElement> iterable = asJsonArray;
        for (JsonElement jsonElement : iterable) {
            k.d(jsonElement, "it");
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            k.d(asJsonObject, "it.asJsonObject");
            k.e(asJsonObject, "attributes");
            Placement.PlacementCompanion placementCompanion = Placement.Companion;
            JsonElement jsonElement2 = asJsonObject.get("placement");
            k.d(jsonElement2, "attributes.get(\"placement\")");
            String asString = jsonElement2.getAsString();
            k.d(asString, "attributes.get(\"placement\").asString");
            Placement findByPlacement = placementCompanion.findByPlacement(asString);
            // Entries without a position are treated as interstitial.
            Position position = Position.INTERSTITIAL;
            if (asJsonObject.has("position")) {
                Position.PositionCompanion positionCompanion = Position.Companion;
                JsonElement jsonElement3 = asJsonObject.get("position");
                k.d(jsonElement3, "attributes.get(\"position\")");
                String asString2 = jsonElement3.getAsString();
                k.d(asString2, "attributes.get(\"position\").asString");
                position = positionCompanion.findByPosition(asString2);
            }
            // Only ARTICLE placements carry the extra inline or interstitial fields, and all other
            // combinations keep only the unit id.
            if (position == Position.INLINE && findByPlacement == Placement.ARTICLE) {
                JsonElement jsonElement4 = asJsonObject.get("unitId");
                k.d(jsonElement4, "attributes.get(\"unitId\")");
                String asString3 = jsonElement4.getAsString();
                k.d(asString3, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement5 = asJsonObject.get("inlinePosition");
                k.d(jsonElement5, "attributes.get(\"inlinePosition\")");
                // For inline ads, inlinePosition is required, and a missing key fails the whole
                // read.
                arrayList.add(new AdRequest.InlineAdRequest(asString3, findByPlacement, position, jsonElement5.getAsInt()));
            } else if (position == Position.INTERSTITIAL && findByPlacement == Placement.ARTICLE) {
                JsonElement jsonElement6 = asJsonObject.get("unitId");
                k.d(jsonElement6, "attributes.get(\"unitId\")");
                String asString4 = jsonElement6.getAsString();
                k.d(asString4, "attributes.get(\"unitId\").asString");
                JsonElement jsonElement7 = asJsonObject.get("interstitialFirst");
                k.d(jsonElement7, "attributes.get(\"interstitialFirst\")");
                int asInt = jsonElement7.getAsInt();
                JsonElement jsonElement8 = asJsonObject.get("interstitialBetween");
                k.d(jsonElement8, "attributes.get(\"interstitialBetween\")");
                int asInt2 = jsonElement8.getAsInt();
                JsonElement jsonElement9 = asJsonObject.get("interstitialPerSession");
                k.d(jsonElement9, "attributes.get(\"interstitialPerSession\")");
                int asInt3 = jsonElement9.getAsInt();
                JsonElement jsonElement10 = asJsonObject.get("interstitialSizes");
                k.d(jsonElement10, "attributes.get(\"interstitialSizes\")");
                String asString5 = jsonElement10.getAsString();
                k.d(asString5, "it");
                // Sizes come as "WIDTHxHEIGHT" entries separated by commas
                Iterable<String> sizes = c1.a0.a.C(asString5, new char[]{','}, false, 0, 6);
                ArrayList arrayList2 = new ArrayList(s1.c.g0.a.E(sizes, 10));
                for (String str : sizes) {
                    List dimensions = c1.a0.a.C(str, new char[]{'x'}, false, 0, 6);
                    arrayList2.add(new c1.i(Integer.parseInt((String) dimensions.get(0)), Integer.parseInt((String) dimensions.get(1))));
                }
                arrayList.add(new AdRequest.InterstitialAdRequest(asString4, findByPlacement, position, asInt, asInt2, asInt3, (List) arrayList2));
            } else {
                JsonElement jsonElement11 = asJsonObject.get("unitId");
                k.d(jsonElement11, "attributes.get(\"unitId\")");
                String asString6 = jsonElement11.getAsString();
                k.d(asString6, "attributes.get(\"unitId\").asString");
                arrayList.add(new AdRequest.BasicAdRequest(asString6, findByPlacement, position));
            }
        }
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
