/*
 * Writes a hot-spot list into the hotSpots field of the adapter's state, which is read at call
 * time rather than at construction, and returns that shared SearchState so fields written earlier
 * carry along.
 */
package app.search;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;

import java.util.List;
import io.reactivex.functions.Function;

public final class HotSpotsMapper implements Function<List<HotSpotInfo>, SearchAdapter.SearchState> {
    public final SearchAdapter adapter;

    public HotSpotsMapper(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final SearchAdapter.SearchState apply(List<HotSpotInfo> hotSpots) {

        SearchAdapter.SearchState state = this.adapter.state;
        state.value.hotSpots = hotSpots;

        return state;
    }
}
