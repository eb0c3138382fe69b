package app.channels.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.channels.model.ChannelItem;
import app.dialog.Resource;

/**
 * What the channels dialog reads from its view model: the list of channel rows (read as
 * {@code items} from Kotlin) and a reload.
 */
public interface ChannelsViewModelContract {

    LiveData<Resource<List<ChannelItem<?>>>> getItems();

    void refresh();
}
