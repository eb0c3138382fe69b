/*
 * Builds the block pool for wide viewports in the not-wider-than-tall queue: the fourteen primary
 * rules of LandscapeLayout plus ShortTextRule, with NonEmptyRule as the single fallback.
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
import app.flow.gate.rules.ShortTextRule;
import app.flow.gate.rules.TextLengthRule;

public final class PortraitLayout extends BlockPool {


    public final Context context;

    public PortraitLayout(Context context, Point viewPort) {
        super();

        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(viewPort, "viewPort");

        this.context = context;

        // ShortTextRule sits second to last, so in the starting order it is tried after
        // EmptyPairThenFilledRule and before HeadFilledRule; moving it changes which rule wins
        // when several match.
        addPrimaryBlocks(new BlockRule[]{new HeadBlockRule(context), new FourFilledRule(context),
                 new MinCountRule(context),
                new PrefixFilledRule(context), new LeadingFilledRule(context),
                new TextLengthRule(context), new LongTextRule(context),
                new PrefixEmptyRule(context), new FirstFilledRule(context),
                new LeadingBlockRule(context), new MinSizeRule(context),
                new EmptyThenFilledRule(context), new EmptyPairThenFilledRule(context),
                new ShortTextRule(context),
                        new HeadFilledRule(context)});
        // Reached only through the builder's limitByOneScreen loop, once no primary rule matches.
        addSecondaryBlocks(new BlockRule[]{new NonEmptyRule(context)});
    }

}
