/*
 * Drives the radio listening screen. onCreateView builds a MediaViewModel from the current
 * RadioComponent's factory and looks up the issue from the arguments. It then inserts a page
 * preview into the article switcher's parent and binds view model LiveData to observer objects and
 * the controls to click listeners. The media connection's playback state, duration and position
 * feed back into the view model, and data-provider events arrive through RxBus on the main thread.
 * A chain of activity results checks for text-to-speech voice data and offers to install it before
 * sending a force-English command to the media service. The view model is set only in
 * onCreateView, so every call that touches it must come after.
 */
package app.radio.player.listeners

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.arch.core.util.Function
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import app.article.events.DataProviderEvent
import app.article.model2.FeedType
import app.controller.BaseController
import app.di.AppContainer
import app.dialog.OrderHelper
import app.issue.download.LibraryItem
import app.logging.LogRouter
import app.media.playback.ContentLoadConsumer
import app.media.playback.MediaViewModel
import app.media.playback.PlaybackStateObserver
import app.radio.di.ComponentFactory
import app.radio.di.RadioComponent
import app.pageslider.filter.ImageLoader
import app.rx.RxBus
import app.settings2.AppSettings2
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import com.evsanor.pressreader.android.view.DotPager
import ep.odyssey.PdfDocument
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.BooleanUnboxer
import unnamed.MediaControlAction
import unnamed.PlaybackControlClickListener
import unnamed.PlaybackObserver
import unnamed.PlayerStateConsumer
import unnamed.ProgressObserver
import unnamed.RadioObserver

class RadioListenFragment : BaseController {

    /**
     * Set in onCreateView from the RadioComponent's provider; reading it before then throws
     * because it is lateinit.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @JvmField var radioPagePreview: RadioPagePreview? = null
    /**
     * Scoped to this controller's viewModelStore; sendForceEnglishCommand, startTtsInstall and
     * getViewModel all need onCreateView to have run first.
     */
    lateinit var viewModel: MediaViewModel
    /**
     * Created only when the issue was found and its PDF is supported and valid; otherwise it stays
     * null.
     */
    @JvmField var issueRenderer: ImageLoader? = null
    /**
     * Resolved in onCreateView, and only when an issue_date argument is present.
     */
    @JvmField var issue: LibraryItem? = null

    /**
     * Disposed in onDestroy through a safe call, so nothing happens while it is null.
     */
    var playbackController: OrderHelper? = null
    /**
     * Filled in onCreateView; the page preview goes into its parent, and setupGestureDetector
     * attaches swipe handling to it.
     */
    @JvmField var articleSwitcher: ViewSwitcher? = null
    @JvmField var articlePreviewImage: ImageView? = null
    @JvmField var playbackSpeedButton: ImageView? = null
    @JvmField var toolbarTitle: TextView? = null
    @JvmField var toolbarMasthead: ImageView? = null
    @JvmField var titleView: TextView? = null
    @JvmField var dotPager: DotPager? = null
    @JvmField var progressSeekBar: SeekBar? = null
    @JvmField var playedTimeLabel: TextView? = null
    /**
     * Created together with the controller, so it binds to the looper of the thread that
     * constructs it.
     */
    @JvmField val handler = Handler()

    /**
     * The arguments are read in onCreateView under the keys issue_cid and issue_date.
     */
    constructor(args: Bundle) : super(args)

    /**
     * Asks the media service, through the view model's connection, to run TTS in English; the
     * empty Bundle carries no extra options.
     */
    fun sendForceEnglishCommand() {
        viewModel.mediaConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", Bundle())
    }

