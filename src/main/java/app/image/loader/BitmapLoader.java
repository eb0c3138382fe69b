package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import ep.odyssey.PdfDocument;

import app.issue.download.LibraryItem;
import app.stream.crypto.DecryptingInputStream;
import app.view.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads page images of a downloaded issue: the layers of a page from the issue's pages archive
 * ("p<n>_bg.jpg" under "p<n>_fg.png", the names its tiles use too), or a page rendered from the
 * issue's PDF, and writes thumbnails of them to the cache files the callers name.
 */
public class BitmapLoader {

    /** How a page is loaded or rendered. */
    public static class RenderOptions {
        /** Render the page from {@link #document} rather than from the pages archive. */
        public boolean renderFromPdf;
        /** The open PDF document holding the page; null reads the pages archive. */
        public PdfDocument document;
        /** Write a loaded page to the target file, so the next load reads it from there. */
        public boolean useCache;
        /**
         * Decoding options of archive images. An inSampleSize above 0 lets the loader halve the
         * image while it stays at least the requested size; 0 decodes it at full size.
         */
        public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        public RenderOptions() {
            bitmapOptions.inSampleSize = 1;
        }
    }

    /** The archive entry of a page layer: "p3_bg.jpg" and "p3_fg.png" for page 3. */
    public static String layerName(int pageNumber, boolean foreground) {
        return "p" + pageNumber + (foreground ? "_fg.png" : "_bg.jpg");
    }

    /**
     * The size of a page's background image, scaled to the requested width or height (0 keeps the
     * other side in the page's ratio; both 0 keep the image size). outWidth and outHeight are 0
     * when the page is not in the archive.
     */
    public static BitmapFactory.Options decodeBounds(LibraryItem item, int pageNumber, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ZipFile zip = null;
        try {
            zip = new ZipFile(item.pagesDir());
            InputStream stream = openEntry(zip, layerName(pageNumber, false));
            if (stream != null) {
                try {
                    BitmapFactory.decodeStream(stream, null, options);
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(zip);
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            int w = options.outWidth;
            int h = options.outHeight;
            if (height > 0) {
                options.outHeight = height;
                options.outWidth = width > 0 ? width : w * height / h;
            } else if (width > 0) {
                options.outWidth = width;
                options.outHeight = h * width / w;
            }
        }
        return options;
    }

    /**
     * The layers of a page from the pages archive: [0] the background, [1] the foreground drawn
     * over it; a layer missing from the archive is null. Null when the archive can't be read.
     */
    public static Bitmap[] loadBitmaps(File pagesFile, int pageNumber) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(pagesFile);
            return new Bitmap[]{
                    decodeEntry(zip, layerName(pageNumber, false), null),
                    decodeEntry(zip, layerName(pageNumber, true), null)};
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(zip);
        }
    }

    /** An image named path in source: a file of that directory, or an entry of that archive. */
    public static Bitmap load(File source, String path) {
        if (source == null) {
            return null;
        }
        if (source.isDirectory()) {
            File file = new File(source, path);
            return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        }
        if (!source.exists()) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(source);
            return decodeEntry(zip, path, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(zip);
        }
    }

    /**
     * A page at width x height (0 for a side keeps the page's ratio): read from file when it holds
     * one, else rendered from the PDF or composed from the archive's layers, and then written to
     * file when the options ask for the cache.
     */
    public static Bitmap loadPageBitmap(File file, LibraryItem item, int pageNumber, ZipFile pagesFile,
                                        int width, int height, RenderOptions options) {
        if (file != null && file.exists() && file.length() > 0) {
            Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath(), options.bitmapOptions);
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = createPageBitmap(item, pageNumber, pagesFile, width, height, options);
        if (bitmap != null && options.useCache && file != null) {
            save(bitmap, file);
        }
        return bitmap;
    }

    /** Renders a page at width x height and writes it to file; false when nothing was written. */
    public static boolean renderPage(File file, LibraryItem item, int pageNumber, ZipFile pagesFile,
                                     int width, int height, RenderOptions options) {
        Bitmap bitmap = createPageBitmap(item, pageNumber, pagesFile, width, height, options);
        if (bitmap == null) {
            return false;
        }
        boolean saved = save(bitmap, file);
        bitmap.recycle();
        return saved;
    }

    /** Writes the thumbnail of a page to file, as {@link #renderPage} does. */
    public static boolean renderThumbnail(File file, LibraryItem item, int pageNumber, ZipFile pagesFile,
                                          int width, int height, RenderOptions options) {
        return renderPage(file, item, pageNumber, pagesFile, width, height, options);
    }

