/*
 * Links a reader activity to the download service and the catalog event bus. The constructor binds
 * a DownloadServiceClient and makes a ControllerCache its progress listener. It also subscribes on
 * the main thread to catalog-changed and items-changed events, which call setActive with true and
 * false. cacheItem stores weakly held actions for non-preview items, keyed by hash code. release
 * undoes the constructor's work: it disposes both subscriptions and detaches the listener. If the
 * client is still bound, it also sends message 2 and unbinds.
 */
package app.issue.opener;

import android.content.res.TypedArray;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evsanor.elpaisandroid.R;

import app.gallery.BaseReaderActivity;
import app.di.AppContainer;
import app.issue.download.MyLibraryCatalog;
import j.a.a.a.download.DownloadServiceClient;
import app.library.thumbnail.LibraryItemActions;
import app.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class LibraryController {

    public DownloadServiceClient serviceBinder;
    public BaseReaderActivity activity;
    public ControllerCache cache;

    public Disposable disableSubscription;
    public Disposable enableSubscription;

    public LibraryController(BaseReaderActivity activity) {
        new LinkedHashMap<>(0, 0.75F, true);

        this.activity = activity;
        this.serviceBinder = new DownloadServiceClient(activity);
        this.cache = new ControllerCache(null);
        // The listener is set before bindToService, so it is in place before any connection is
        // made.
        this.serviceBinder.listener = this.cache;
        this.serviceBinder.bindToService();
        // Both streams deliver on the main thread, so setActive always runs there. Errors go to
        // the shared log consumers.
        this.enableSubscription = RxBus.instance.observe(MyLibraryCatalog.CatalogChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ControllerEnabler(this), ErrorReporter.INSTANCE);
        this.disableSubscription = RxBus.instance.observe(MyLibraryCatalog.ItemsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ControllerDisabler(this), ErrorLogger.INSTANCE);
        int[] textColorTintPrimaryAttribute = {R.attr.colorTintPrimary};
        TypedArray attrs = activity.getTheme().obtainStyledAttributes(textColorTintPrimaryAttribute);
        int defaultColor = attrs.getColor(0, 0xFF000000);
        // recycle hands the TypedArray back to the framework, and it must not be used after this.
        attrs.recycle();
    }

    /**
     * The body is empty, so the enable and disable events have no effect on this controller.
     */
    public void setActive(boolean active) {
    }

    public void release() {
        // The null checks let release run even when a subscription was never made. Disposing stops
        // further setActive calls from the event bus.
        if (this.disableSubscription != null) {
            this.disableSubscription.dispose();
        }
        if (this.enableSubscription != null) {
            this.enableSubscription.dispose();
        }
        DownloadServiceClient binder = this.serviceBinder;
        if (binder != null) {
            // The listener is cleared first, so the cache gets no progress callbacks after
            // release.
            binder.listener = null;
            if (binder.bound) {
                if (binder.serviceMessenger != null) {
                    try {
                        // Sends message code 2 with the reply messenger to the service. A
                        // RemoteException is only printed, so unbinding below still runs.
                        Message message = Message.obtain(null, 2);
                        message.replyTo = binder.replyMessenger;
                        binder.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // unbindService can throw, for example IllegalArgumentException for an
                    // unregistered connection. Any exception is printed, and bound is still set to
                    // false.
                    binder.context.unbindService(binder.connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binder.bound = false;
            }
            // Nulling the client makes a second release skip the service part entirely.
            this.serviceBinder = null;
        }
    }

    public void cacheItem(MyLibraryGroup item, LibraryItemActions itemContext) {
        // A null group or item is ignored, and both preview checks must be false.
        if (item != null && item.item != null && !item.item.isFreePreview() && !item.item.freePreview) {
            ControllerCache controllerCache = this.cache;
            // Keyed by the actions' hashCode, so caching the same object again replaces its entry.
            // Distinct objects with equal hash codes also overwrite each other. The weak reference
            // keeps the cache from holding the actions alive.
            controllerCache.entries.put(itemContext.hashCode(), controllerCache.new CachedEntry(itemContext));
        }
    }

    /**
     * Inner class bound to its controller. It maps hash codes to weak entries and is installed as
     * the download client's progress listener.
     */
    public class ControllerCache implements DownloadServiceClient.ProgressCallback {
        public final SparseArray<CachedEntry> entries;

        public ControllerCache(BackgroundTask backgroundTask) {
            this.entries = new SparseArray<>();
        }

        public class CachedEntry {
            public final WeakReference<LibraryItemActions> reference;

            public CachedEntry(LibraryItemActions itemContext) {
                this.reference = new WeakReference<>(itemContext);
            }
        }
    }

    public static final int defaultFlags;

    static {
        // This static block runs on first class load, and it needs AppContainer to already hold
        // its app context.
        defaultFlags = 0;
        AppContainer.getInstance().appContext.getResources().getColor(R.color.menu_list_item_text_disabled);
    }

}
