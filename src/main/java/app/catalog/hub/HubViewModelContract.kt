/*
 * Declares what the hub screen reads from its ViewModel: LiveData for state and events, screen
 * open/close callbacks, reload, filter creation, and feed and sign-in properties. HubViewModel
 * implements it.
 */
package app.catalog.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.issues.IssueDatesPresenter
import app.dialog.FlagHolder
import app.dialog.Resource
import app.settings2.AppSettings
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import publication.data.PublicationData

interface HubViewModelContract {
    val events: LiveData<HubEvent>
    val hubData: LiveData<Resource<PublicationData>>
    val latestIssues: LiveData<Resource<List<String>>>
    val emptyLiveData: LiveData<Resource<Boolean>>

    fun onScreenOpened()

    fun reload()
    fun createNewspaperFilter(service: Service): NewspaperFilter

    val issueCountLiveData: MutableLiveData<Int>
    val isSignedIn: Boolean
    val feedType: AppSettings.FeedType
    val selectedPublication: IssueDatesPresenter?
    val hasMultipleIssues: LiveData<Boolean>
    val newspapers: List<HubItem.Newspaper>

    val hasNoFeedArg: Boolean
    fun onScreenClosed()

    /**
     * Events extend FlagHolder. OpenEvent is posted when the screen opens, and ReloadEvent is
     * posted whenever the hub data should be fetched again.
     */
    abstract class HubEvent : FlagHolder() {
        class ReloadEvent : HubEvent()
        class OpenEvent : HubEvent()
    }

}
