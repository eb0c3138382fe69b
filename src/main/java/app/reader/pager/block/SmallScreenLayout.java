/*
 * Builds a block pool of thirteen primary rules and one fallback rule; ArticleLayoutBuilder adds
 * one to each orientation's queue whenever that orientation's width is at least 800dp.
 */
package app.reader.pager.block;

import android.content.Context;
import android.graphics.Point;

import java.util.Objects;

import app.flow.gate.BlockRule;

import flow.rules.checks.FiveBlockLengthRule;
import flow.rules.checks.FourBlockAnchorRule;
import flow.rules.checks.OneBlockAnchorRule;
import flow.rules.checks.OneBlockCountRule;
import flow.rules.checks.SixBlockAnchorRule;
import flow.rules.checks.ThreeBlockAnchorRule;
import flow.rules.checks.ThreeBlockCountRule;
import flow.rules.checks.ThreeBlockCountRuleB;
import flow.rules.checks.ThreeBlockLengthRule;
import flow.rules.checks.ThreeBlockSumLengthRule;
import flow.rules.checks.TwoBlockAnchorRule;
import flow.rules.checks.TwoBlockAnchorRuleB;
import flow.rules.checks.TwoBlockCountRule;
import flow.rules.checks.TwoBlockLengthRule;

public final class SmallScreenLayout extends BlockPool {

    public final Context context;

    public SmallScreenLayout(Context context, Point viewPort) {
        super();
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(viewPort, "viewPort");
        this.context = context;
        // Starting priority follows this list; tryPlaceArticles moves each matched rule to the
        // end, so the order changes over repeated rows and calls.
        addPrimaryBlocks(new BlockRule[]{new OneBlockAnchorRule(context), new TwoBlockAnchorRule(context),
                new TwoBlockAnchorRuleB(context), new TwoBlockCountRule(context), new TwoBlockLengthRule(context),
                new ThreeBlockAnchorRule(context), new ThreeBlockCountRule(context), new ThreeBlockCountRuleB(context),
                new ThreeBlockLengthRule(context), new ThreeBlockSumLengthRule(context),
                new FourBlockAnchorRule(context), new FiveBlockLengthRule(context), new SixBlockAnchorRule(context)});
        // The only fallback rule, tried just when the builder passes limitByOneScreen as true.
        addSecondaryBlocks(new BlockRule[]{new OneBlockCountRule(context)});
    }

}
