package com.evsanor.pressreader.android.oem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.AsyncDifferConfig;

import com.evsanor.elpaisandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.catalog.net.ServiceRequest;
import app.resources.download.ResourceSource;
import app.settings2.AppSettings;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import j.a.a.a.config.ServerConfig;
import server.Data;
import server.StubServer;

/**
 * Starts the program as a user does, for tests: the server replacement on a free port (or a
 * closed port for the offline path), the app's server settings pointed there (the "Productive"
 * entry of its server map, the DQ client's server map and the first online-services URL), then
 * the launcher activity Main as Android starts it (the manifest's Application is already created
 * by Robolectric). start() answers the storage question and, at a first start, passes
 * onboarding as a user would, and returns once start-up has finished on the home screen with the
 * bottom navigation bar.
 * idle() lets the work finish: the main looper and the app's Rx schedulers, AsyncTasks and list diffs.
 */
public final class AppStart {

    private static StubServer shared;

    /** The server replacement; null for the offline start. */
    public final StubServer server;
    public final ActivityController<Main> controller;
    public final Main main;

    private AppStart(StubServer server, ActivityController<Main> controller) {
        this.server = server;
        this.controller = controller;
        this.main = controller.get();
    }

    /**
     * The server replacement on a free port (or -Dstub.server.port), then Main through start-up to
     * the home screen. One server serves every start of a JVM: the app's singletons keep the
     * registered device and its token between the tests of a class, and so does the server.
     */
    public static AppStart start() {
        AppStart app = launchServed();
        app.until(app::atHome, true);
        return app;
    }

    /**
     * As start(), but returns at the first screen start-up ends on: the top of Main's router once
     * the work is done (onboarding's publications to pick at a first start).
     */
    public static AppStart startAtFirstScreen() {
        AppStart app = launchServed();
        app.until(() -> app.main.router.getBackstackSize() > 0 && dialog() == null, false);
        return app;
    }

    private static AppStart launchServed() {
        pointAt(served().servicesUrl(), served().onlineUrl());
        return new AppStart(shared, launch());
    }

