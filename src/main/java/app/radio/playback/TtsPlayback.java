/*
 * Plays an article through text-to-speech behind the PlayerEngine contract by driving a TtsPlayer
 * and its SpeechTimer. prepare builds the TtsPlayer. load picks the locale from the article,
 * rebuilds the pace model, splits headline and body into sentence utterances with pause markers,
 * hands that list to the timer and then posts 105. Position and duration are the timer's estimated
 * offset and total. seekTo walks the utterance list with the timer's duration estimates to find
 * the utterance nearest a target offset. The volume value is a pace percentage that selects both
 * the pace model and the engine speech rate, and status changes reach the handler as message 106
 * through PlayerCallback.
 */
package app.radio.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import kotlin.UninitializedPropertyAccessException;
import kotlin.collections.CollectionsKt;
import java.util.Objects;

import app.article.model2.Article;
import app.di.AppContainer;
import app.issue.layout.ArticleLabel;
import app.speech.pace.Pace;
import app.speech.pace.PaceModel;
import app.speech.pace.SpeechTimer;
import app.speech.pace.TextAnalyzer;
import app.speech.pace.TtsPlayer;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TtsPlayback implements PlayerEngine {

    /**
     * Created by prepare and replaced on each call. Every other method dereferences it without a
     * null check, so prepare must come first.
     */
    public TtsPlayer player;

    public Handler handler;

    public TtsPlayback(Handler handler) {
        this.handler = handler;
    }

    @Override // app.radio.playback.PlayerEngine
    public void pause() {
        this.player.pause();
    }

    @Override // app.radio.playback.PlayerEngine
    public boolean isPlaying() {
        // Derived only from the player's paused flag, not from whether the engine is currently
        // speaking.
        return !this.player.paused;
    }

    @Override // app.radio.playback.PlayerEngine
    public int getVolume() {
        return this.player.paceValue;
    }

    @Override // app.radio.playback.PlayerEngine
    public void setVolume(int paceVal) {
        TtsPlayer ttsPlayer = this.player;
        // getVolume reads this field back, so the pace value is kept even when it matches no Pace
        // constant.
        ttsPlayer.paceValue = paceVal;
        Locale locale = ttsPlayer.locale;
        String language;
        if (locale == null || (language = locale.getLanguage()) == null) {
            language = Locale.ENGLISH.getLanguage();
        }

        Objects.requireNonNull(language, "_language?.language ?: Locale.ENGLISH.language");

        Pace[] paces = Pace.values();
        int i = 0;
        Pace pace;
        // Linear search over the first four Pace constants for one whose value equals paceVal. If
        // none matches, pace stays null and REGULAR is used.
        while (true) {
            if (i >= 4) {
                pace = null;
                break;
            }
            pace = paces[i];
            if (pace.getValue() == paceVal) {
                break;
            } else {
                i++;
            }
        }
        Pace selectedPace = pace == null ? Pace.REGULAR : pace;
        SharedPreferences modelImage = ttsPlayer.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);

        Objects.requireNonNull(modelImage, "context.getSharedPrefere\u2026ODE_PRIVATE\n            )");

        AssetManager assets = ttsPlayer.context.getAssets();

        Objects.requireNonNull(assets, "context.assets");

        PaceModel paceModel = new PaceModel(language, selectedPace, modelImage, assets);
        // The timer is re-advanced to completedCount right after the model swap, so it stays at
        // the utterance already reached while using the new model.
        SpeechTimer speechTimer = ttsPlayer.timer;
        if (speechTimer != null) {
            speechTimer.replaceModel(paceModel);
        }
        SpeechTimer speechTimer2 = ttsPlayer.timer;
        if (speechTimer2 != null) {
            speechTimer2.advanceTo(ttsPlayer.completedCount);
        }

        TtsPlayer.Callback callback = ttsPlayer.callback;
        if (callback != null) {
            // Posts message 106 through PlayerCallback after the model change.
            callback.onFinished();
        }

        TextToSpeech textToSpeech = ttsPlayer.tts;

        if (textToSpeech == null) {
            throw new UninitializedPropertyAccessException("lateinit property _textToSpeechObject has not been initialized");
        }

        // The engine rate is the player's base speech rate scaled by the pace percentage. A base
        // of 1.0 and a pace of 125 give 1.25, and a pace of 100 leaves the base rate unchanged.
        textToSpeech.setSpeechRate(((ttsPlayer.speechRate * 1.0f) * ((float) paceVal)) / ((float) 100));
        // TextToSpeech applies a new rate only to text queued after the call, so the pause and
        // resume come after the rate is set.
        ttsPlayer.pause();
        ttsPlayer.resume();
    }

    @Override // app.radio.playback.PlayerEngine
    public void prepare(Context context, String flowId, boolean isOneBoundBroadcast) {
        // Each call builds a fresh TtsPlayer with the saved playback rate from settings and a new
        // PlayerCallback.
        this.player = new TtsPlayer(context, flowId, AppContainer.getInstance().getSettings().getPlaybackRate(), isOneBoundBroadcast, new PlayerCallback());
    }

    @Override // app.radio.playback.PlayerEngine
    public void load(Context context, Article audioItem) throws Exception {
        TtsPlayer ttsPlayer = this.player;
        app.issue.layout.Article sourceItem = audioItem.sourceItem;
        // The article's credit string is used as the locale language. A null sourceItem falls back
        // to "en" here, but the non-null check further down then throws.
        String str = sourceItem != null ? sourceItem.credit : "en";
        if (ttsPlayer == null) {
            throw null;
        }

        Locale locale = null;
        try {
            // new Locale throws NullPointerException for a null string, so a null credit ends up
            // as Locale.ENGLISH.
            locale = new Locale(str);
        } catch (Throwable unused) {
            locale = Locale.ENGLISH;
        }

        // The locale is set before the pace model is rebuilt, so the model uses the article's
        // language.
        ttsPlayer.locale = locale;
        TextToSpeech textToSpeech = ttsPlayer.tts;

        if (textToSpeech == null) {
            throw new UninitializedPropertyAccessException("lateinit property _textToSpeechObject has not been initialized");
        }

        textToSpeech.setLanguage(locale);
        Locale locale2 = ttsPlayer.locale;
        String language;
        if (locale2 == null || (language = locale2.getLanguage()) == null) {
            language = Locale.ENGLISH.getLanguage();
        }

        Objects.requireNonNull(language, "_language?.language ?: Locale.ENGLISH.language");

        // Same pace lookup as setVolume, using the current paceValue; the model is rebuilt because
        // the language may have changed.
        Pace[] paces = Pace.values();
        int i = 0;
        Pace pace;
        while (true) {
            if (i >= 4) {
                pace = null;
                break;
            }
            pace = paces[i];
            if (pace.getValue() == ttsPlayer.paceValue) {
                break;
            } else {
                i++;
            }
        }
        Pace selectedPace = pace == null ? Pace.REGULAR : pace;
        SharedPreferences modelImage = ttsPlayer.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);

        Objects.requireNonNull(modelImage, "context.getSharedPrefere\u2026ODE_PRIVATE\n            )");

        AssetManager assets = ttsPlayer.context.getAssets();

        Objects.requireNonNull(assets, "context.assets");

        PaceModel paceModel = new PaceModel(language, selectedPace, modelImage, assets);
        SpeechTimer speechTimer = ttsPlayer.timer;
        if (speechTimer != null) {
            speechTimer.replaceModel(paceModel);
        }
        SpeechTimer speechTimer2 = ttsPlayer.timer;
        if (speechTimer2 != null) {
            speechTimer2.advanceTo(ttsPlayer.completedCount);
        }

        TtsPlayer.Callback callback = ttsPlayer.callback;
        if (callback != null) {
            callback.onFinished();
        }

        if (ttsPlayer == null) {
            throw null;
        }
        Objects.requireNonNull(sourceItem, "article");

        // Restarts from utterance 0. The list is rebuilt in place, and the timer below is pointed
        // at this same list object, so clearing it later in reset also empties the timer's words.
        ttsPlayer.completedCount = 0;
        List<String> list = ttsPlayer.utterances;
        list.clear();
        // Markers in angle brackets sit in the list beside the text. A headline and one text line
        // give <article_pause>, headline, <paragraph_pause>, that line's sentences,
        // <paragraph_pause>.
        list.add("<article_pause>");

        ArticleLabel label = sourceItem.getHeadline();
        if (label != null) {
            String text = label.text;
            if (text != null) {
                Objects.requireNonNull(text, "it");
                list.add(text);
            }
        }
        list.add("<paragraph_pause>");

        // Sentence boundaries follow the article locale, and each piece keeps its trailing
        // whitespace. For example, "Hi there. Bye." becomes "Hi there. " and "Bye.".
        BreakIterator breakIterator = BreakIterator.getSentenceInstance(ttsPlayer.locale);
        List<String> allTextLines = sourceItem.getAllTextLines();

        String subtitle = sourceItem.subtitle;
        if (subtitle == null) {
            subtitle = sourceItem.title;
        }
        // Uses the subtitle first, then the title, then a random UUID, so the id is never null.
        ttsPlayer.utteranceId = subtitle == null ? UUID.randomUUID().toString() : subtitle;

        for (String line : allTextLines) {
            breakIterator.setText(line);
            int previousBoundary = breakIterator.first();

            int nextBoundary = breakIterator.next();

            // next returns -1 after the last boundary. An empty line therefore yields no
            // sentences, only its paragraph marker.
            while (nextBoundary != -1) {

                Objects.requireNonNull(line, "textLine");

                String substring = line.substring(previousBoundary, nextBoundary);
                Objects.requireNonNull(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                list.add(substring);
                previousBoundary = nextBoundary;
                nextBoundary = breakIterator.next();
            }
            list.add("<paragraph_pause>");
        }
        SpeechTimer speechTimer3 = ttsPlayer.timer;
        if (speechTimer3 != null) {
            Objects.requireNonNull(list, "portions");
            speechTimer3.position = 0;
            speechTimer3.words = list;
            // startTime is set only while it is still 0, so a reload keeps the first start time
            // while position and offset go back to 0.
            if (speechTimer3.startTime == 0) {
                speechTimer3.startTime = System.currentTimeMillis();
            }
            speechTimer3.offset = 0;
            speechTimer3.position = 0;
        }

        SpeechTimer speechTimer4 = ttsPlayer.timer;
        if (speechTimer4 != null) {
            speechTimer4.advanceTo(ttsPlayer.completedCount);
        }
        // Keeps the paused state across loads: speech resumes only if the player was not paused.
        if (!ttsPlayer.paused) {
            ttsPlayer.resume();
        }
        // Sent even when paused, once the utterance list is ready.
        this.handler.sendMessage(Message.obtain((Handler) null, 105));
    }

    @Override // app.radio.playback.PlayerEngine
    public void reset() {
        TtsPlayer ttsPlayer = this.player;
        // Empties the shared utterance list and rewinds the completed count before stopping.
        ttsPlayer.utterances.clear();
        ttsPlayer.completedCount = 0;
        ttsPlayer.stop();
    }

    @Override // app.radio.playback.PlayerEngine
    public long getCurrentPosition() {
        SpeechTimer speechTimer = this.player.timer;
        // The timer's running offset, in the same unit its duration estimates use; 0 when there is
        // no timer.
        long position = speechTimer != null ? (long) speechTimer.offset : 0;
        return position;
    }

    @Override // app.radio.playback.PlayerEngine
    public long getDuration() {
        SpeechTimer speechTimer = this.player.timer;
        // An estimated total from the timer, not a measured length; 0 without a timer.
        long duration = speechTimer != null ? (long) speechTimer.estimatedTotal : 0;
        return duration;
    }

    @Override // app.radio.playback.PlayerEngine
    public void seekTo(long time) {
        int steps;

        int count;
        TtsPlayer ttsPlayer = this.player;
        // Speech is halted while the target is searched and resumed at the end, whatever the
        // previous state was.
        ttsPlayer.paused = true;
        ttsPlayer.pause();

        SpeechTimer speechTimer = ttsPlayer.timer;
        // The result is the utterance index to continue from: 0 with no timer, -1 when the timer
        // has no pace model, and otherwise position plus the signed step count found below.
        if (speechTimer == null) {
            count = 0;
        } else {
            PaceModel paceModel = speechTimer.modelImage;

            if (paceModel != null) {
                Double[] adjustedRates = paceModel.getAdjustedRates();
                long startOffset = (long) speechTimer.offset;

                // Forward search: grows a span of utterances from the current position one at a
                // time and estimates how long it takes to speak (joined with ", ", minus the
                // timer's lastTime). It stops when the offset reached passes the target or the
                // span hits the last index.
                if (time > startOffset) {
                    long duration = 0;
                    long previousDuration = 0;
                    long reached;
                    steps = 0;
                    while (true) {
                        reached = startOffset + duration;

                        if (reached >= time || speechTimer.position + steps >= speechTimer.words.size() - 1) {
                            break;
                        }

                        steps++;

                        long estimate = speechTimer.estimateDuration(new TextAnalyzer(CollectionsKt.joinToString(speechTimer.words.subList(speechTimer.position, speechTimer.position + steps), ", ", "", "", -1, "...", null)), adjustedRates) - ((long) speechTimer.lastTime);
                        previousDuration = duration;
                        duration = estimate;
                    }

                    // Clamps the step so that position + steps never exceeds the last index.
                    int iMin = Math.min(steps, (speechTimer.words.size() - 1) - speechTimer.position);

                    // step back when the previous sentence boundary is nearer to the target
                    if (Math.abs(time - (startOffset + previousDuration)) < Math.abs(time - reached)) {
                        // Example: offset 10000, target 13500, and estimates of 3000 for one step
                        // and 5000 for two. The loop stops at two (15000), and because 13500 is
                        // 500 from 13000 but 1500 from 15000, steps becomes 1.
                        steps = iMin - 1;
                    } else {
                        steps = iMin;
                    }
                } else {
                    // Backward search mirrors the forward one, with the span ending at the current
                    // position and reaching back; it stops at the target or at index 0.
                    long duration = 0;
                    long previousDuration = 0;
                    long reached;
                    steps = 0;
                    while (true) {
                        reached = startOffset - duration;

                        if (reached <= time || speechTimer.position + steps <= 0) {
                            break;
                        }

                        steps += -1;

                        long estimate = speechTimer.estimateDuration(new TextAnalyzer(CollectionsKt.joinToString(speechTimer.words.subList(speechTimer.position + steps, speechTimer.position), ", ", "", "", -1, "...", null)), adjustedRates) - ((long) speechTimer.lastTime);
                        previousDuration = duration;
                        duration = estimate;
                    }

                    // Moves back one utterance less when the earlier stopping point is closer.
                    // Example: offset 10000, target 8500, spans of 1000 then 3000 back. 9000 is
                    // 500 away and 7000 is 1500 away, so steps goes from -2 to -1.
                    if (steps < 0 && Math.abs(time - (startOffset - previousDuration)) < Math.abs(time - reached)) {
                        steps++;
                    }

                }
                count = speechTimer.position + steps;
            } else {
                count = -1;
            }
        }
        ttsPlayer.completedCount = count;

        SpeechTimer speechTimer2 = ttsPlayer.timer;
        if (speechTimer2 != null) {

            // Moves the offset by the estimated length of the utterances between the old and new
            // index, in either direction; seeking to index 0 sets it to exactly 0 instead.
            int iMin2 = Math.min(count, speechTimer2.position);

            int iMax = Math.max(count, speechTimer2.position);

            TextAnalyzer textAnalyzer = new TextAnalyzer(CollectionsKt.joinToString(speechTimer2.words.subList(iMin2, iMax), ", ", "", "", -1, "...", null));

            boolean forward = count > speechTimer2.position;

            PaceModel paceModel2 = speechTimer2.modelImage;
            if (paceModel2 != null) {

                long estimatedDuration = speechTimer2.estimateDuration(textAnalyzer, paceModel2.getAdjustedRates()) - ((long) speechTimer2.lastTime);

                if (count == 0) {
                    speechTimer2.offset = 0;
                } else if (forward) {
                    speechTimer2.offset += (int) estimatedDuration;
                } else {
                    speechTimer2.offset -= (int) estimatedDuration;
                }
                speechTimer2.advanceTo(count);
            }
        }
        TtsPlayer.Callback callback = ttsPlayer.callback;
        if (callback != null) {
            // Posts 106 before speech resumes from the new index.
            callback.onFinished();
        }
        ttsPlayer.resume();
    }

    @Override // app.radio.playback.PlayerEngine
    public void release() {
        // Stops, clears the list and count, stops again and then shuts the TextToSpeech engine
        // down. A shut-down engine cannot be reused, and prepare is the only place here that
        // builds a new TtsPlayer.
        this.player.stop();

        TtsPlayer ttsPlayer = this.player;
        ttsPlayer.utterances.clear();
        ttsPlayer.completedCount = 0;
        ttsPlayer.stop();
        TextToSpeech textToSpeech = this.player.tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        } else {
            // Thrown when the engine field was never set; the player has already been stopped by
            // then.
            throw new UninitializedPropertyAccessException("lateinit property _textToSpeechObject has not been initialized");
        }
    }

    @Override // app.radio.playback.PlayerEngine
    public void start() {
        this.player.resume();
    }

    /** The player's callback; TtsPlayer posts its engine events to {@link #owner}'s handler. */
    public class PlayerCallback implements TtsPlayer.Callback {

        /**
         * Refers to the enclosing TtsPlayback, so messages go to whatever handler that instance
         * holds when the event fires.
         */
        public final TtsPlayback owner = TtsPlayback.this;

        /** The timer has moved to the next utterance, so the estimated duration is posted again. */
        public void onUtteranceStart() {
            owner.handler.sendMessage(Message.obtain((Handler) null, 106));
        }

        @Override
        public void onFinished() {
            owner.handler.sendMessage(Message.obtain((Handler) null, 106));
        }
    }
}
