/*
 * Commands to start or stop downloading an issue, keyed by issue id.
 */
package j.a.a.a.download;

public abstract interface DownloadControl {
    public abstract void startDownload(long issueId);

    public abstract void stopDownload(long issueId);
}
