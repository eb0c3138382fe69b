/*
 * Produces a table-of-contents thumbnail for one page of an issue and passes it to the binding. A
 * prepared image file is decoded when present. Otherwise the page is rendered from the PDF, using
 * the open document if one was given, or else the issue's pages archive opened as a zip and closed
 * afterwards. Without a layout nothing is loaded, and showBitmap ignores the null result.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.PageRect;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class PdfPageThumbnailTask extends BitmapTask {

    public final Integer pageIndex;
    public final LibraryItem issue;
    public final int thumbWidth;
    public final PdfDocument document;

    public PdfPageThumbnailTask(PdfDocument document, ImageView imageView, LibraryItem issue, int pageIndex, int widthDp) {
        super("LoadPageThumbnailTask");

        // The page index, boxed to Integer, is the view tag, so reusing the view for another page
        // stops this task from displaying.
        binding.bind(imageView, pageIndex, true);

        this.pageIndex = pageIndex;
        this.issue = issue;
        this.thumbWidth = widthDp;

        this.document = document;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        IssueLayout layout = issue.issueContent != null ? issue.issueContent : IssueLayout.loadLayout(issue);
        ZipFile issueFile = null;
        File file;
        int w;
        int h;

        if (layout != null) {
            file = issue.pageImageFile("thumbnail_toc", true, pageIndex, 0, 0);
            // The other file variant is tried only when there is no open document to render from.
            if (document == null && !file.exists()) {
                file = issue.pageImageFile("thumbnail_toc", false, pageIndex, 0, 0);
            }

            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                w = thumbWidth;
                PageRect rect = layout.getPage(pageIndex).bounds;
                // Keeps the page's aspect ratio with integer division; width 120 on a page of 800
                // by 1200 gives 120*1200/800 = 180.
                h = w * rect.height / rect.width;

                final BitmapLoader.RenderOptions options = new BitmapLoader.RenderOptions();
                options.renderFromPdf = true;

                try {
                    // without an open document the page is read from the issue archive
                    if (( options.document = document) == null) {
                        issueFile = new ZipFile(issue.pagesDir());
                    }
                    bitmap = BitmapLoader.loadPageBitmap(file, issue, pageIndex, issueFile, w, h, options);
                } catch (Throwable e) {
                    e.printStackTrace();

                } finally {
                    if (issueFile != null) {
                        try {
                            issueFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        binding.showBitmap(bitmap);
    }

}
