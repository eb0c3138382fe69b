/*
 * Watches the phone's call state and holds at most one audio focus request at a time. Construction
 * registers a call-state listener that reports to callStateListener, while requestFocus and
 * abandonFocus manage the single focus listener through the AudioManager.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.logging.LogRouter

class CallStateMonitor(context: Context) {

    @JvmField var telephonyManager: TelephonyManager? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    interface CallStateListener {
        fun onCallStateChanged(onCall: Boolean)
    }

    var callStateListener: CallStateListener? = null

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            // Only RINGING and OFFHOOK give true; IDLE and any other state give false. Nothing is
            // reported while callStateListener is null.
            callStateListener?.onCallStateChanged(state == TelephonyManager.CALL_STATE_RINGING
                    || state == TelephonyManager.CALL_STATE_OFFHOOK)
        }
    }

    init {
        try {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (ex: Exception) {
            LogRouter.broadcast.errorThrowable("AudioServiceUtils", ex)
        }
    }

    fun abandonFocus(context: Context) {
        if (focusListener != null) {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(focusListener)
        }
        focusListener = null
    }

    interface FocusChangeListener {
        fun onAudioFocusChange(focusChangeType: Int)
    }

    /**
     * Any earlier request is abandoned first, so a second call replaces the first listener instead
     * of leaving it registered.
     */
    fun requestFocus(context: Context, listener: FocusChangeListener) {
        if (focusListener != null)
            abandonFocus(context)

        focusListener = AudioFocusListener(listener)
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
}
