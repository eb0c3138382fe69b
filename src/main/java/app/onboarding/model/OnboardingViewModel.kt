/*
 * Defines what the onboarding screen's model exposes: LiveData for errors, navigation events, the
 * active tab, publication and search lists wrapped in Resource, the selected issue and edit state.
 * It also declares methods to select issues, load, refresh, search and end editing. A Finish event
 * carries a destination and whether onboarding was skipped.
 */
package app.onboarding.model

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.catalog2.Issue
import app.dialog.ErrorEvent
import app.dialog.Resource
import app.image.loader.PageImageRequest
import app.onboarding.item.ListItem

interface OnboardingViewModel {

  /**
   * value holds each tab's fixed index: 0 for Publications and 1 for PublicationsSearch.
   */
  enum class OnboardingTab(val value: Int) {
    Publications(0),
    PublicationsSearch(1)
  }

  sealed class EditState {
    class Idle : EditState()
    data class Active(val isEditMode: Boolean) : EditState()
    class Toggled(val enabled: Boolean) : EditState()
  }

  sealed class Event {
    data class Finish(val destination: String, val isSkipped: Boolean) : Event()
  }

  val error: LiveData<ErrorEvent?>
  val navigation: LiveData<Event?>

  fun title(): String

  val tab: LiveData<OnboardingTab?>
  val publications: LiveData<Resource<List<ListItem<*>>>>
  val searchResults: LiveData<Resource<List<ListItem<*>>>>

  val selection: LiveData<Issue?>
  fun setSelected(selected: Boolean, issue: Issue)
  fun canSelect(issue: Issue): Boolean

  fun isEditMode(): Boolean
  fun finishEditing()

  fun reload()
  fun refresh()
  fun search(query: String)

  val editState: LiveData<EditState?>

  fun exportImage(activity: Activity, request: PageImageRequest, callback: (Bitmap) -> Unit)
}
