/*
 * Builds a block pool of fourteen primary rules and one fallback rule, each given the Context;
 * ArticleLayoutBuilder adds it to the wider-than-tall queue when the width reaches 1080dp.
 */
package app.reader.pager.block;

import android.content.Context;
import android.graphics.Point;

import java.util.Objects;

import app.flow.gate.BlockRule;
import app.flow.gate.rules.EmptyPairThenFilledRule;
import app.flow.gate.rules.EmptyThenFilledRule;
import app.flow.gate.rules.FirstFilledRule;
import app.flow.gate.rules.FourFilledRule;
import app.flow.gate.rules.HeadBlockRule;
import app.flow.gate.rules.HeadFilledRule;
import app.flow.gate.rules.LeadingBlockRule;
import app.flow.gate.rules.LeadingFilledRule;
import app.flow.gate.rules.LongTextRule;
import app.flow.gate.rules.MinCountRule;
import app.flow.gate.rules.MinSizeRule;
import app.flow.gate.rules.NonEmptyRule;
import app.flow.gate.rules.PrefixEmptyRule;
import app.flow.gate.rules.PrefixFilledRule;
import app.flow.gate.rules.TextLengthRule;

public final class LandscapeLayout extends BlockPool {

    public final Context context;


    public LandscapeLayout(final Context context, Point viewPort) {
        super();
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(viewPort, "viewPort");

        this.context = context;
        // List order is the match priority for the first placement; rotation in tryPlaceArticles
        // reorders it afterwards, and since each pool creates its own rule objects, that order is
        // not shared with other pools.
        addPrimaryBlocks(new HeadBlockRule(context), new FourFilledRule(context), new MinCountRule(context),
                new PrefixFilledRule(context), new LeadingFilledRule(context), new TextLengthRule(context),
                new LongTextRule(context), new PrefixEmptyRule(context), new FirstFilledRule(context),
                new LeadingBlockRule(context), new MinSizeRule(context), new EmptyThenFilledRule(context),
                new EmptyPairThenFilledRule(context), new HeadFilledRule(context));
        // Tried by the builder only when limitByOneScreen is true and no primary rule matches.
        addSecondaryBlocks(new BlockRule[]{new NonEmptyRule(context)});

    }

}