    /**
     * The server replacement that start() uses, started at the first call: a test may change what
     * it serves (its data) before the app starts.
     */
    public static StubServer served() {
        if (shared == null) {
            try {
                // -Dstub.server.port=8080: the address the app's settings name (the README's start)
                shared = StubServer.start(Integer.getInteger("stub.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /**
     * Main with the server settings pointing at a closed port: start-up stops at the retry dialog.
     * Only before any start() of the JVM: after one, the app keeps its registered device.
     */
    public static AppStart offline() {
        pointAt(ClosedPortApplication.address() + "/services/", ClosedPortApplication.address() + "/online/");
        return new AppStart(null, launch());
    }

    /** True once Main shows the home screen: the navigation bar and a root screen. */
    public boolean atHome() {
        return main.navigationBarContainer.getVisibility() == View.VISIBLE && main.router.hasRootController();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Lets the work finish: runs the main looper's due messages and waits for the app's Rx
     * schedulers, AsyncTasks and list diffs, until none has work left.
     */
    public static void idle() {
        Work.install();
        // a guard against work that never ends, not a wait: idle returns as soon as the work is done
        long giveUp = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        while (true) {
            if (System.nanoTime() > giveUp) throw new AssertionError("The app's work did not finish");
            ShadowLooper.idleMainLooper();
            // background work posts to the main looper before it ends: once none is left and the
            // looper has nothing due, everything has finished
            if (Work.busy()) {
                Work.awaitChange();
            } else if (ShadowLooper.shadowMainLooper().isIdle()) {
                return;
            }
        }
    }

    /**
     * Taps the view as a user does: it fails unless the view is on screen, shown with a width and
     * height above 0 inside its window, and enabled (a touch does nothing on a disabled view);
     * then clicks it and lets the work finish.
     */
    public static void tap(View view) {
        idle();
        if (!onScreen(view)) {
            throw new AssertionError("not on screen to tap: " + view + " shown=" + view.isShown()
                    + " size=" + view.getWidth() + "x" + view.getHeight());
        }
        if (!view.isEnabled()) throw new AssertionError("not enabled to tap: " + view);
        // a list's row is clicked through its list, as a touch on it is
        if (!view.hasOnClickListeners() && view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        idle();
    }

    /**
     * Types the text as a phone's keyboard does: the field on screen takes focus, then each key is
     * committed through its input connection, the work let finish after each.
     */
    public static void type(android.widget.EditText field, String text) {
        idle();
        if (!onScreen(field)) throw new AssertionError("not on screen to type in: " + field);
        field.requestFocus();
        android.view.inputmethod.InputConnection keyboard = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        for (char key : text.toCharArray()) {
            keyboard.commitText(String.valueOf(key), 1);
            idle();
        }
    }

    /** The keyboard's action key (search, next, done) on the field, where its keyboard shows one. */
    public static void action(android.widget.EditText field) {
        android.view.inputmethod.EditorInfo editor = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection keyboard = field.onCreateInputConnection(editor);
        if ((editor.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            throw new AssertionError("the keyboard shows no action key for " + field);
        }
        keyboard.performEditorAction(editor.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        idle();
    }

    /** Taps what shows that text under root, on screen (the clickable view that holds it). */
    public static void tap(View root, CharSequence text) {
        View shown = shown(root, text);
        if (shown == null) throw new AssertionError("no \"" + text + "\" on screen");
        View target = shown;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View
                && !(target.getParent() instanceof android.widget.AdapterView)) target = (View) target.getParent();
        tap(target.hasOnClickListeners() || target.getParent() instanceof android.widget.AdapterView ? target : shown);
    }

    /** The text view under root that shows that text on screen, or null. */
    public static TextView shown(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText()) && onScreen(root)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** True where a user sees the view: shown, with a width and height above 0 inside its window. */
    public static boolean onScreen(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0;
    }

    private static ActivityController<Main> launch() {
        Work.install();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        return controller;
    }

    /**
     * Onboarding at a first start, as a user passes it: picks the first two of the data's
     * publications that its grid shows, then Continue.
     */
    public void pickTwoAndContinue() {
        View screen = (View) shown(main.getWindow().getDecorView(), main.getString(R.string.onboarding_continue)).getParent();
        int picked = 0;
        for (Data.Record publication : server.data.publications()) {
            if (picked < 2 && shown(screen, publication.text("title")) != null) {
                tap(screen, publication.text("title"));
                picked++;
            }
        }
        tap(screen, main.getString(R.string.onboarding_continue));
    }

    private void until(java.util.function.BooleanSupplier shown, boolean passOnboarding) {
        String storageQuestion = main.getString(R.string.dlg_confirm_use_internal_memory, "");
        while (!shown.getAsBoolean()) {
            Dialog dialog = dialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            // the storage question: a user answers Yes (use internal memory)
            if (message != null && storageQuestion.contentEquals(message.getText())) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                continue;
            }
            if (passOnboarding && dialog == null && shown(main.getWindow().getDecorView(), main.getString(R.string.onboarding_continue)) != null) {
                pickTwoAndContinue();
                passOnboarding = false;
                continue;
            }
            throw new AssertionError("Start-up did not reach the home screen; dialog: "
                    + (message != null ? message.getText() : dialog) + (server != null ? ", requests: " + server.log : ""));
        }
    }

    /** Points the app's server settings at that address, as its debug server choice would. */
    static void pointAt(String servicesUrl, String onlineUrl) {
        ServiceRequest.serverUrls.put("Productive", servicesUrl);
        ServiceRequest.serverKey = "Productive";
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.sharedValue, 0);
        ServerConfig.instance = new ServerConfig(servicesUrl, preferences);
        synchronized (ResourceSource.onlineViewSource.pendingUrls) {
            ResourceSource.onlineViewSource.pendingUrls.clear();
            ResourceSource.onlineViewSource.pendingUrls.add(onlineUrl);
        }
    }

    /** The app's background work: Rx schedulers and list diffs run on counted executors; AsyncTask's pool. */
    private static final class Work {
        static final Object lock = new Object();
        static final AtomicInteger running = new AtomicInteger();
        static boolean installed;

        /**
         * AsyncTask's serial executor, its tasks counted from execute on: the pool's own counts miss a
         * task handed to a thread that has not started it yet.
         */
        static final java.util.concurrent.Executor serial = task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    done();
                }
            });
        };

        static synchronized void install() {
            AsyncTask.setDefaultExecutor(serial);
            if (installed) return;
            installed = true;
            Scheduler io = counting(Schedulers.from(counted("rx-io")));
            Scheduler computation = counting(Schedulers.from(counted("rx-computation")));
            Scheduler single = counting(Schedulers.from(counted("rx-single")));
            RxJavaPlugins.setIoSchedulerHandler(s -> io);
            RxJavaPlugins.setNewThreadSchedulerHandler(s -> io);
            RxJavaPlugins.setComputationSchedulerHandler(s -> computation);
            RxJavaPlugins.setSingleSchedulerHandler(s -> single);
            // a ListAdapter's (AsyncListDiffer's) diff runs on this shared executor, then posts its list
            try {
                java.lang.reflect.Field diffs = AsyncDifferConfig.Builder.class.getDeclaredField("sDiffExecutor");
                diffs.setAccessible(true);
                diffs.set(null, counted("list-diff"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // schedulers the app took before this ran: their tasks count while they run
            RxJavaPlugins.setScheduleHandler(task -> () -> {
                running.incrementAndGet();
                try {
                    task.run();
                } finally {
                    done();
                }
            });
        }

        /**
         * The scheduler's tasks count from the time they are scheduled, a delayed one (a debounce, a
         * timer) too, until they have run or are disposed.
         */
        static Scheduler counting(Scheduler scheduler) {
            return new Scheduler() {
                @Override
                public Worker createWorker() {
                    Worker worker = scheduler.createWorker();
                    CompositeDisposable pending = new CompositeDisposable();
                    return new Worker() {
                        @Override
                        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                            AtomicBoolean settled = new AtomicBoolean();
                            Disposable settle = Disposables.fromAction(() -> {
                                if (settled.compareAndSet(false, true)) done();
                            });
                            running.incrementAndGet();
                            pending.add(settle);
                            Disposable task = worker.schedule(() -> {
                                try {
                                    run.run();
                                } finally {
                                    pending.delete(settle);
                                    settle.dispose();
                                }
                            }, delay, unit);
                            return Disposables.fromAction(() -> {
                                task.dispose();
                                pending.delete(settle);
                                settle.dispose();
                            });
                        }

                        /** A periodic task never finishes: each run counts while it runs, not while it waits. */
                        @Override
                        public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
                            return worker.schedulePeriodically(() -> {
                                running.incrementAndGet();
                                try {
                                    run.run();
                                } finally {
                                    done();
                                }
                            }, initialDelay, period, unit);
                        }

                        @Override
                        public void dispose() {
                            worker.dispose();
                            pending.dispose();
                        }

                        @Override
                        public boolean isDisposed() {
                            return worker.isDisposed();
                        }
                    };
                }
            };
        }

        static Executor counted(String name) {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), task -> {
                        Thread thread = new Thread(task, name);
                        thread.setDaemon(true);
                        return thread;
                    });
            return task -> {
                running.incrementAndGet();
                try {
                    pool.execute(() -> {
                        try {
                            task.run();
                        } finally {
                            done();
                        }
                    });
                } catch (RuntimeException e) {
                    done();
                    throw e;
                }
            };
        }

        static void done() {
            running.decrementAndGet();
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        static boolean busy() {
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            return running.get() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
        }

        /** Waits until a counted task ends (briefly, for work that posts to the main looper). */
        static void awaitChange() {
            synchronized (lock) {
                try {
                    lock.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
