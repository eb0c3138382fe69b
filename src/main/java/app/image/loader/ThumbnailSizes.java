/*
 * Works on two identical tables of nine sizes, and values at or beyond either end clamp to 80 or
 * 1280.
 */
package app.image.loader;

// Snaps a requested size to the nearest entry of a fixed size table.
public final class ThumbnailSizes {

    public static final int widthSizes[] = {80, 160, 240, 320, 480, 640, 800, 1024, 1280};
    public static final int heightSizes[] = {80, 160, 240, 320, 480, 640, 800, 1024, 1280};

    public static int nearestWidth(int width) {
        int i;
        if (width <= widthSizes[0]) {
            return widthSizes[0];
        }
        if (width >= widthSizes[widthSizes.length - 1]) {
            return widthSizes[widthSizes.length - 1];
        }
        // Finds the first entry not below width and returns it or its lower neighbour, whichever
        // is closer. A tie goes to the lower one, so 200 gives 160, while 220 gives 240 because 20
        // < 60.
        for (i = 0; i < widthSizes.length; i++) {
            if (widthSizes[i] >= width) {
                if (i > 0) {
                    return widthSizes[i] - width < width - widthSizes[i - 1] ? widthSizes[i] : widthSizes[i - 1];
                }
            }
        }
        return widthSizes[0];
    }

    public static int nearestHeight(int height) {
        int i = 0;
        if (height <= heightSizes[0]) {
            return heightSizes[0];
        }
        if (height >= heightSizes[heightSizes.length - 1]) {
            return heightSizes[heightSizes.length - 1];
        }
        // The same search as nearestWidth, run over the height table.
        while (i < heightSizes.length) {
            if (heightSizes[i] >= height) {
                if (i > 0) {
                    return heightSizes[i] - height < height - heightSizes[i - 1] ? heightSizes[i] : heightSizes[i - 1];
                }
            }
            i++;
        }
        return heightSizes[0];
    }

}
