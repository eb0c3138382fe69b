/*
 * Builds the change-password form as a ChangePasswordView, gives it a ProfileUpdatePresenter for
 * the chosen service and user info, and wires focus and click listeners that receive the view
 * itself. When the view reports a completed change, the controller finishes with an OK result;
 * when it reports close, it finishes without a result. In both cases the soft keyboard is hidden
 * first. onPositionSelected sizes the hosting dialog from the view's content height and the
 * dialog_width dimension, so it relies on the view having been created.
 */
package app.account.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.di.AppContainer
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import app.account.settings.password.presenter.ProfileUpdatePresenter
import app.account.settings.password.CancelClickListener
import app.account.settings.password.EmailFocusListener
import app.account.settings.password.PasswordFocusListener
import app.account.settings.password.ConfirmPasswordFocusListener
import app.account.settings.password.SubmitClickListener

class ChangePasswordController(args: Bundle?) : BaseController(args), PositionSelectionListener {
    private lateinit var changePasswordView: ChangePasswordView

    /**
     * The height comes from the form's own content. The width is 0 when resources are unavailable
     * because the controller is not attached.
     */
    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        outSize.y = changePasswordView.contentHeight
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width) ?: 0
    }

    /**
     * Does nothing without a view, since its window token is needed to dismiss the keyboard.
     */
    private fun hideSoftKeyboard() {
        (view ?: return).let {
            val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * The service comes from the preferred_service argument, or from the reachable service when
     * that argument is absent. The layout is inflated into the view itself, which serves as its
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            ChangePasswordView(activity).apply passwordView@{
                val selectedService = args.getParcelable<Service>("preferred_service") ?: AppContainer.getInstance().syncManager.getReachableService()
                val userInfo = args.getParcelable<UserInfo>("user_info")
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                inflater.inflate(R.layout.change_password, this)
                presenter = ProfileUpdatePresenter(this, selectedService, userInfo)

                toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
                    findViewById<ImageView?>(R.id.dialog_close)?.apply {
                        setImageResource(R.drawable.ic_close)
                        setOnClickListener(CancelClickListener(this@passwordView))
                    }
                }

                this.container = findViewById(R.id.form)
                currentPasswordLayout = findViewById(R.id.new_email)
                newPasswordLayout = findViewById(R.id.current_password)
                confirmPasswordLayout = findViewById(R.id.new_password)
                emailLayout = findViewById(R.id.confirm_password)
                submitButton = findViewById(R.id.confirm_button)

                // With no user_info argument, both checks are skipped and every field keeps its
                // layout default.
                userInfo?.run {
                    if (TextUtils.isEmpty(lastPasswordChangeDate)) {
                        newPasswordLayout.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(email)) {
                        // isLoading set here is what decides, just below, whether the email focus
                        // listener is attached.
                        isLoading = true
                        currentPasswordLayout.visibility = View.VISIBLE
                    }
                }

                if (isLoading) {
                    // The non-null assertions throw if a layout has no EditText.
                    currentPasswordLayout.editText!!.onFocusChangeListener = EmailFocusListener(this@passwordView)
                }

                confirmPasswordLayout.editText!!.onFocusChangeListener = PasswordFocusListener(this@passwordView)
                emailLayout.editText!!.onFocusChangeListener = ConfirmPasswordFocusListener(this@passwordView)

                findViewById<TextView>(R.id.dialog_title).text = selectedService.displayName

                submitButton.setOnClickListener(SubmitClickListener(this@passwordView))
                // Hiding the keyboard before finish keeps it from staying open after the
                // controller leaves; only onPasswordChanged returns RESULT_OK with
                // EXTRA_PROFILE_UPDATED set to true.
                setListener(object : ChangePasswordView.ChangePasswordListener {
                    override fun onPasswordChanged() {
                        hideSoftKeyboard()
                        val resultIntent = Intent().apply {
                            putExtra("EXTRA_PROFILE_UPDATED", true)
                        }
                        finish(Activity.RESULT_OK, resultIntent)
                    }

                    override fun close() {
                        hideSoftKeyboard()
                        finish()
                    }
                })
            }.also { changePasswordView = it }
}
