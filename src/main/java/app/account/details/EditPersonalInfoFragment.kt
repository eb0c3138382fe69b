/*
 * Hosts an editor for the user's personal details, built from a UserInfo passed in the arguments,
 * and finishes the controller when the editor reports a save or a close. onCreateView must run
 * first: it resolves the profile repository, builds the editor, wires its listener and service id,
 * and only then calls setupView with the repository. Both fields are lateinit and set only there,
 * so onPositionSelected, which sizes the dialog from the editor's content and toolbar heights,
 * needs the view to exist. Saving and closing both hide the soft keyboard before finishing.
 */
package app.account.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.di.AppContainer
import app.di.component.AppComponent
import app.di.component.AppComponentImpl
import app.registration.modules.UserProfileRepository
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView
import com.evsanor.pressreader.android.view.model.UserInfo

class EditPersonalInfoFragment(args: Bundle) :
    BaseController(args),
    PositionSelectionListener {
    private lateinit var editPersonalInfoView: EditPersonalInfoView
    private lateinit var userProfileRepository: UserProfileRepository

    /**
     * Returns the size through outSize rather than a return value, and maxHeight is not read.
     * Example: content 400 px plus toolbar 56 px gives y = 456.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        val contentHeight = editPersonalInfoView.findViewById<View>(R.id.content_view).height
        outSize.y = contentHeight + editPersonalInfoView.toolbar.height
        // The width falls back to 0 when resources are unavailable.
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        userProfileRepository = (AppComponent.Singletons.component as AppComponentImpl).userProfileRepositoryProvider.get()

        editPersonalInfoView = EditPersonalInfoView(activity, args.getParcelable<UserInfo>("user_info")).apply {
            id = R.id.root_view
        }

        editPersonalInfoView.setListener(object : BaseUserInfoView.UserInfoListener {
            override fun onSaved() {
                hideSoftKeyboard()
                // RESULT_OK with EXTRA_PROFILE_UPDATED set to true tells the caller the profile
                // changed; close() finishes without a result or extra.
                finish(Activity.RESULT_OK, Intent().putExtra("EXTRA_PROFILE_UPDATED", true))
            }

            override fun onRetry() {
                // Asks AppUtils to refresh the dialog layout for this controller after a retry.
                AppUtils.requestDialogLayoutRefresh(this@EditPersonalInfoFragment)
            }

            override fun close() {
                hideSoftKeyboard()
                finish()
            }
        })

        // -1 is passed when the arguments hold no preferred_service.
        editPersonalInfoView.setService(args.getLong("preferred_service", -1))
        editPersonalInfoView.setupView(userProfileRepository)

        // Turns off the request-user-info setting each time the editor is built.
        AppContainer.getInstance().settings.setRequestUserInfo(false)
        return editPersonalInfoView
    }

    /**
     * Does nothing when there is no view, no activity or no input method service; flag 0 requests
     * no extra hide options.
     */
    private fun hideSoftKeyboard() {
        view?.let { view ->
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
