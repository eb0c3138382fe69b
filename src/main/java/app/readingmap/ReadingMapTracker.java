package app.readingmap;

import android.os.SystemClock;

import app.readingmap.model.ReadingMapArticleEntry;
import app.readingmap.model.ReadingMapSession;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Times what a screen shows: the current entry is timed from {@link #markStart} until it is
 * closed, without the time between {@link #endSegment} and {@link #startSegment}; each closed
 * entry becomes a frame, and {@link #finish} sends the session's frames.
 */
public final class ReadingMapTracker {
    public final ReadingMapSession session;
    public final ReadingMapDispatcher dispatcher;
    public ReadingMapArticleEntry currentEntry;
    public final JsonArray frames = new JsonArray();
    /** When the running segment started, or 0 while stopped. */
    public long segmentStart;
    public long elapsed;

    public ReadingMapTracker(ReadingMapSession session, ReadingMapDispatcher dispatcher) {
        this.session = session;
        this.dispatcher = dispatcher;
        dispatcher.register(this);
    }

    public synchronized void markStart() {
        this.elapsed = 0;
        this.segmentStart = SystemClock.elapsedRealtime();
    }

    public synchronized void startSegment() {
        if (this.segmentStart == 0) {
            this.segmentStart = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void endSegment() {
        if (this.segmentStart != 0) {
            this.elapsed += SystemClock.elapsedRealtime() - this.segmentStart;
            this.segmentStart = 0;
        }
    }

    /**
     * Ends the current entry and keeps it as a frame when it showed something for some time.
     */
    public synchronized void closeEntry() {
        endSegment();
        ReadingMapArticleEntry entry = this.currentEntry;
        if (entry != null && !entry.isEmpty() && this.elapsed > 0) {
            JsonObject frame = new JsonObject();
            frame.addProperty("type", this.session.type);
            frame.addProperty("duration", this.elapsed);
            frame.add("articles", entry.items);
            this.frames.add(frame);
        }
        this.currentEntry = null;
        this.elapsed = 0;
    }

    public void finish() {
        String pending;
        synchronized (this) {
            closeEntry();
            if (this.frames.size() == 0) {
                return;
            }
            pending = this.frames.toString();
            while (this.frames.size() > 0) {
                this.frames.remove(0);
            }
        }
        this.dispatcher.dispatch(this.session, pending);
    }
}
