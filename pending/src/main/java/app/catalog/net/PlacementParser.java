package app.catalog.net;

import android.sax.StartElementListener;

import c1.v.c.k;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

import app.ads.AdRequest;
import app.ads.Placement;
import app.ads.Position;

/**
 * Turns each placement element into an ad request and appends it to the list.
 */
public final class PlacementParser implements StartElementListener {
    public PlacementParser(List list) {
        this.placements = list;
    }

    @Override
    public final void start(Attributes attributes) {
        AdRequest adRequest;
        List list = this.placements;
        k.e(attributes, "attributes");
        Placement.PlacementCompanion placementCompanion = Placement.Companion;
        // placement, position and unitId are required; a missing one fails the null check.
        String value = attributes.getValue("placement");
        k.d(value, "attributes.getValue(\"placement\")");
        Placement findByPlacement = placementCompanion.findByPlacement(value);
        Position.PositionCompanion positionCompanion = Position.Companion;
        String value2 = attributes.getValue("position");
        k.d(value2, "attributes.getValue(\"position\")");
        Position findByPosition = positionCompanion.findByPosition(value2);
        // Only article inline and article interstitial placements carry extra attributes; every
        // other combination becomes a basic request.
        if (findByPosition == Position.INLINE && findByPlacement == Placement.ARTICLE) {
            String value3 = attributes.getValue("unitId");
            k.d(value3, "attributes.getValue(\"unitId\")");
            // inlinePosition must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException.
            adRequest = new AdRequest.InlineAdRequest(value3, findByPlacement, findByPosition, Integer.valueOf(attributes.getValue("inlinePosition")));
        } else if (findByPosition == Position.INTERSTITIAL && findByPlacement == Placement.ARTICLE) {
            String value4 = attributes.getValue("unitId");
            k.d(value4, "attributes.getValue(\"unitId\")");
            // The three interstitial counters must be present and numeric; a missing or
            // non-numeric one throws.
            int interstitialFirst = Integer.valueOf(attributes.getValue("interstitialFirst"));
            int interstitialBetween = Integer.valueOf(attributes.getValue("interstitialBetween"));
            int interstitialPerSession = Integer.valueOf(attributes.getValue("interstitialPerSession"));
            String value5 = attributes.getValue("interstitialSizes");
            k.d(value5, "it");
            // Sizes come as "WIDTHxHEIGHT" entries separated by commas
            List sizes = c1.a0.a.C(value5, new char[]{','}, false, 0, 6);
            ArrayList arrayList = new ArrayList(s1.c.g0.a.E(sizes, 10));
            Iterator it = sizes.iterator();
            while (it.hasNext()) {
                List parts = c1.a0.a.C((String) it.next(), new char[]{'x'}, false, 0, 6);
                // An entry without an 'x' or with non-numeric parts throws and drops the whole
                // element.
                arrayList.add(new c1.i(Integer.valueOf(Integer.parseInt((String) parts.get(0))), Integer.valueOf(Integer.parseInt((String) parts.get(1)))));
            }
            adRequest = new AdRequest.InterstitialAdRequest(value4, findByPlacement, findByPosition, interstitialFirst, interstitialBetween, interstitialPerSession, arrayList);
        } else {
            String value6 = attributes.getValue("unitId");
            k.d(value6, "attributes.getValue(\"unitId\")");
            adRequest = new AdRequest.BasicAdRequest(value6, findByPlacement, findByPosition);
        }
        list.add(adRequest);
    }

    public final List placements;
}
