package app.comments.tasks;

import app.di.AppContainer;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Consumer that overwrites profile_header_cache with the text of each JSON value it receives, the
 * counterpart of ProfileHeaderReader. The held object is only checked for null and plays no other
 * part in the write.
 */
public final class ProfileHeaderWriter implements io.reactivex.functions.Consumer {
    public final EmptyComment store;

    @Override
    public final void accept(Object obj) throws IOException {
        EmptyComment emptyComment = this.store;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(emptyComment);
        FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput("profile_header_cache", 0);
        openFileOutput.write(jsonElement.toString().getBytes());
        openFileOutput.close();
    }

    public ProfileHeaderWriter(EmptyComment emptyComment) {
        this.store = emptyComment;
    }
}
