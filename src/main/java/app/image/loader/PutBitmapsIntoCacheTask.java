package app.image.loader;

import app.dialog.TaskExecutor;

/**
 * Copies every tile of a page from its zoom archive into the tile folder (Cell.saveToFile), so
 * cells later decode from files; stops once the page is released or the task is cancelled.
 */
public class PutBitmapsIntoCacheTask extends TaskExecutor.CancelableTask {
    public final PageCellManager manager;

    public PutBitmapsIntoCacheTask(PageCellManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        for (PageCellManager.Cell[] row : manager.cells) {
            for (PageCellManager.Cell cell : row) {
                if (manager.released || isCancelled()) {
                    return;
                }
                PageCellManager.Cell.saveToFile(cell);
            }
        }
    }
}
