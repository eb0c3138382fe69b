/*
 * Profile list with a cover image the user can replace. A click on the change-cover button goes to
 * PhotoPickerClickListener. uploadCover then reads the chosen image, uploads it, registers it as a
 * background with a fixed transform and maps the reply to an image id. Success and errors arrive
 * on the main thread in ProfileNameConsumer and ProfileErrorConsumer, while showProgress swaps the
 * spinner and the button for the duration of the upload.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import app.feed.listeners.IssueListCallbacks;
import app.feed.listeners.PhotoPickerClickListener;
import app.feed.listeners.ProfileErrorConsumer;
import app.feed.listeners.ProfileNameConsumer;
import app.feed.card.PageSelector;
import app.articles.webbridge.ArticleHtmlController;
import app.logging.LogRouter;
import app.catalog.net.BackgroundImageUploader;
import app.catalog.net.ImageIdExtractor;
import app.catalog.net.ImageUploader;
import app.di.AppContainer;

import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProfileView extends FlowBlockListView {

    public final View changeCoverButton = findViewById(R.id.change_cover);
    public final ProgressBar progressBar;
    /**
     * Still false when the constructor reads it, so the button starts hidden; showProgress(false)
     * later shows it regardless of this flag.
     */
    public boolean canChangeCover;

    public ProfileView(NativeSmartFlow parent, IssueListCallbacks articleListener, app.pageslider.filter.ImageLoader viewFactory, PageSelector flowNavigator) {
        super(parent, ArticleHtmlController.ViewMode.Profile, articleListener, viewFactory, flowNavigator);

        changeCoverButton.setVisibility(canChangeCover ? View.VISIBLE : View.GONE);
        changeCoverButton.setOnClickListener(new PhotoPickerClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Tints the spinner's indeterminate drawable opaque white in place of its own colours.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean canTranslate() {
        // Profile lists are never offered for translation.
        return false;
    }

    public final void resetState() {
    }

    /**
     * The spinner and the button swap: whenever one is visible, the other is gone.
     */
    public final void showProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        changeCoverButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The new cover is stored: hides the spinner and reloads the list so the header shows it.
     */
    public void updateProfile() {
        showProgress(false);
        updateAdapter(null);
    }

    public void uploadCover(Uri uri) {
        showProgress(true);
        InputStream inputStream = null;

        try {
            // openInputStream can throw, for example when the content is missing; the error is
            // only logged, the stream stays null and nothing is uploaded.
            inputStream = getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            LogRouter.broadcast.error("NativeSmartFlow", e.getMessage());
        }

        if (inputStream != null) {
            // The default service from the sync manager is used both for the upload and for
            // registering the background.
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            // Fixed transform sent with the image, shaped {"scale":17,"translate":{"x":0,"y":0}}.
            JsonObject transform = new JsonObject();
            transform.addProperty("scale", 17);
            JsonObject translate = new JsonObject();
            translate.addProperty("x", 0);
            translate.addProperty("y", 0);
            transform.add("translate", translate);
            // Held in disposables, so release cancels an upload still in progress. The stream is
            // passed on to BackgroundImageUploader after the upload call, and results are
            // delivered on the main thread.
            disposables.add(ImageUploader.uploadImage(
                    service,
                    "channel-bg-images",
                    "image/jpeg",
                    inputStream,
                    null
            ).flatMap(new BackgroundImageUploader(
                    inputStream,
                    service,
                    transform)).map(ImageIdExtractor.INSTANCE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProfileNameConsumer(this), new ProfileErrorConsumer(this)));
        }
    }

}
