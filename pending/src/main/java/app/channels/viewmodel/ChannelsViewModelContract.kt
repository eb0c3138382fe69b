package app.channels.viewmodel

import androidx.lifecycle.LiveData
import app.channels.model.ChannelItem
import app.dialog.Resource

/**
 * What the channels dialog reads from its view model: the list of channel rows and a reload.
 */
internal interface ChannelsViewModelContract {

    fun getItems(): LiveData<Resource<List<ChannelItem<*>>>>

    fun refresh()
}
