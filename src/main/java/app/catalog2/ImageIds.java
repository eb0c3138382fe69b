/*
 * Gson data holder for an image's pixel width and height and two image ids, bound by their
 * serialized names.
 */
package app.catalog2;

import com.google.gson.annotations.SerializedName;

public class ImageIds {
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("colorImageId")
    public String colorImageId;

    @SerializedName("whiteImageId")
    public String whiteImageId;

}
