/*
 * Decodes one page tile and hands it to its cell. It tries the extracted tile file first and falls
 * back to the zip archive. If the owning manager was released while decoding, the decoded bitmap
 * is recycled instead of being stored on the cell.
 */
package app.image.loader;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class CellLoadTask implements Runnable {

    public final PageCellManager.Cell cell;

    public CellLoadTask(PageCellManager.Cell cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        // Skips the decode entirely when the page has already been released.
        if (cell.getManager().released)
            return;
        Bitmap bitmap = null;
        try {
            bitmap = PageCellManager.Cell.decodeFromFile(cell);
            if (bitmap == null) {
                bitmap = PageCellManager.Cell.decodeFromZip(cell);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // `released` is checked again because it can change during the decode; recycling frees the
        // bitmap's pixel memory, which nothing else would reference.
        PageCellManager manager = cell.getManager();
        if (!manager.released) {
            cell.loading = false;
            if (bitmap != null) {
                cell.bitmap = bitmap;
                if (manager.listener != null && !manager.released) {
                    ((BaseRenderView.PageRenderer.CellListenerImpl) manager.listener).getRenderView().postInvalidate();
                }
            }
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
