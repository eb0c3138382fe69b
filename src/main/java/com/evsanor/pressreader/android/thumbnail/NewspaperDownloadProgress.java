/*
 * Shows a library item's download status as one of several icon and progress-bar combinations. The
 * constructor inflates the layout and looks up the child views, which `setState` then toggles.
 * `setState` rebuilds visibility only when the state actually changes, and passes any new
 * non-negative progress to the bar. `setMylibraryGroup` stores the group and at once calls
 * `onItemTap`, which works out a state from the group's item, so the view matches the item as soon
 * as it is attached.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evsanor.elpaisandroid.R;

import app.issue.opener.MyLibraryGroup;
import app.library.thumbnail.LibraryItemActions;

public class NewspaperDownloadProgress extends RelativeLayout implements LibraryItemActions {

    public enum State {
        None,
        Stopped,
        Downloading,
        Cloud,
        Ready,
        Disabled
    }

    public final ProgressBar progressBar;
    public final View downloadIcon;
    public final View downloadedIcon;
    public final View cloudIcon;
    public final View stopIcon;

    public MyLibraryGroup mylibraryGroup;
    /**
     * `setState` compares requests against this value, so asking again for the current state skips
     * every visibility change.
     */
    public State state = State.None;
    /**
     * Last value pushed to the progress bar, kept so that unchanged values are not pushed again.
     */
    public int progress = 0;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.newspaper_download_progress, this);

        progressBar = findViewById(R.id.progress);

        downloadIcon = findViewById(R.id.icon_download);
        downloadedIcon = findViewById(R.id.icon_downloaded);
        cloudIcon = findViewById(R.id.icon_cloud);
        stopIcon = findViewById(R.id.icon_stop);

        setState(state, 0);
    }

    public State getState() {
        return state;
    }

    public void setMylibraryGroup(MyLibraryGroup mylibraryGroup) {
        this.mylibraryGroup = mylibraryGroup;
        onItemTap();
    }

    @Override
    public MyLibraryGroup getMyLibraryGroupItem() {
        return mylibraryGroup;
    }

    /**
     * Example: `setState(Downloading, 40)` then `setState(Downloading, 55)` skips the switch and
     * only moves the bar to 55. A later `setState(Downloading, -1)` leaves the bar at 55.
     */
    public void setState(State state, int progress) {
        // A null state throws `NullPointerException` here, because `equals` is called on the
        // argument.
        if (!state.equals(this.state)) {
            this.state = state;
            switch (state) {
                case None:
                case Stopped:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    // The alpha is restored here because `Disabled` dims this same icon and no
                    // other case resets it.
                    downloadIcon.setAlpha(1f);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    break;
                case Cloud:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.VISIBLE);
                    break;
                case Downloading:
                    progressBar.setVisibility(View.VISIBLE);
                    stopIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    break;
                case Ready:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.VISIBLE);
                    cloudIcon.setVisibility(View.GONE);
                    break;
                case Disabled:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    // `Disabled` shows the same icon as `Stopped`, dimmed to show it cannot be
                    // used.
                    downloadIcon.setAlpha(0.3f);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    break;
            }
        }

        // Negative progress is ignored. The check is separate from the state switch, so progress
        // still updates when the state is unchanged.
        if (this.progress != progress && progress >= 0) {
            this.progress = progress;
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onItemTap() {
        // A missing group or item is shown as `Stopped`.
        if (mylibraryGroup == null || mylibraryGroup.item == null)
            setState(State.Stopped, 0);
        else {
            // The order of checks sets priority: a free preview shows `Ready` even if the item is
            // also stopped or cloud-only. Only an item matching none of the checks shows
            // `Downloading`, with its current progress.
            if (mylibraryGroup.item.isFreePreview())
                setState(State.Ready, 0);
            else if (mylibraryGroup.item.stopped)
                setState(State.Stopped, 0);
            else if (mylibraryGroup.item.isCloudOnly())
                setState(State.Cloud, 0);
            else
                setState(State.Downloading, mylibraryGroup.item.getProgress());
        }
    }

}
