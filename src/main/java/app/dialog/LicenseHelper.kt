/*
 * Gates opening a library issue on its download license. When the build requires license checks
 * and the item counts as expired, it renews the license online and saves the returned expiry and
 * limits. It then grants access or opens a purchase flow. The renewal runs as an RxJava Single on
 * the io scheduler and reports on the main thread behind a progress dialog, passing its item or
 * error to one callback. An item also counts as expired when the device clock is behind the latest
 * time saveLastTime kept in shared preferences.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.gallery.BaseReaderActivity
import app.di.AppContainer
import app.logging.LogRouter
import app.issue.download.LibraryItem
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.catalog.net.ServiceRequest
import app.dialog.progress.ProgressDialogTransformer
import app.view.util.AppUtils
import app.xml2.XmlNode
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

object LicenseHelper {

    @JvmStatic
    fun checkAccessPermission(
        activity: Activity,
        subscriptions: CompositeDisposable?,
        newspaper: IssueDetails,
        onPermissionGranted: () -> Unit
    ) {
        // Items that are not a LibraryItem return at once, and access is not granted.
        val newspaper = newspaper as? LibraryItem ?: return
        var checkLicense = AppContainer.getInstance().sessionManager.oemBuildParams.checkDownloadLicense &&
                newspaper.isExpired(activity)

        // When the build needs no check or the item is still valid, access is granted without any
        // network call.
        if (!checkLicense) {
            onPermissionGranted()

            return
        }
        // An expired item cannot be renewed offline, so only an information dialog is shown and
        // access is withheld.
        if (!AppUtils.isOnline()) {
            val builder = AlertDialog.Builder(
                activity,
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
            builder
                .setMessage(R.string.read_expired_offline)
                .setPositiveButton(R.string.btn_ok, DismissListener)
                .show()
            return
        }
        // Renew the download license online and store the returned limits
        val disposable = Single.fromCallable {
            // Reads expiration-date as a UTC timestamp with milliseconds and a literal Z; text
            // that does not match makes parse throw, which fails the Single.
            val format: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val request =
                ServiceRequest("renew-download-license", false, true)
            val date =
                AppUtils.getIssueDateFormat().format(newspaper.issueDate ?: "")
            request.extraXml = (
                "<CID>" + newspaper.cid + "</CID>" +
                        "<issueDate>" + date + "</issueDate>"
            )
            request.send(AppContainer.getInstance().syncManager.getServiceByName(newspaper.serviceName))
            val rootNode: XmlNode =
                request.responseNode
            newspaper.expirationDate =
                format.parse(rootNode.getChild("expiration-date").text)
            val maxScreenParams: XmlNode = rootNode.getChild("max-screenshot")
            // A positive max-screenshot turns screenshot protection off (0), zero or below turns
            // it on (1), and non-numeric text leaves it unchanged; TTS-enable below maps to
            // soundDisabled the same way.
            maxScreenParams.text.toIntOrNull()?.let {
                newspaper.screenshotProtection = (
                    if (it > 0) 0 else 1
                )
            }

            val ttsParams = rootNode.getChild("TTS-enable")
            ttsParams.text.toIntOrNull()?.let {
                newspaper.soundDisabled = (
                    if (it > 0) 0 else 1
                )
            }
            // The renewed expiry and limits reach the library database before the callback sees
            // the item.
            MyLibraryItemDbAdapter.updateItem(newspaper)
            newspaper
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressDialogTransformer(activity))
            .doOnError(ErrorLogger)
            .subscribe(object : PurchaseCallback(onPermissionGranted) {
                override fun accept(item: LibraryItem?, error: Throwable?) {
                    item?.let { libraryItem ->
                        if (libraryItem.isExpired(activity)) {
                            AppContainer
                                .getInstance()
                                .createPresenter(activity as BaseReaderActivity)
                                .also { presenter ->
                                    presenter.issueKey = newspaper.cid
                                    presenter.issueDate = newspaper.issueDate
                                    presenter.service =
                                        AppContainer.getInstance().syncManager.getServiceByName(libraryItem.serviceName)
                                    presenter.onCompleted =
                                        PurchaseCompleteListener(this@LicenseHelper, this, libraryItem, error)
                                }
                                .open()
                        } else {
                            onPermissionGranted()
                        }
                    }

                    error?.let {
                        LogRouter.broadcast.errorThrowable("checkAccessPermission", it)
                        // Only a ResponseException with a non-empty message gets a dialog; other
                        // errors are only logged.
                        if (it is ResponseException) {
                            val message = it.message
                            if (!message.isNullOrEmpty()) {
                                AlertDialog.Builder(
                                    activity, R.style.Theme_Pressreader_Info_Dialog_Alert
                                ).setMessage(it.message).setPositiveButton(R.string.btn_ok, DismissListener2.INSTANCE).show()
                            }
                        }
                    }
                }
            })
        // Tracking the disposable lets the caller cancel the renewal; with a null container it is
        // not tracked.
        subscriptions?.add(disposable)

    }

    @JvmStatic
    fun isClockRolledBack(context: Context): Boolean {
        // Reports a rollback when the stored time is later than now. With nothing stored, the
        // default is the current time read just before the comparison, so the result is false.
        return context
            .getSharedPreferences("lasttime", Context.MODE_PRIVATE)
            .getLong("_", System.currentTimeMillis()) > System.currentTimeMillis()
    }

    @JvmStatic
    fun saveLastTime(context: Context) {
        val prefs = context
            .getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Stores the larger of the stored and current time, so the value never moves back: stored
        // 1000 with now 900 keeps 1000, and isClockRolledBack stays true until the clock passes
        // 1000.
        editor
            .putLong(
                "_",
                max(
                    context
                        .getSharedPreferences("lasttime", Context.MODE_PRIVATE)
                        .getLong("_", System.currentTimeMillis()),
                    System.currentTimeMillis()
                )
            )
        editor.apply()
    }

    fun LibraryItem.isExpired(context: Context): Boolean {
        val date = this.expirationDate

        // A null expiration date alone never means expired; only a clock rollback can then make it
        // so.
        return (date != null && date.before(Calendar.getInstance().time))
                || isClockRolledBack(context)
    }

    private val ErrorLogger = Consumer<Throwable> { error ->
        LogRouter.broadcast.errorThrowable("checkAccessPermission", error)
    }

    /**
     * The renewal result's consumer; onPurchased runs once a purchase opened from it completes.
     */
    abstract class PurchaseCallback(@JvmField val onPurchased: () -> Unit) : BiConsumer<LibraryItem?, Throwable?>

    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
