/*
 * Shows the customer service screen: it inflates a layout, fills a phone row and an email row from
 * the session's settings, and hides a row when its value is null or empty. A private click
 * listener turns a tap on a row into a dial or compose-email intent, built from the row's shown
 * text and started from the hosting activity. The settings object is read once when the fragment
 * is built, while the rows are filled each time the view is created.
 */
package app.account.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.controller.BaseController
import app.di.AppContainer
import com.evsanor.elpaisandroid.R

class CustomerServiceFragment: BaseController() {

    override val title: String
        get() = getStringNotNull(R.string.customer_service)

    private val contactInfo = AppContainer.getInstance().sessionManager.settingsOption

    /**
     * Mode 0 builds a mailto intent and mode 1 a dial intent; any other mode makes a click do
     * nothing. The text is read at click time, so the intent uses whatever the row shows then.
     */
    private class ContactClickListener(private val mode: Int,
                                       private val textView: TextView,
                                       private val fragment: CustomerServiceFragment)
        : View.OnClickListener {

        override fun onClick(v: View) {
            if (mode == 0) { // email

                val uri = Uri.fromParts("mailto", textView.text.toString(), null)
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                // A failure to start the activity, such as no app handling the intent, is caught
                // and dropped, and a null activity starts nothing.
                try {
                    fragment.activity?.startActivity(intent)
                } catch (ex: Exception) {
                }

            } else if (mode == 1) { // phone

                val uri = Uri.fromParts("tel", textView.text.toString(), null)
                val intent = Intent(Intent.ACTION_DIAL, uri)
                try {
                    fragment.activity?.startActivity(intent)
                } catch (ex: Exception) {
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {

        val view = inflater.inflate(R.layout.pr_customer_service, container, false)

        (view.findViewById(R.id.toolbar) as Toolbar)
                .setNavigationOnClickListener { activity?.onBackPressed() }

        val customerServicePhone = view.findViewById(R.id.customer_service_phone) as TextView
        val feedbackPhone = contactInfo.prefFeedbackPhoneNumber
        if (feedbackPhone.isNullOrEmpty())
            customerServicePhone.visibility = GONE
        else
            customerServicePhone.text = feedbackPhone

        val customerServiceEmail = view.findViewById(R.id.customer_service_email) as TextView
        val feedbackEmail = contactInfo.prefFeedbackEmail
        if (feedbackEmail.isNullOrEmpty())
            customerServiceEmail.visibility = GONE
        else
            customerServiceEmail.text = feedbackEmail
        customerServiceEmail.setOnClickListener(ContactClickListener(0, customerServiceEmail, this))

        // This runs after the stored-number check, so the phone row's final visibility follows
        // this string resource rather than the stored number.
        if (getString(R.string.pref_feedback_phone_number).isNullOrEmpty())
            customerServicePhone.visibility = GONE
        else
            customerServicePhone.visibility = VISIBLE
        customerServicePhone.setOnClickListener(ContactClickListener(1, customerServicePhone, this))

        return view
    }
}