    private static Bitmap createPageBitmap(LibraryItem item, int pageNumber, ZipFile pagesFile,
                                           int width, int height, RenderOptions options) {
        if (options.renderFromPdf && options.document != null) {
            return renderPdfPage(item, options.document, pageNumber, width, height, options);
        }
        ZipFile zip = pagesFile;
        try {
            if (zip == null) {
                File pages = item.pagesDir();
                if (!pages.exists()) {
                    return null;
                }
                zip = new ZipFile(pages);
            }
            return composeLayers(zip, pageNumber, width, height, options.bitmapOptions);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zip != pagesFile) {
                close(zip);
            }
        }
    }

    private static Bitmap renderPdfPage(LibraryItem item, PdfDocument document, int pageNumber,
                                        int width, int height, RenderOptions options) {
        float pageWidth = document.getWidth(pageNumber);
        float pageHeight = document.getHeight(pageNumber);
        if (pageWidth <= 0 || pageHeight <= 0) {
            return null;
        }
        float scale;
        if (width > 0) {
            scale = width / pageWidth;
        } else if (height > 0) {
            scale = height / pageHeight;
        } else {
            scale = 1f;
        }
        int w = width > 0 ? width : Math.round(pageWidth * scale);
        int h = height > 0 ? height : Math.round(pageHeight * scale);
        Bitmap.Config config = options.bitmapOptions.inPreferredConfig != null
                ? options.bitmapOptions.inPreferredConfig : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), config);
        new Canvas(bitmap).drawColor(-1);
        int background = item.backgroundColor;
        // an RGB background gets full alpha, otherwise white is used
        if (document.renderPageToBitmapWithBackground(bitmap, pageNumber, scale, scale, background > 0 ? background - 16777216 : -1)) {
            return bitmap;
        }
        bitmap.recycle();
        return null;
    }

    private static Bitmap composeLayers(ZipFile zip, int pageNumber, int width, int height,
                                        BitmapFactory.Options options) throws IOException {
        String bgName = layerName(pageNumber, false);
        BitmapFactory.Options decode = copyOf(options);
        if (options.inSampleSize > 0) {
            decode.inSampleSize = sampleSize(zip, bgName, width, height);
        }
        Bitmap background = decodeEntry(zip, bgName, decode);
        if (background == null) {
            return null;
        }
        int w = background.getWidth();
        int h = background.getHeight();
        if (width > 0 || height > 0) {
            w = width > 0 ? width : background.getWidth() * height / background.getHeight();
            h = height > 0 ? height : background.getHeight() * width / background.getWidth();
        }
        Bitmap.Config config = background.getConfig() != null ? background.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap page = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), config);
        Canvas canvas = new Canvas(page);
        Rect target = new Rect(0, 0, page.getWidth(), page.getHeight());
        canvas.drawBitmap(background, null, target, null);
        background.recycle();
        Bitmap foreground = decodeEntry(zip, layerName(pageNumber, true), null);
        if (foreground != null) {
            canvas.drawBitmap(foreground, null, target, null);
            foreground.recycle();
        }
        return page;
    }

    /** The largest power of two that keeps the image at least width x height. */
    private static int sampleSize(ZipFile zip, String name, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream stream = openEntry(zip, name);
        if (stream == null) {
            return 1;
        }
        try {
            BitmapFactory.decodeStream(stream, null, bounds);
        } finally {
            stream.close();
        }
        int sample = 1;
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || (width <= 0 && height <= 0)) {
            return sample;
        }
        while ((width <= 0 || bounds.outWidth / (sample * 2) >= width)
                && (height <= 0 || bounds.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        return sample;
    }

    private static BitmapFactory.Options copyOf(BitmapFactory.Options options) {
        BitmapFactory.Options copy = new BitmapFactory.Options();
        copy.inPreferredConfig = options.inPreferredConfig;
        copy.inSampleSize = options.inSampleSize;
        copy.inMutable = options.inMutable;
        return copy;
    }

    private static Bitmap decodeEntry(ZipFile zip, String name, BitmapFactory.Options options) throws IOException {
        InputStream stream = openEntry(zip, name);
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    /** An entry of the archive, decrypted with the key its manifest holds; null when missing. */
    private static InputStream openEntry(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        byte[] key = AppUtils.readManifestData(zip);
        InputStream in = zip.getInputStream(entry);
        return key == null ? new BufferedInputStream(in, 64 * 1024) : new DecryptingInputStream(in, 64 * 1024, key);
    }

    private static boolean save(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void close(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
        }
    }
}
