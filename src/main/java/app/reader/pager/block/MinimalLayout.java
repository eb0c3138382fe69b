/*
 * Builds a block pool of ten primary rules and one fallback rule; ArticleLayoutBuilder adds it to
 * an orientation's queue when that orientation's width is at most 800dp.
 */
package app.reader.pager.block;

import android.content.Context;
import android.graphics.Point;

import java.util.Objects;

import app.flow.gate.BlockRule;
import app.flow.gate.rules2.FlowRuleAnyBlock;
import app.flow.gate.rules2.FlowRuleDescriptionSpace;
import app.flow.gate.rules2.FlowRuleFirstTwoSet;
import app.flow.gate.rules2.FlowRuleFourSlots;
import app.flow.gate.rules2.FlowRuleFourSlotsAlt;
import app.flow.gate.rules2.FlowRuleQuantityGe3;
import app.flow.gate.rules2.FlowRuleQuantityGe3Alt;
import app.flow.gate.rules2.FlowRuleSecondBlockSet;
import app.flow.gate.rules2.FlowRuleSingleBlockSet;
import app.flow.gate.rules2.FlowRuleTextLength150;
import app.flow.gate.rules2.FlowRuleTwoBlocks;

public final class MinimalLayout extends BlockPool {

    public final Context context;

    public MinimalLayout(Context context, Point viewPort) {
        super();
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(viewPort, "viewPort");
        this.context = context;
        // The first rule listed is tried first for the initial row, and each match moves its rule
        // to the end of this pool's list.
        addPrimaryBlocks(new BlockRule[]{new FlowRuleFourSlotsAlt(context), new FlowRuleFourSlots(context),
                new FlowRuleQuantityGe3(context), new FlowRuleQuantityGe3Alt(context),
                new FlowRuleTextLength150(context), new FlowRuleSingleBlockSet(context),
                new FlowRuleDescriptionSpace(context), new FlowRuleTwoBlocks(context),
                new FlowRuleSecondBlockSet(context), new FlowRuleFirstTwoSet(context)});
        // Applied only when the builder passes limitByOneScreen as true and no primary rule
        // matches.
        addSecondaryBlocks(new BlockRule[]{new FlowRuleAnyBlock(context)});
    }

}
