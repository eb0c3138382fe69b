package unnamed;

import app.dialog.Resource;
import app.channels.viewmodel.ChannelsViewModel;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Case 0 rebuilds the channel items on any result; case 1 first stores the result as
 * channelsState.
 */
public final class ResultUpdateLambda extends m implements l {
    public final int caseIndex;
    public final Object target;

    public ResultUpdateLambda(int i, Object obj) {
        super(1);
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // c1.v.b.l
    public final Object g(Object obj) {
        if (this.caseIndex == 0) {
            k.e((Resource) obj, "it");
            ChannelsViewModel.updateItems((ChannelsViewModel) this.target);
        } else if (this.caseIndex == 1) {
            Resource resource = (Resource) obj;
            k.e(resource, "it");
            ChannelsViewModel channelsViewModel = (ChannelsViewModel) this.target;
            // Stored before updateItems so the rebuild sees the new state.
            channelsViewModel.channelsState = resource;
            ChannelsViewModel.updateItems(channelsViewModel);
        } else {
            throw null;
        }
        // Both cases return the shared Unit value.
        return o.a;
    }
}
