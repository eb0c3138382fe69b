/*
 * Routes log calls to a static set of trees. plant adds a tree to trees and rebuilds the
 * treesArray snapshot, and broadcast forwards each call to every tree in that snapshot. Each
 * LogTree funnels its level methods into log(int, ...), which formats the message and calls the
 * subclass's write. Trees can only be added, never removed.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogRouter {
    public static final LogTree[] NO_TREES = new LogTree[0];
    public static final List<LogTree> trees = new ArrayList<>();
    /**
     * Readers loop over this volatile snapshot without locking, and plant replaces it with a new
     * array rather than changing it, so a loop in progress never sees a half-added tree.
     */
    public static volatile LogTree[] treesArray = NO_TREES;
    /**
     * Overrides every non-final entry point so that calls fan out instead of reaching write; only
     * a direct call to log(int, ...) on broadcast gets to write, and that throws.
     */
    public static final LogTree broadcast = new LogTree() {

        @Override
        public void debug(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.debug(tag, message, args);
            }
        }

        @Override
        public void info(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.info(tag, message, args);
            }
        }

        @Override
        public void warn(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.warn(tag, message, args);
            }
        }

        @Override
        public void error(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.error(tag, message, args);
            }
        }

        @Override
        public void errorThrowable(String tag, Throwable throwable) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.errorThrowable(tag, throwable);
            }
        }

        @Override
        public void warnThrowable(String tag, Throwable throwable) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.warnThrowable(tag, throwable);
            }
        }

        @Override
        public void verbose(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.verbose(tag, message, args);
            }
        }

        @Override
        public void log(String tag, String message, Object... args) {
            LogTree[] forest = treesArray;
            for (LogTree tree : forest) {
                tree.log(tag, message, args);
            }
        }

        @Override
        public void write(int priority, String tag, String message) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    public static void plant(LogTree tree) {
        // Planting broadcast into itself would send every call back to itself without end.
        if (tree == broadcast) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        } else {
            List lock = trees;
            // Holding the list's lock keeps concurrent plants from losing an add; a tree planted
            // twice is stored twice and receives each message twice.
            synchronized (lock) {
                trees.add(tree);
                treesArray = (LogTree[]) trees.toArray(new LogTree[trees.size()]);
            }
        }
    }

    public abstract static class LogTree {

        public void debug(String tag, String message, Object... args) {
            this.log(Log.DEBUG, tag, message, args);
        }

        public void info(String tag, String message, Object... args) {
            this.log(Log.INFO, tag, message, args);
        }

        public void warn(String tag, String message, Object... args) {
            this.log(Log.WARN, tag, message, args);
        }

        public void error(String tag, String message, Object... args) {
            this.log(Log.ERROR, tag, message, args);
        }

        /**
         * The full stack trace becomes the message with no format arguments, so percent signs in
         * it are not treated as format specifiers.
         */
        public void errorThrowable(String tag, Throwable throwable) {
            this.log(Log.ERROR, tag, stackTraceToString(throwable));
        }

        public void warnThrowable(String tag, Throwable throwable) {
            this.log(Log.WARN, tag, stackTraceToString(throwable));
        }

        public void verbose(String tag, String message, Object... args) {
            this.log(Log.VERBOSE, tag, message, args);
        }

        /**
         * A log call without a priority is written at DEBUG.
         */
        public void log(String tag, String message, Object... args) {
            this.log(Log.DEBUG, tag, message, args);
        }

        public final String stackTraceToString(Throwable throwable) {
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        }

        public final void log(int priority, String tag, String message, Object... args) {
            // Null or empty messages are dropped, and String.format runs only when args are given:
            // log(Log.INFO, "Net", "got %d", 3) writes "got 3", while "100%" with no args passes
            // unchanged.
            if (!TextUtils.isEmpty(message)) {
                String formatted = args.length > 0 ? String.format(message, args) : message;
                this.write(priority, tag, formatted);
            }
        }

        /**
         * Subclasses decide where a finished line goes; priority is an android.util.Log constant.
         */
        public abstract void write(int priority, String tag, String message);
    }
}
