/*
 * Wraps a handle to a native PDF engine and renders its pages into Android bitmaps. The static
 * initializer loads the native library, registers fallback fonts and records whether all of that
 * succeeded. The constructors open a document and store the returned handle in m_nativePdfDoc;
 * which native open call is used depends on the library item's encryption type. Render methods are
 * synchronized, return false while the handle is 0, and subtract mStartPageOffset from the
 * caller's page number before calling native code. requestRelease marks the object released, stops
 * any render in progress, then frees the native document.
 */
package ep.odyssey;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;

import app.issue.download.LibraryItem;
import app.resources.download.ResourceSource;
import app.di.AppContainer;

import java.io.File;

public class PdfDocument {

    private static final long RENDER_TIMEOUT_MS = 100 * 1000L;
    /**
     * Stays false unless every step of the static initializer completes; isPDFSupported reports
     * it.
     */
    private static boolean IS_SUPPORTED = false;

    /**
     * Native document handle returned by one of the createNativePdfDoc calls; 0 means no document
     * is open, and each render method checks for it.
     */
    public long m_nativePdfDoc = 0;
    /**
     * Set together with m_bitmapScaleDownThreshold through setBitmapScaleDown.
     */
    public boolean m_isUseBitmapScaleDown = false;
    public float m_bitmapScaleDownThreshold = 0.7f;

    /**
     * The annotation and text-field settings below are changed only through their setters.
     */
    private boolean m_isRenderAnnotation = false;
    private boolean m_isReplaceTextField = false;
    private String m_textFieldTitle = "PD_CUSTOMERINFO_0";
    private String m_textFieldText = "NOT FOR SALE. PRINTED BY PAPERHOUSE. ALL RIGHTS RESERVED";

    /**
     * Absolute path of the file given to the constructor, or the raw path string in the password
     * constructor.
     */
    private final String mPdfPath;
    /**
     * Set by requestRelease and never cleared.
     */
    private boolean mIsReleased;
    /**
     * Subtracted from every page number before it reaches native code: with offset 1, page 5
     * becomes native page 4.
     */
    private int mStartPageOffset = 0;


    static {
        // Any Throwable, such as a failure to load the library, is caught so the class still loads
        // and IS_SUPPORTED stays false.
        try {
            // reading the field makes sure Encryption is initialized first
            int encryptionInit = Encryption.initMarker;
            // The library must be loaded before initFields and addFontFallBack, both native, can
            // be called.
            System.loadLibrary("odyssey");
            initFields();

            addFallbackFonts();


            // Reached only when the library load, field setup and font registration all returned
            // without throwing.
            IS_SUPPORTED = true;
        } catch (Throwable t) {
            t.printStackTrace();
            IS_SUPPORTED = false;
        }
    }

    /**
     * Registers one fallback font file for four character collections, and only when that file
     * exists on disk. The boolean result of each addFontFallBack call is ignored.
     */
    private static void addFallbackFonts() {
        // The trailing slash lets relative file names be appended directly.
        String fontDir = ResourceSource.pdfFontsSource.getDirectory().getAbsolutePath() + "/";
        String pathToDroidSans = fontDir + "fallback/DroidSansFallback.ttf";
        if (new File(pathToDroidSans).exists()) {
            addFontFallBack("Adobe-CNS1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Japan1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-GB1", fontDir + "fallback/DroidSansFallback.ttf");
            addFontFallBack("Adobe-Korea1", fontDir + "fallback/DroidSansFallback.ttf");
        }
    }

    private static native void initFields();
    private static native boolean addFontFallBack(String cid, String filepath);

    /**
     * Delegates to the File constructor, using the item's own pdfDir as the file.
     */
    public PdfDocument(LibraryItem libraryItem, int versionKey, String titleId, String userId) {
         this(libraryItem.pdfDir(), libraryItem, versionKey, titleId, userId);
    }

    public PdfDocument(File file, LibraryItem libraryItem, int versionKey, String titleId, String userId) {
        mPdfPath = file.getAbsolutePath();
        try {
            // Type 0 opens the document without any key.
            if (libraryItem.encType == 0) {
                m_nativePdfDoc =
                        createNativePdfDoc(mPdfPath, ResourceSource.pdfFontsSource.getDirectory().getAbsolutePath() + "/");
            } else if (libraryItem.encType == 1) {
                byte[] key = Encryption.password(libraryItem.encryptionKey,
                        versionKey, titleId, userId, libraryItem.getIssueId());
                // A null key becomes an empty array, so the String conversion below never receives
                // null.
                if (key == null) {
                    key = new byte[]{};
                }
                // Converts the bytes with the platform default charset.
                String pdfKey = new String(key);
                m_nativePdfDoc = createNativePdfDocWithPassword(
                        mPdfPath, pdfKey, pdfKey, ResourceSource.pdfFontsSource.getDirectory().getAbsolutePath() + "/");
            } else {
                // Any other type decrypts raw key bytes and passes them to native code as a file
                // key.
                byte[] key = Encryption.decrypt(libraryItem.encryptionKey, versionKey, titleId, userId);
                if (key == null) {
                    key = new byte[] {};
                }

                m_nativePdfDoc = createNativePdfDocWithFileKey(
                        mPdfPath, ResourceSource.pdfFontsSource.getDirectory().getAbsolutePath() + "/", key);
            }
        } catch (Throwable t) {
            // Reports the failure with the path, encryption type, title and the cause's message,
            // then rethrows the original Throwable. Because the assignment never completed,
            // m_nativePdfDoc keeps its initial value of 0.
            AppContainer.getInstance().remoteConfig.report(
                    new PdfRenderException(new StringBuilder()
                            .append("Unable to open ")
                            .append(mPdfPath)
                            .append(" EncryptionType=")
                            .append(libraryItem.encType)
                            .append(" title=")
                            .append(libraryItem.getTitle())
                            .append(" ")
                            .append(t.getMessage())
                            .toString()));
            throw t;
        }
    }

