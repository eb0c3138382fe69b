/*
 * Checks that a restrictions response belongs to the expected issue, keeps a local copy of its
 * restrictions, and turns them into an ActionsConfig. apply reads only the first array element; a
 * different issue id gives null.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.io.IOException;

import app.dialog.StorageUtils;
import app.io.FileUtils;
import app.issue.download.LibraryItem;
import app.reading.article.menu.ActionsConfig;

import io.reactivex.functions.Function;

public class RestrictionsSaver implements Function {
    public final String issueId;
    public final LibraryItem libraryItem;
    public final Service service;

    public RestrictionsSaver(String str, LibraryItem libraryItem, Service service) {
        this.issueId = str;
        this.libraryItem = libraryItem;
        this.service = service;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // An empty array throws IndexOutOfBoundsException here, and an input that is not an array
        // throws IllegalStateException.
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonArray().get(0).getAsJsonObject();
        ActionsConfig actionsConfig = null;
        if (asJsonObject.get("issue").getAsString().equals(this.issueId)) {
            JsonObject asJsonObject2 = asJsonObject.get("restrictions").getAsJsonObject();
            try {
                File file = new File(StorageUtils.getSubDirectory("restrictions"), this.issueId);
                // createNewFile succeeds only when no file exists, so a copy saved earlier for
                // this issue is kept rather than overwritten.
                if (file.createNewFile()) {
                    FileUtils.writeToFile(asJsonObject2.toString(), file);
                }
            } catch (IOException unused) {
                // a failed write only skips the local copy
            }
            // Parsing uses the response's restrictions whether or not the file write happened.
            actionsConfig = ActionsConfig.parseFrom(asJsonObject2, this.libraryItem, this.service);
        }
        return actionsConfig;
    }
}
