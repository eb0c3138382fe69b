/*
 * On every storage state change, asks DownloadService to resume downloads; the readable and
 * writable flags are not checked, so losing storage also triggers the call.
 */
package j.a.a.a.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.dialog.StorageUtils;

public final class ServiceStateListener implements StorageUtils.StorageListener {
    public final DownloadService service;

    public ServiceStateListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onStorageStateChanged(boolean readable, boolean writable) {
        this.service.resumeDownloads();
    }
}