    /**
     * Opens a document with the same password as user and owner password. Unlike the other
     * constructor, a failure here is not reported before it propagates.
     */
    public PdfDocument(String pdfPath, String password) {
        mPdfPath = pdfPath;

        m_nativePdfDoc = createNativePdfDocWithPassword(
                pdfPath, password, password, ResourceSource.pdfFontsSource.getDirectory().getAbsolutePath() + "/");
    }

    public static boolean isPDFSupported() {
        return IS_SUPPORTED;
    }

    private native long createNativePdfDocWithPassword(String pdfPath, String user, String owner, String fontDir);
    private native long createNativePdfDocWithFileKey(String pdfPath, String fontDir, byte[] key);
    private native long createNativePdfDoc(String pdfPath, String fontDir);
    private native void releaseNativePdfDoc();
    private native void setMapFilePath(String mapFilePath);
    public native int getPageCount();
    private native boolean renderSlice(Bitmap bitmapSlice, int pageNumber, int left, int top,
                                    int imageWidth, int imageHeight, float scale, float zoom);
    private native boolean renderSliceWithBackground(Bitmap bitmapSlice, int pageNumber, int left, int top,
                                     int imageWidth, int imageHeight, float scale, float zoom, int backgroundColor);
    private native boolean renderPage(Bitmap bitmap, int pageNumber, float scale, float zoom);
    private native boolean renderPageWithBackground(Bitmap bitmap, int pageNumber, float scale, float zoom, int backgroundColor);
    private native float getPageHeight(int pageNumber);
    private native float getPageWidth(int pageNumber);
    private native void stopRender();

    /**
     * Adjusts the page number by mStartPageOffset in the same way the render methods do.
     */
    public float getHeight(int pageNumber) {
        final float val = getPageHeight(pageNumber - mStartPageOffset);
        return val;
    }

    public String getPdfPath() {
        return mPdfPath;
    }

    public float getWidth(int pageNumber) {
        return getPageWidth(pageNumber - mStartPageOffset);
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Renders a rectangle of the page into bm. Being synchronized, it runs one render at a time
     * per document alongside the other synchronized render methods.
     */
    public synchronized boolean renderPageSliceToBitmap(
            Bitmap bm,
            int pageNo,
            int left,
            int top,
            int imageWidth,
            int imageHeight,
            float scale,
            float zoom
    ) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        // The start time goes to logSlowMethod in the finally block, which runs after both a
        // normal return and an exception.
        long t = System.currentTimeMillis();

        try {
            return renderSlice(bm, pageNo - mStartPageOffset, left, top, imageWidth, imageHeight, scale, zoom);
        } finally {
            logSlowMethod("renderSlice", t, pageNo);
        }
    }

    public synchronized boolean renderPageSliceToBitmapWithBackground(
            Bitmap bm,
            int pageNo,
            int left,
            int top,
            int imageWidth,
            int imageHeight,
            float scale,
            float zoom,
            int backgroundColor
    ) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        long t = System.currentTimeMillis();

        try {
            return renderSliceWithBackground(bm, pageNo - mStartPageOffset, left, top, imageWidth, imageHeight, scale, zoom, backgroundColor);
        } finally {
            logSlowMethod("renderSliceWithBackground", t, pageNo);
        }
    }

    /**
     * Renders the whole page; it follows the same handle check, offset and timing steps as the
     * slice methods.
     */
    public synchronized boolean renderPageToBitmap(Bitmap bitmap, int pageNumber, float scale, float zoom) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        long t = System.currentTimeMillis();

        try {
            return renderPage(bitmap, pageNumber - mStartPageOffset, scale, zoom);
        } finally {
            logSlowMethod("renderPage", t, pageNumber);
        }
    }

    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmap, int pageNumber, float scale, float zoom, int backgroundColor) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        long t = System.currentTimeMillis();

        try {


            return renderPageWithBackground(bitmap, pageNumber - mStartPageOffset, scale, zoom, backgroundColor);
        } finally {
            logSlowMethod("renderPageWithBackground", t, pageNumber);
        }
    }

    private void logSlowMethod(String methodName, long t, int pageNo) {
    }

    /**
     * Not synchronized, so it does not wait for a render holding the lock. It stops rendering
     * before it frees the native document.
     */
    public void requestRelease() {
        mIsReleased = true;
        stopRenderBitmap();
        release();
    }

    private void release() {
        releaseNativePdfDoc();
    }

    /**
     * Stores both scale-down values together.
     */
    public void setBitmapScaleDown(boolean isUse, float threshold) {
        m_isUseBitmapScaleDown = isUse;
        m_bitmapScaleDownThreshold = threshold;
    }

    public void setIsRenderAnnotation(boolean isRenderAnnotation) {
        m_isRenderAnnotation = isRenderAnnotation;
    }

    public void setIsRenderTextField(boolean isRenderTextField) {
        m_isReplaceTextField = isRenderTextField;
    }

    /**
     * Affects every later size query and render call.
     */
    public void setStartPageOffset(int offset) {
        mStartPageOffset = offset;
    }

    public void setTextFieldText(String fieldText) {
        m_textFieldText = fieldText;
    }

    public void setTextFieldTitle(String fieldTitle) {
        m_textFieldTitle = fieldTitle;
    }

    public void stopRenderBitmap() {
        stopRender();
    }

    /**
     * Unchecked exception; the File constructor builds one to report a failed open.
     */
    public static class PdfRenderException extends RuntimeException {
        public PdfRenderException(String message) {
            super(message);
        }
    }
}