    fun showPrompt(
        msg: String,
        okButtonMsg: String,
        neutralButtonMsg: String?,
        onOk: Runnable?,
        onDismiss: Runnable?,
        onNeutral: Runnable?
    ) {
        // Returns without a dialog when the controller is finishing or has no view, so none of the
        // callbacks run in that case.
        if (isFinishing) return
        val context = view?.context ?: return

        AlertDialog.Builder(context).apply {
            setTitle(null)
            setMessage(msg)
            // Back and outside taps cannot close the dialog, so only a button does; each button
            // dismisses first and then runs its optional callback.
            setCancelable(false)
            setNegativeButton(getString(R.string.btn_cancel)) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                onDismiss?.run()
            }
            setPositiveButton(okButtonMsg) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                onOk?.run()
            }
            setNeutralButton(neutralButtonMsg) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                onNeutral?.run()
            }
        }.show()
    }

    /**
     * Toggles playback through the view model before opening the system TTS data installer; the
     * result comes back to onActivityResult under requestCode.
     */
    fun startTtsInstall(requestCode: Int) {
        val installIntent = Intent()
        installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
        try {
            viewModel.togglePlayback()
            startActivityForResult(installIntent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            // No installed activity handles the install action, so the error is logged and a
            // dialog says TTS is not supported, offering only a cancel button.
            LogRouter.broadcast.errorThrowable("RadioViewController", ex)
            view?.context?.let {
                AlertDialog.Builder(it).apply {
                    setTitle(R.string.error_dialog_title)
                    setMessage(R.string.error_tts_not_supported)
                    setCancelable(false)
                    setNegativeButton(getString(R.string.btn_cancel), DismissClickListener(this@RadioListenFragment))
                }.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10002: result of the TTS data check, 10000: return from the unsupported TTS prompt,
        // 10001: return from the TTS data install
        if (requestCode == 10002) {
            // A passing voice-data check goes straight to the force-English command. Any other
            // result prompts an install: OK starts the installer under 10001, and Cancel finishes
            // the controller.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
                sendForceEnglishCommand()
            else
                showPrompt(
                    getStringNotNull(R.string.tts_not_installed),
                    getStringNotNull(R.string.btn_ok),
                    null,
                    Runnable { startTtsInstall(10001) },
                    Runnable { finish() },
                    null
                )
        } else if (requestCode == 10000) {
            // Returning from the unsupported prompt sends the command without checking again.
            sendForceEnglishCommand()
        } else if (requestCode == 10001) {
            // After an install the check runs again under 10002, so the flow loops until the data
            // passes or the user cancels. A failure to launch is only printed and ends the chain.
            try {
                startActivityForResult(
                    Intent(
                        TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                    ), 10002
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

        }
        // Called for every request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Assumes the current component is a RadioComponent; any other type makes this cast throw
        // ClassCastException.
        val viewModelFactory = (ComponentFactory.FactoryHolder.current as RadioComponent).viewModelFactory
        // The component exposes a provider, so get() is needed to reach the factory itself.
        this.viewModelFactory = viewModelFactory.get()
        // Going through this controller's store means repeated calls return the same
        // MediaViewModel for as long as the store lives.
        viewModel = ViewModelProvider(viewModelStore, this.viewModelFactory).get(MediaViewModel::class.java)
        val view = inflater.inflate(R.layout.radio_listen, container, false)
        // cid may be null; it is still passed to the lookup, and it later selects the home-feed
        // preview.
        val cid = args.getString("issue_cid")
        val date = args.getString("issue_date")
        // The date must be in yyyyMMdd form, or SimpleDateFormat.parse throws ParseException;
        // without a date the issue stays null.
        if (date != null) {
            issue = AppContainer.getInstance().getPressMediator().findByPrefixAndDate(
                cid,
                SimpleDateFormat(
                    "yyyyMMdd", Locale.US
                ).parse(date)
            )
        }
        // isPdfValid is compared with true, so a null issue or a null flag skips the renderer.
        if (issue != null && PdfDocument.isPDFSupported() && issue?.isPdfValid == true) {
            issueRenderer = ImageLoader(issue, true)
        }
        // Skipped when the controller has no activity, which leaves both radioPagePreview and
        // articleSwitcher null.
        activity?.let {
            // A missing cid argument picks the home-feed preview variant; any cid picks the plain
            // one.
            radioPagePreview = when (cid) {
                null -> HomeFeedRadioPagePreview(it)
                else -> RadioPagePreview(it)
            }

            // -1 is MATCH_PARENT for both width and height, so the preview fills its parent.
            radioPagePreview?.layoutParams = RelativeLayout.LayoutParams(-1, -1)
            articleSwitcher = view.findViewById(R.id.article_preview_switcher)

            // Index 0 puts the preview first among the switcher's siblings, so it draws beneath
            // them; a parent that is not a ViewGroup leaves the preview unattached.
            when (val parent = articleSwitcher?.parent) {
                is ViewGroup -> parent.addView(radioPagePreview, 0)
            }
        }

        // These views stay null if the layout lacks them, and every later use goes through a safe
        // call.
        articlePreviewImage = view.findViewById(R.id.article_preview_image)
        playbackSpeedButton = view.findViewById(R.id.playback_control_speed)
        toolbarTitle = view.findViewById(R.id.radio_toolbar_title)
        toolbarMasthead = view.findViewById(R.id.radio_toolbar_masthead)
        titleView = view.findViewById(R.id.radio_toolbar_current_position)
        dotPager = view.findViewById(R.id.dotPager)
        progressSeekBar = view.findViewById(R.id.radio_playback_progress)
        playedTimeLabel = view.findViewById(R.id.radio_playback_played)
        // Every LiveData here is observed with viewLifecycleOwner, so these observers are removed
        // when the view is destroyed. Several LiveData reuse one observer class with a different
        // integer, so check that class before moving a number to another LiveData.
        viewModel.apply {
            metadata.observe(viewLifecycleOwner, RadioItemObserver<Any>(this@RadioListenFragment))
            feedType.observe(viewLifecycleOwner, StateObserver<Any>(this@RadioListenFragment))
            // The cast fits BooleanUnboxer to the androidx Function type that Transformations.map
            // expects; loading and buffering are mapped this way before they are observed.
            Transformations.map(loading, BooleanUnboxer<Boolean, Boolean>(0) as Function<Boolean, Boolean>).observe(
                viewLifecycleOwner,
                PlaybackObserver<Any>(
                    3,
                    this@RadioListenFragment
                )
            )
            Transformations.map(buffering, BooleanUnboxer<Boolean, Boolean>(1) as Function<Boolean, Boolean>).observe(
                viewLifecycleOwner,
                PlaybackObserver<Any>(
                    4,
                    this@RadioListenFragment
                )
            )
            connected.observe(
                viewLifecycleOwner,
                RadioObserver<Any>(
                    1,
                    this@RadioListenFragment
                )
            )
            items.observe(
                viewLifecycleOwner,
                TocVisibilityObserver<Any>(
                    this@RadioListenFragment
                )
            )
            pageSource.observe(
                viewLifecycleOwner,
                RadioObserver<Any>(
                    2,
                    this@RadioListenFragment
                )
            )
            duration.observe(
                viewLifecycleOwner,
                PlayerStateConsumer<Any>(
                    0,
                    this@RadioListenFragment
                )
            )
            progress.observe(
                viewLifecycleOwner,
                PlayerStateConsumer<Any>(
                    1,
                    this@RadioListenFragment
                )
            )
            remaining.observe(
                viewLifecycleOwner,
                PlayerStateConsumer<Any>(
                    2,
                    this@RadioListenFragment
                )
            )
            count.observe(
                viewLifecycleOwner,
                PlayerStateConsumer<Any>(
                    3,
                    this@RadioListenFragment
                )
            )
            section.observe(viewLifecycleOwner, SectionObserver<Any>(this@RadioListenFragment))
            state.observe(viewLifecycleOwner, ArticlePreviewObserver<Any>(this@RadioListenFragment))
            artwork.observe(viewLifecycleOwner, BitmapObserver<Any>(this@RadioListenFragment))
            playing.observe(
                viewLifecycleOwner,
                RadioObserver<Any>(
                    0,
                    this@RadioListenFragment
                )
            )
            contentSource.observe(
                viewLifecycleOwner,
                PlaybackObserver<Any>(
                    0,
                    this@RadioListenFragment
                )
            )
            mediaSource.observe(
                viewLifecycleOwner,
                PlaybackObserver<Any>(
                    1,
                    this@RadioListenFragment
                )
            )
            error.observe(viewLifecycleOwner, RadioLoadObserver<Any>(this@RadioListenFragment))
            dataSource.observe(
                viewLifecycleOwner,
                PlaybackObserver<Any>(
                    2,
                    this@RadioListenFragment
                )
            )
            title.observe(viewLifecycleOwner, TitleObserver<Any>(this@RadioListenFragment))
        }
        // bind the media service connection, settings and events to this controller
        viewModel.mediaConnection.playbackState.observe(this, PlaybackStateObserver<Any>(viewModel))
        // Unlike the block above, these three observers use the controller itself as lifecycle
        // owner, so they outlive the view and keep pushing state, duration and position into the
        // view model.
        viewModel.mediaConnection.duration.observe(this, ProgressObserver<Int>(0, viewModel))
        viewModel.mediaConnection.position.observe(this, ProgressObserver<Int>(1, viewModel))
        val userSettings: AppSettings2 = AppContainer.getInstance().settings
        // Seeds the count LiveData with the saved playback rate, which the count observer
        // registered above then receives.
        viewModel.countMutable.value = userSettings.playbackRate
        // Each DataProviderEvent posted on RxBus is handed to ContentLoadConsumer on the main
        // thread.
        val disposable = RxBus.instance.observe(DataProviderEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContentLoadConsumer<Any>(viewModel))
        // The view model, not this controller, holds the subscription in its disposables.
        viewModel.disposables.add(disposable)
        val radioToolbar = view.findViewById<View>(R.id.radio_toolbar)
        // On this screen the radio toolbar is shown and the playback status row is hidden.
        radioToolbar.visibility = View.VISIBLE
        val controlStatus = view.findViewById<View>(R.id.playback_control_status)
        controlStatus.visibility = View.GONE
        // Close and the playback controls all use PlaybackControlClickListener, told apart by the
        // numbers 0 to 6, and each number must stay paired with its button.
        view.findViewById<View>(R.id.radio_toolbar_close)
            .setOnClickListener(PlaybackControlClickListener(0, this))
        view.findViewById<View>(R.id.radio_toolbar_toc).setOnClickListener(TocClickListener(this))

        view.findViewById<View>(R.id.playback_control_play)
            .setOnClickListener(PlaybackControlClickListener(1, this))
        view.findViewById<View>(R.id.playback_control_next)
            .setOnClickListener(PlaybackControlClickListener(2, this))
        view.findViewById<View>(R.id.playback_control_prev)
            .setOnClickListener(PlaybackControlClickListener(3, this))
        view.findViewById<View>(R.id.playback_control_skip15)
            .setOnClickListener(PlaybackControlClickListener(4, this))
        view.findViewById<View>(R.id.playback_control_rewind15)
            .setOnClickListener(PlaybackControlClickListener(5, this))
        progressSeekBar?.setOnSeekBarChangeListener(ProgressSeekListener(this))
        playbackSpeedButton?.setOnClickListener(PlaybackControlClickListener(6, this))
        view.setOnTouchListener(NoOpTouchListener.INSTANCE)
        return view
    }

    /**
     * Runs super first, then disposes playbackController when it is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        playbackController?.disposeAll()
    }

    companion object {

        /**
         * Lets helpers built with this fragment read its lateinit view model; it throws if
         * onCreateView has not run.
         */
        @JvmStatic
        fun getViewModel(fragment: RadioListenFragment): MediaViewModel {
            return fragment.viewModel
        }

        /**
         * Delegates to the member, so Java callers can start the install with a fragment and a
         * request code.
         */
        @JvmStatic
        fun startTtsInstall(fragment: RadioListenFragment, requestCode: Int) =
            fragment.startTtsInstall(requestCode)

        /**
         * Attaches swipe handling to the article switcher; the safe call means nothing is attached
         * while the switcher is null.
         */
        @JvmStatic
        fun setupGestureDetector(fragment: RadioListenFragment, feedType: FeedType?) {
            val activity: Activity? = fragment.activity
            // Only FeedType.ISSUE sets the flag; any other feed type, or null, passes false.
            val isIssue = feedType == FeedType.ISSUE

            // The four actions share MediaControlAction with codes 0 to 3, and each code must
            // match the slot it is passed into below.
            val onSwipeBack = MediaControlAction(0, fragment)

            val onSwipeForward = MediaControlAction(1, fragment)

            val onSkipBack = MediaControlAction(2, fragment)

            val onSkipForward = MediaControlAction(3, fragment)

            // Each action is cast to a Kotlin function type; a MediaControlAction that is not one
            // throws ClassCastException here.
            val listener = SwipeGestureListener(isIssue, onSwipeBack as () -> Unit, onSwipeForward as () -> Unit, onSkipBack as () -> Unit, onSkipForward as () -> Unit)
            // activity is null when the fragment is detached, and it is passed on as it is.
            val gestureDetector = GestureDetector(activity, listener)
            fragment.articleSwitcher?.setOnTouchListener(GestureTouchListener(gestureDetector))
        }

        @JvmStatic
        fun formatTime(fragment: RadioListenFragment, time: Int): String {
            // Splits seconds into unpadded minutes and two-digit seconds, with no hours: 125 gives
            // minutes 2 and seconds 5, so "2:05"; 3725 gives "62:05"; 600 gives "10:00".
            val minutes = time / 60
            val seconds = time % 60
            val builder = StringBuilder()

            // Seconds below 10 get a leading zero, so 7 becomes ":07" once the append below runs.
            if (seconds < 10) {
                builder.append(minutes).append(":0")
            } else {
                builder.append(minutes).append(':')
            }
            builder.append(seconds)
            return builder.toString()
        }
    }
}
