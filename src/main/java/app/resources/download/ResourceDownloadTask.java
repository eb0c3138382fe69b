/*
 * Runs as a Completable's subscribe body and holds the shared sources map's lock for the whole
 * pass. It checks connectivity and, unless forced, prefetches thumbnail URLs. For each enabled
 * source it compares dotted versions, then tries the source's URLs in order, reading bundled
 * assets instead when offline. The first archive that unzips sets the source's local version and
 * saves it to preferences. The emitter always completes; errors are only logged.
 */
package app.resources.download;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.io.FileUtils;
import app.dialog.StorageUtils;
import app.catalog.net.ImageUrls;
import app.logging.LogRouter;
import app.view.util.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Downloads and unpacks the resource archives of every enabled source that is missing or outdated.
 */
public final class ResourceDownloadTask implements CompletableOnSubscribe {
  public final ResourceDownloadManager manager;
  /**
   * Passed to the online check, and when true it skips the thumbnail prefetch.
   */
  public final boolean force;
  
  public ResourceDownloadTask(ResourceDownloadManager managerArg, boolean forceArg) {
    manager = managerArg;
    force = forceArg;
  }

  @Override
  public void subscribe(CompletableEmitter emitter) {
    ResourceDownloadManager manager = this.manager;
    boolean force = this.force;
    // Locking the map serializes overlapping runs, so two tasks never unzip into the same
    // directory at once.
    synchronized (ResourceSource.sources) {
      try {
        // Disposal checks here and inside the loop let a dispose() from startDownload or clear
        // stop work between steps.
        if (emitter.isDisposed()) return;
        boolean isOnline = false;
        try {
          isOnline = AppUtils.isOnline(manager.context, force);
        } catch (Throwable ignore) {
          // We consider we're offline for any exception
        }
        if (!force) {
          try {
            Service service = manager.settings.getReachableService();
            if (service != null) {
              ImageUrls.fetchThumbnailUrls(service).subscribe();
            }
          } catch (Throwable ignore) {
          }
        }
        
        if (emitter.isDisposed()) return;

        for (ResourceSource source : ResourceSource.sources.values()) {
          if (emitter.isDisposed()) return;
          if (!source.isEnabled()) continue;

          // Compare dotted versions part by part; an update is needed when the local one is lower.
          boolean needUpdate = false;
          if (!source.localVersion.equalsIgnoreCase(source.remoteVersion)) {
            String[] localParts = source.localVersion.split("\\.");
            String[] remoteParts = source.remoteVersion.split("\\.");
            // Missing or non-numeric parts count as 0. Local "1.2" vs remote "1.10" compares 2 <
            // 10, so an update is needed. Local "2.0" vs "1.9" stops at 2 > 1, so none is needed.
            // "1.0" vs "1" is all equal, so none is needed.
            for (int i = 0; i < Math.max(localParts.length, remoteParts.length); i++) {
              int localPart = ResourceSource.parseVersionPart(i, localParts);
              int remotePart = ResourceSource.parseVersionPart(i, remoteParts);
              if (localPart != remotePart) {
                needUpdate = localPart < remotePart;
                break;
              }
            }
          }
          // A source is fetched when it is outdated or its marker files are missing.
          if (!needUpdate && source.isDownloaded()) continue;

          ArrayList<String> urls;
          synchronized (source.pendingUrls) {
            // Iterate over a copy taken under the lock.
            urls = new ArrayList<>(source.pendingUrls);
          }

          // Walk through list of URLs until we successfully download and unzip something
          for (final String url : urls) {
            if (TextUtils.isEmpty(url)) continue;
            HttpURLConnection urlConnection = null;
            final InputStream initialContentInputStream;
            int responseCode = 0;
            if (isOnline) {
              try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                responseCode = urlConnection.getResponseCode();
              } catch (Throwable ignored) {
                // A connection failure moves on to the next URL.
                if (urlConnection != null) urlConnection.disconnect();
                continue;
              }
              initialContentInputStream = null;
            } else {
              try {
                // try find asset instead
                File file = new File(new URL(url).getFile());
                initialContentInputStream = manager.context.getAssets()
                    .open("resources/" + file.getName());
              } catch (Throwable ignored) {
                continue;
              }
            }
            // A non-200 response with no asset falls through to the next URL.
            if (responseCode == HttpURLConnection.HTTP_OK
                || initialContentInputStream != null) {
              File tmpFile = File.createTempFile(source.name, "zip",
                  StorageUtils.getSubDirectory("temp"));
              try {
                if (urlConnection != null) {
                  final InputStream is = urlConnection.getInputStream();
                  try {
                    FileUtils.copyToFile(is, tmpFile
                        .getAbsolutePath());
                  } finally {
                    FileUtils.closeQuietly(is);
                    urlConnection.disconnect();
                  }
                } else {
                  FileUtils.copyToFile(initialContentInputStream,
                      tmpFile .getAbsolutePath());
                }
                // Unzipping goes into the source's directory; on failure the temp file is deleted
                // and the next URL is tried.
                FileUtils.unzip(tmpFile, source.getDirectory(),
                    new ArrayList<String>(), false, null);
              } catch (Throwable ignore) {
                FileUtils.closeQuietly(initialContentInputStream);
                tmpFile.delete();
                continue;
              }
              FileUtils.closeQuietly(initialContentInputStream);
              tmpFile.delete();
              if (source.name.equals("online-view-files")
                  || source.name.equals("dialogs")) {
                // Posted to the main handler because CacheClearTask creates a WebView.
                AppUtils.getMainHandler().post(new CacheClearTask(source));
              }
              // The version is saved only after a successful unzip, under the source name, which
              // is the key the ResourceSource constructor reads back.
              source.localVersion = source.remoteVersion;
              manager.prefs.edit()
                  .putString(source.name, source.localVersion)
                  .apply();
              // Download was successful, it's ok to break from and go to work next source.
              break;
            }
          }
        }
      } catch (Throwable e) {
        LogRouter.broadcast.errorThrowable("ResourceUrlDownloader", e);
      } finally {
        // The emitter completes in every case, so the subscriber's error handler never receives
        // these errors.
        emitter.onComplete();
      }
    }
  }
}
