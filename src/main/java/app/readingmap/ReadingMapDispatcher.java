package app.readingmap;

import android.database.sqlite.SQLiteDatabase;

import app.catalog.net.ReadArticlesSender;
import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.readingmap.db.ReadingMapDbHelper;
import app.readingmap.model.ReadingMapSession;
import app.view.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Sends reading-map frames through the read-articles sender; while offline the frames are kept in
 * the database and go out with the next message.
 */
public final class ReadingMapDispatcher {
    /** The type the frames are stored under while offline. */
    public static final int TYPE_FRAMES = 3;

    public final ReadArticlesSender sender;
    public final Set<ReadingMapTracker> trackers = Collections.newSetFromMap(new WeakHashMap<ReadingMapTracker, Boolean>());

    public ReadingMapDispatcher(ReadArticlesSender sender) {
        this.sender = sender;
    }

    public SQLiteDatabase openDatabase() {
        return AppContainer.getInstance().dataStorageHelper.openDatabase();
    }

    public boolean send(String message) {
        return this.sender.sendStatistics(message);
    }

    public void store(int type, String message) {
        ReadingMapDbHelper.insert(openDatabase(), type, message);
    }

    public List<String> takeStored(int type) {
        return ReadingMapDbHelper.take(openDatabase(), type);
    }

    public synchronized void register(ReadingMapTracker tracker) {
        this.trackers.add(tracker);
    }

    /**
     * Stops timing in every tracker until it starts its next segment.
     */
    public void pause() {
        List<ReadingMapTracker> current;
        synchronized (this) {
            current = new ArrayList<>(this.trackers);
        }
        for (ReadingMapTracker tracker : current) {
            tracker.endSegment();
        }
    }

    /**
     * Sends the frames of a session, or keeps them for later while offline.
     */
    public void dispatch(final ReadingMapSession session, final String frames) {
        if (AppUtils.isOnline()) {
            TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("ReadingMapService") {
                @Override
                public void run() {
                    ReadingMapIdChain chain = new ReadingMapIdChain(ReadingMapDispatcher.this, frames);
                    new ReadingMapMessageTask(ReadingMapDispatcher.this, "ReadingMapService", buildMessage(session.view, chain)).run();
                }
            });
        } else {
            TaskExecutor.DEFAULT.execute(new ReadingMapLogTask(this, "ReadingMapService", TYPE_FRAMES, frames));
        }
    }

    /**
     * The message the service takes: the user's time and offset, the view, the frames and the
     * device, OS and application descriptions.
     */
    public static String buildMessage(String view, List<String> frames) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        String offset = String.valueOf(-TimeUnit.MINUTES.convert(timeZone.getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS));
        JsonArray frameArr = new JsonArray();
        for (String item : frames) {
            frameArr.add(new JsonParser().parse(item));
        }
        JsonObject args = new JsonObject();
        args.addProperty("userCurrentTime", formatter.format(Long.valueOf(System.currentTimeMillis())));
        args.addProperty("userTimeOffset", offset);
        args.addProperty("view", view);
        args.add("frames", frameArr);
        args.add("device", ReadingMapSession.deviceJson);
        args.add("os", ReadingMapSession.osJson);
        args.add("application", ReadingMapSession.appJson);
        return args.toString();
    }
}
