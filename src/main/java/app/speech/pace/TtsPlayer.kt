/*
 * Speaks a list of utterances one after another through a TextToSpeech engine and measures word
 * timing in a SpeechTimer built over a PaceModel. Engine setup ends in onInit, which sets language
 * and rate, releases the ready latch and starts speaking unless paused. Each onDone then advances
 * completedCount and calls speakNext, until the list ends. Results go to the owning handler as
 * messages 102, 103 and 104. pause stores a start timestamp in the timer's totalTime, and resume
 * turns it into a duration that onRangeStart removes from word timings.
 */
package app.speech.pace

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import app.radio.playback.TtsPlayback
import java.util.Locale
import java.util.concurrent.CountDownLatch

class TtsPlayer(
        @JvmField
        val context: Context,
        val language: String,
        val rate: Int,
        val forceEnglish: Boolean,
        @JvmField
        val callback: Callback?
) {
    interface Callback {
        fun onFinished()
    }

    @JvmField
    var utteranceId: String? = null
    @JvmField
    var paused = false
    var speaking = false
    @JvmField
    val speechRate: Float
    /**
     * Stays at count 1 until onInit succeeds; speakNext and resume test for zero instead of
     * waiting on it.
     */
    val ready = CountDownLatch(1)
    @JvmField
    val utterances = ArrayList<String>()
    val params = Bundle()
    @JvmField
    var paceValue = rate
    @JvmField
    var timer: SpeechTimer? = null
    lateinit var tts: TextToSpeech
    /**
     * Both the index of the next utterance to speak and the number already finished.
     */
    @JvmField
    var completedCount = 0
    @JvmField
    var locale: Locale? = null


    init {
        // English is used when forceEnglish is set or language is null or empty; otherwise "de"
        // gives Locale("de").
        locale = if (!this.forceEnglish && !TextUtils.isEmpty(this.language))
            Locale(this.language) else Locale.ENGLISH
        // The system default rate is in percent, so 150 becomes 1.5.
        speechRate = Settings.Secure.getInt(context.contentResolver,
                Settings.Secure.TTS_DEFAULT_RATE, 100) / 100.0f
        // A rate that matches no Pace value, such as 120, falls back to REGULAR.
        val model = PaceModel(this.locale?.language ?: Locale.ENGLISH.language,
                Pace.values().find { it.value == this.rate } ?: Pace.REGULAR,
                context.getSharedPreferences("model_image", Context.MODE_PRIVATE),
                context.assets)
        this.timer = SpeechTimer().apply {
            replaceModel(model)
        }
        tts = TextToSpeech(context, object : TextToSpeech.OnInitListener{
            override fun onInit(status: Int) {
                if (status != TextToSpeech.SUCCESS)
                {
                    // 103: the engine failed to initialize
                    callback?.let {
                        (it as TtsPlayback.PlayerCallback).owner.handler.sendMessage(Message.obtain(null, 103))
                    }
                    // Checked because tts is only assigned once the TextToSpeech constructor
                    // returns.
                    if (this@TtsPlayer::tts.isInitialized) tts.shutdown()
                    return
                }
                // If setLanguage throws, the language counts as not supported.
                var result = TextToSpeech.LANG_NOT_SUPPORTED
                try {
                    result = tts.setLanguage(locale)
                } catch (_: Throwable) {
                }
                // With forceEnglish set, missing English data is not reported and setup continues.
                if (!forceEnglish && (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED))
                {
                    tts.shutdown()
                    // 104: the requested language is unavailable
                    callback?.let {
                        (it as TtsPlayback.PlayerCallback).owner.handler.sendMessage(Message.obtain(null, 104))
                    }
                    return
                }

                // The system rate is multiplied by the pace percent; 1.0 at rate 150 gives 1.5.
                tts.setSpeechRate(1.0f * speechRate * rate / 100)
                tts.stop()
                ready.countDown()
                // If pause ran before setup finished, nothing starts until resume.
                if (!paused) resume()
            }
        })
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
               	
            }

            override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                super.onRangeStart(utteranceId, start, end, frame)
                timer?.let {
                    val now = System.currentTimeMillis()
                    // Time since the previous range start minus any pause: startTime 1000, pause
                    // 200, now 1700 gives 500.
                    val elapsed = now - (it.startTime + it.totalTime)
                    it.totalTime = 0
                    // After a word ending in punctuation, 300 ms is taken off, never going below
                    // zero: 500 gives 200 and 250 gives 0.
                    val leap = Math.max(elapsed - if (it.dirty) 300 else 0, 0)
                    // Offset grows by elapsed time scaled by the pace, so 500 ms at SLOW adds 250.
                    it.offset += (elapsed * (it.modelImage?.speedFactor ?: 1.0)).toInt()
                    it.lastTime += leap
                    it.startTime = now

                    // The sample is filed under the previous word's text, before text is replaced
                    // below.
                    if (!it.wordSamples.containsKey(it.text)) {
                        it.wordSamples.put(it.text, mutableListOf(leap.toDouble()))
                        it.pendingWordLengths.put(it.text, mutableListOf(leap.toDouble()))
                    } else {
                        it.wordSamples[it.text]?.add(leap.toDouble())
                        it.pendingWordLengths[it.text]?.add(leap.toDouble())
                    }
                   
                    // An end at or past the word string's length is clamped to its last index:
                    // length 10 with end 10 gives 9.
                    it.text = it.words[it.position].substring(start,
                            if (end >= it.words[it.position].length) it.words [it.position].length - 1 else end)
                    // Marks the next measurement for the 300 ms punctuation allowance.
                    it.dirty = it.punctuation.contains(it.words[it.position][if (end >= it.words[it.position].length) it.words [it.position].length - 1 else end])
                }
            }

            override fun onDone(utteranceId: String) {
        		// Counts only while speaking is true; stop() clears it first.
        		if (speaking) {
                    completedCount += 1
                }
                // Keeps the timer's word index in step with the utterance being spoken.
                timer?.position = completedCount
        		if (paused) return
                if (completedCount == utterances.size && speaking) {
                    // read to its end: a later resume reads it again from its start
                    completedCount = 0
                    // 102: every utterance has been read
                    callback?.let {
                        (it as TtsPlayback.PlayerCallback).owner.handler.sendMessage(Message.obtain(null, 102))
                    }
                    return
                }
                // Chains to the next utterance, so the list plays without caller involvement.
                speakNext()
            }

            override fun onError(utteranceId: String) {
              	
            }

        })
    }

    fun pause() {
        paused = true
        // Until resume, totalTime holds the wall-clock time the pause began.
        timer?.totalTime = System.currentTimeMillis()
        stop()
    }

    fun resume() {
        paused = false
        timer?.let {
            // turn the pause start time into the pause duration
            if (it.totalTime != 0L) {
                // Paused at 5000 and resumed at 8000 gives 3000.
                it.totalTime = System.currentTimeMillis() - it.totalTime
            }
        }
        // Before setup finishes, only the paused flag changes and onInit starts playback.
        if (ready.count == 0L) {
            speakNext()
        }
    }

    fun speakNext() {
        if (utterances.isNotEmpty() && !paused && ready.count == 0L) {
            // Requires completedCount to be below utterances.size.
            val text = utterances[completedCount]
            // Clears lastTime, which onRangeStart adds word lengths to, before moving the timer to
            // this utterance.
            timer?.lastTime = 0L
            timer?.advanceTo(completedCount)
            callback?.let {
                (it as TtsPlayback.PlayerCallback).onUtteranceStart()
            }
            // pause markers are played as silence instead of being spoken
            when (text) {
                "<paragraph_pause>" -> {
                    // QUEUE_FLUSH drops anything still queued, so only one utterance plays at a
                    // time.
                    tts.playSilentUtterance(250, TextToSpeech.QUEUE_FLUSH, utteranceId)
                    speaking = true
                }
                "<article_pause>" -> {
                    tts.playSilentUtterance(2000, TextToSpeech.QUEUE_FLUSH, utteranceId)
                    speaking = true
                }
                else -> {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
                    speaking = true
                }
            }
        }
    }

    fun stop() {
        speaking = false
        tts.stop()
    }

}
