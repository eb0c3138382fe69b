/*
 * Splits an issue page into a grid of square tiles and loads each tile's bitmap from an extracted
 * file or from the issue's zip archive, decrypting the archive data when the archive's manifest
 * yields a key. The constructor builds the whole grid from the page bounds. `VisibleRegion` turns
 * a scaled view rectangle into the block of cells to draw. `Cell` finds, copies and decodes one
 * tile. Every cell shares the manager's `layer` choice, its zip handle and its `released` flag.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import app.dialog.TaskExecutor;
import app.issue.download.LibraryItem;
import app.issue.layout.IssuePage;
import app.stream.crypto.DecryptingInputStream;
import app.view.util.AppUtils;
import app.util.ServiceLocatorHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PageCellManager {

    /**
     * Tile edge length in page pixels; tiles in the last row and column are clipped to the page.
     */
    final static int TILE_SIZE = 200;
    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha, so a full 200x200 tile takes 80,000 bytes.
     */
    public final static Bitmap.Config pixelConfig = Bitmap.Config.RGB_565;
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public final static ExecutorService loaderExecutor = Executors.newSingleThreadExecutor();

    final public File tileDir;
    final public IssuePage owner;
    public CellListener listener;

    public final int rowCount;
    public final int columnCount;
    public final Cell[][] cells;

    /**
     * Read by `CellLoadTask` both before and after decoding, to decide whether a bitmap is kept or
     * recycled.
     */
    public boolean released;

    /**
     * Stays null if opening the archive fails; `openEntry` and `decodeFromZip` then yield null.
     */
    public ZipFile zipFile;
    /**
     * Shared by every cell of the page: the first cell that finds a tile fixes whether all cells
     * use the "_fg" names or the plain names.
     */
    public TileLayer layer;

    public PageCellManager(final IssuePage owner) {
        this.owner = owner;

        LibraryItem item = owner.layout.getIssue();
        this.tileDir = item.subDir("/tiles/");
        // A failure is only printed, so the manager still works from extracted files alone.
        try {
            this.zipFile = new ZipFile(item.zoomsDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        layer = TileLayer.UNKNOWN;
        int width = owner.bounds.width, height = owner.bounds.height;

        // Example: a page 850 wide and 1100 high gives 6 rows (ceil 5.5) and 5 columns (ceil
        // 4.25).
        rowCount = (int) Math.ceil((float) height / TILE_SIZE);
        columnCount = (int) Math.ceil((float) width / TILE_SIZE);

        cells = new Cell[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // For that page, the last column starts at 800 and is clipped below from 1000 to
                // 850.
                Rect bounds = new Rect(j * TILE_SIZE, i * TILE_SIZE, (j + 1) * TILE_SIZE, (i + 1) * TILE_SIZE);
                if (bounds.right > width)
                    bounds.right = width;
                if (bounds.bottom > height)
                    bounds.bottom = height;
                cells[i][j] = new Cell(bounds);
            }
        }

        // The task is submitted only after every cell has been created.
        TaskExecutor.DEFAULT.execute(new PutBitmapsIntoCacheTask(this, "PageCellManager putBitmapsIntoCache"));
    }

    /**
     * Holds half-open ranges of cells, rows [topRow, bottomRow) and columns [leftCol, rightCol),
     * plus the iteration cursor. Iterators share this cursor, so a second iterator from the same
     * region resumes where the first one stopped.
     */
    public class VisibleRegion implements Iterable<Cell> {

        public int topRow, bottomRow, leftCol, rightCol;
        public int nextRow, nextCol;

        public VisibleRegion(RectF bounds, float scale) {
            // Bounds are in scaled view coordinates, so they are divided by the scale to get page
            // pixels. Example: top 500 and bottom 1300 at scale 2 give floor(1.25)=1 and
            // ceil(3.25)=4, so rows 1 to 3.
            topRow = (int) (Math.floor(bounds.top / TILE_SIZE / scale));
            if (topRow > rowCount)
                topRow = rowCount;
            if (topRow < 0)
                topRow = 0;
            bottomRow = (int) (Math.ceil(bounds.bottom / TILE_SIZE / scale));
            if (bottomRow > rowCount)
                bottomRow = rowCount;
            if (bottomRow < 1)
                topRow = 0;
            leftCol = (int) (Math.floor(bounds.left / TILE_SIZE / scale));
            if (leftCol < 0)
                leftCol = 0;
            if (leftCol > columnCount)
                rightCol = columnCount;
            // ceil keeps a partly visible column; for example, right 870 at scale 1 gives
            // ceil(4.35)=5.
            rightCol = (int) (Math.ceil(bounds.right / TILE_SIZE / scale));
            if (rightCol > columnCount)
                rightCol = columnCount;
            if (rightCol < 0)
                rightCol = 0;
            // Iteration starts at the top-left cell of the region.
            nextRow = topRow;
            nextCol = leftCol;
        }

        @Override
        public Iterator<Cell> iterator() {
            return new VisibleRegionIterator(this);
        }

        public class VisibleRegionIterator implements Iterator<Cell> {

            public final VisibleRegion region;

            public VisibleRegionIterator(VisibleRegion region) {
                this.region = region;
            }

            @Override
            public boolean hasNext() {
                // False once every row has been visited, or at once if either range is empty.
                return region.nextRow < region.bottomRow && region.nextCol < region.rightCol;
            }

            @Override
            public Cell next() {

                // Expects `hasNext()` to be true, because the cursor is used as an index without
                // any check.
                Cell result = cells[region.nextRow][region.nextCol];

                // walk the region row by row
                if (++region.nextCol == region.rightCol) {
                    region.nextCol = region.leftCol;
                    region.nextRow++;
                }
                return result;
            }

            @Override
            public void remove() {
                // Cells are fixed grid slots, so they cannot be removed.
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * One tile of the grid. `bitmap` is null until a load stores it, and `CellLoadTask` clears
     * `loading` when it finishes.
     */
    public class Cell {

        public final Rect bounds;
        public final String key;

        public Bitmap bitmap;
        public boolean loading;

        public Cell(Rect bounds) {
            this.bounds = bounds;
            // The key is built from the page number and the four edges. For example, page 3 with
            // bounds 200,400,400,600 gives p3_l200_t400_r400_b600, which names both the extracted
            // file and the zip entry.
            key = ServiceLocatorHelper.newBuilder("p")
                    .append(owner.pageNumber)
                    .append("_l").append(bounds.left)
                    .append("_t").append(bounds.top)
                    .append("_r").append(bounds.right)
                    .append("_b").append(bounds.bottom).toString();
        }

        /**
         * The file name is the issue id plus the key, with "_fg" added for the foreground layer.
         * While the layer is UNKNOWN, this probes the "_fg" file first and returns null if neither
         * file exists. Once the layer is set, the path is returned whether or not the file exists.
         */
        public final File resolveFile() {
            File result = null;
            switch (layer) {
                case UNKNOWN:
                    result = new File(tileDir, owner.layout.getIssue().getIssueInfo().getId() + key + "_fg");
                    if (result.exists()) {
                        layer = TileLayer.FOREGROUND;
                    } else {
                        result = new File(tileDir, owner.layout.getIssue().getIssueInfo().getId() + key);
                        if (result.exists()) {
                            layer = TileLayer.BACKGROUND;
                        } else {
                            return null;
                        }
                    }
                    break;
                case FOREGROUND:

                    result = new File(tileDir, owner.layout.getIssue().getIssueInfo().getId() + key + "_fg");
                    break;
                case BACKGROUND:

                    result = new File(tileDir, owner.layout.getIssue().getIssueInfo().getId() + key);
                    break;
            }
            return result;
        }

        /**
         * Applies the same layer selection to the zip entry names, which add ".png". Returns null
         * for a null zip, a missing entry or an open failure.
         */
        public final InputStream openEntry(ZipFile zip) {
            if (zip == null)
                return null;
            ZipEntry entry = null;
            switch (layer) {
                case UNKNOWN:
                    entry = zip.getEntry(key + "_fg" + ".png");
                    if (entry != null) {
                        layer = TileLayer.FOREGROUND;
                    } else {
                        entry = zip.getEntry(key + ".png");
                        if (entry != null) {
                            layer = TileLayer.BACKGROUND;
                        } else
                            break;
                    }
                    break;
                case FOREGROUND:
                    entry = zip.getEntry(key + "_fg" + ".png");
                    break;
                case BACKGROUND:
                    entry = zip.getEntry(key + ".png");
                    break;
            }
            if (entry == null)
                return null;
            try {
                return zip.getInputStream(entry);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Gives the static helpers below access to the enclosing manager.
         */
        PageCellManager getManager() {
            return PageCellManager.this;
        }

        /**
         * Copies the tile's zip entry into the tile directory, decrypting it when needed. Returns
         * at once if the file is already there.
         */
        public static void saveToFile(Cell cell) {
            File f = cell.resolveFile();
            if (f != null && f.exists()) {
                return;
            }
            // A null key means the archive entries are read as plain data.
            byte[] key = AppUtils.readManifestData(cell.getManager().zipFile);
            InputStream is = null;
            OutputStream os = null;
            try {
                if (key == null) {
                    is = new BufferedInputStream(cell.openEntry(cell.getManager().zipFile), 64*1024);
                } else {
                    is = new DecryptingInputStream(cell.openEntry(cell.getManager().zipFile), 64*1024, key);
                }
                // `openEntry` above may have just set the layer, so calling `resolveFile` again
                // can now return a destination path where the first call returned null.
                if (f == null) {
                    f = cell.resolveFile();
                }
                os = new FileOutputStream(f);
                byte[] bytes = new byte[8192];
                // Copies in 8 KB chunks until `read` returns 0 or -1.
                for (int num; (num = is.read(bytes)) > 0; ) {
                    os.write(bytes, 0, num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Output is closed before input, each in its own guard, so a failure closing one
                // still lets the other close.
                try {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignore) {
                        }
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        /**
         * Returns null when no extracted file exists or decoding fails; the result uses the shared
         * RGB_565 config.
         */
        public static Bitmap decodeFromFile(Cell cell) {
            File file = cell.resolveFile();
            Bitmap bitmap = null;
            if (file != null && file.exists()) {
                InputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(file), 64 * 1024);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = pixelConfig;
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignore) {
                    }
                }
            }
            return bitmap;
        }

        /**
         * Returns null when there is no archive, no entry, or decoding fails.
         */
        public static Bitmap decodeFromZip(Cell cell) {
            ZipFile zip = cell.getManager().zipFile;
            Bitmap bitmap = null;
            if (zip != null) {
                byte[] key = AppUtils.readManifestData(zip);
                InputStream is = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = pixelConfig;
                    // Plain entries are decoded straight from the stream. Decrypted data is read
                    // fully into memory first and then decoded from the byte array.
                    if (key == null) {
                        is = new BufferedInputStream(cell.openEntry(cell.getManager().zipFile), 64*1024);
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                    } else {
                        is = new DecryptingInputStream(cell.openEntry(cell.getManager().zipFile), 64*1024, key);

                        byte bytes[] = new byte[8192];
                        byteArrayOutputStream = new ByteArrayOutputStream(8192);
                        for (int num; (num = is.read(bytes)) > 0;)
                            byteArrayOutputStream.write(bytes, 0, num);
                        bitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options);
                    }

                } catch (OutOfMemoryError e) {
                    // After freeing the page's bitmaps, the method still returns null for this
                    // cell.
                    e.printStackTrace();
                    // release every loaded tile of this page to free memory
                    for (int i = 0; i < cell.getManager().rowCount; i++) {
                        for (int j = 0; j < cell.getManager().columnCount; j++) {
                            Cell c = cell.getManager().cells[i][j];
                            if (c.bitmap != null) {
                                c.bitmap.recycle();
                                c.bitmap = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException ignore) {
                            }
                        }
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
            return bitmap;

        }
    }

    /**
     * A marker type with no methods; `CellLoadTask` casts it to `CellListenerImpl` to reach the
     * render view.
     */
    public interface CellListener {
    }

    /**
     * Records which naming scheme the page's tiles use; UNKNOWN until some cell finds a tile.
     */
    public enum TileLayer {
        UNKNOWN,
        FOREGROUND,
        BACKGROUND
    }
}
