/*
 * SAX start listener that turns one ad element into an AdRequest and appends it to the shared
 * list. The placement and position attributes choose the kind. Article inline becomes
 * InlineAdRequest with an inline position. Article interstitial becomes InterstitialAdRequest with
 * three counts and a size list. Every other pair becomes BasicAdRequest, and each kind requires
 * unitId.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

import app.ads.AdRequest;
import app.ads.Placement;
import app.ads.Position;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import java.util.Objects;
import kotlin.text.StringsKt;

public final class PlacementParser implements StartElementListener {
    public PlacementParser(List list) {
        this.placements = list;
    }

    @Override
    public final void start(Attributes attributes) {
        AdRequest adRequest;
        List list = this.placements;
        // placement and position are required on every element; a missing one throws
        // NullPointerException and nothing is added.
        Objects.requireNonNull(attributes, "attributes");
        Placement.Companion placementCompanion = Placement.Companion;
        String value = attributes.getValue("placement");
        Objects.requireNonNull(value, "attributes.getValue(\"placement\")");
        Placement findByPlacement = placementCompanion.findByPlacement(value);
        Position.Companion positionCompanion = Position.Companion;
        String value2 = attributes.getValue("position");
        Objects.requireNonNull(value2, "attributes.getValue(\"position\")");
        Position findByPosition = positionCompanion.findByPosition(value2);
        if (findByPosition == Position.INLINE && findByPlacement == Placement.ARTICLE) {
            String value3 = attributes.getValue("unitId");
            Objects.requireNonNull(value3, "attributes.getValue(\"unitId\")");
            // Integer.valueOf throws NumberFormatException when inlinePosition is missing or not a
            // number, so such an element adds nothing.
            adRequest = new AdRequest.InlineAdRequest(value3, findByPlacement, findByPosition, Integer.valueOf(attributes.getValue("inlinePosition")));
        } else if (findByPosition == Position.INTERSTITIAL && findByPlacement == Placement.ARTICLE) {
            String value4 = attributes.getValue("unitId");
            Objects.requireNonNull(value4, "attributes.getValue(\"unitId\")");
            // The three interstitial counts are required integers; a missing or non-numeric one
            // throws NumberFormatException.
            int interstitialFirst = Integer.valueOf(attributes.getValue("interstitialFirst"));
            int interstitialBetween = Integer.valueOf(attributes.getValue("interstitialBetween"));
            int interstitialPerSession = Integer.valueOf(attributes.getValue("interstitialPerSession"));
            String value5 = attributes.getValue("interstitialSizes");
            Objects.requireNonNull(value5, "it");
            // Sizes come as "WIDTHxHEIGHT" entries separated by commas
            List sizes = StringsKt.split(value5, new char[]{','}, false, 0);
            // The result list is sized to the number of comma-separated entries.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sizes, 10));
            Iterator it = sizes.iterator();
            while (it.hasNext()) {
                // Each entry is split on x, e.g. 320x480 gives the pair (320, 480). An entry
                // without x throws IndexOutOfBoundsException at parts.get(1), and a trailing comma
                // or surrounding spaces make parseInt throw.
                List parts = StringsKt.split((String) it.next(), new char[]{'x'}, false, 0);
                arrayList.add(new Pair(Integer.valueOf(Integer.parseInt((String) parts.get(0))), Integer.valueOf(Integer.parseInt((String) parts.get(1)))));
            }
            adRequest = new AdRequest.InterstitialAdRequest(value4, findByPlacement, findByPosition, interstitialFirst, interstitialBetween, interstitialPerSession, arrayList);
        } else {
            // Any other combination, including inline or interstitial outside ARTICLE, becomes a
            // basic request.
            String value6 = attributes.getValue("unitId");
            Objects.requireNonNull(value6, "attributes.getValue(\"unitId\")");
            adRequest = new AdRequest.BasicAdRequest(value6, findByPlacement, findByPosition);
        }
        // The request is added only after all parsing succeeded, so a failing element leaves the
        // list unchanged.
        list.add(adRequest);
    }

    public final List placements;
}
