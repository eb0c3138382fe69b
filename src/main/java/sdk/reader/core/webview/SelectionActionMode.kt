package sdk.reader.core.webview

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Action mode of a text selection in the reader's web view: it shows the selection menu that the
 * system builds and handles no item itself.
 */
class SelectionActionMode : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
    }
}
