/*
 * One-argument Kotlin function that receives Resource values for a ChannelsViewModel: index 0 only
 * rebuilds the items, while index 1 first stores the resource as channelsState and then rebuilds,
 * so the rebuild sees the new state.
 */
package unnamed;

import app.dialog.Resource;
import app.channels.viewmodel.ChannelsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

public final class ResultUpdateLambda extends Lambda implements Function1 {
    public final int caseIndex;
    public final Object target;

    public ResultUpdateLambda(int i, Object obj) {
        super(1);
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        if (this.caseIndex == 0) {
            // Case 0 requires a non-null argument but does not keep it; the rebuild reads only the
            // state the view model already holds.
            Objects.requireNonNull((Resource) obj, "it");
            ((ChannelsViewModel) this.target).updateItems((ChannelsViewModel) this.target);
        } else if (this.caseIndex == 1) {
            Resource resource = (Resource) obj;
            Objects.requireNonNull(resource, "it");
            ChannelsViewModel channelsViewModel = (ChannelsViewModel) this.target;
            channelsViewModel.channelsState = resource;
            channelsViewModel.updateItems(channelsViewModel);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
