/*
 * Rx Function that turns an image id string into a POST to the current social profile's
 * background-image endpoint. The JSON body carries that id and the transformation element given at
 * construction. Before the request is built, the input stream held since construction is closed
 * quietly.
 */
package app.catalog.net;

import app.io.FileUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;
import io.reactivex.functions.Function;

public final class BackgroundImageUploader implements Function {
    public final InputStream inputStream;
    public final Service service;
    public final JsonElement transformations;

    public BackgroundImageUploader(InputStream inputStream, Service service, JsonElement jsonElement) {
        this.inputStream = inputStream;
        this.service = service;
        this.transformations = jsonElement;
    }

    @Override
    public final Object apply(Object o) {
        InputStream inputStream = this.inputStream;
        Service service = this.service;
        JsonElement jsonElement = this.transformations;
        String str2 = (String) o;
        // The stream is closed before the request is created, so it is released even if building
        // or posting the request throws.
        FileUtils.closeQuietly(inputStream);
        ApiRequest apiRequest = new ApiRequest(service, "v1/social/profiles/current/backgroundimage");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("imageId", str2);
        // The transformations element is added as given, and Gson stores a null element as JSON
        // null in the body.
        jsonObject.add("transformations", jsonElement);
        apiRequest.setBody(jsonObject);
        // The result of post() is returned unchanged, so the chain that applies this function
        // receives the request's outcome.
        return apiRequest.post();
    }
}
