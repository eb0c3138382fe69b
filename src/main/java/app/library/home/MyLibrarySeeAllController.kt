/*
 * Shows the full My Library list under a collapsing app bar, with a menu for editing and cleanup.
 * onCreateView gets MyLibraryViewModel from this controller's view model store, reads the title
 * dimensions, inflates the layout and gives the model to the toolbar actions view and the
 * downloads view. The model's editingSubject feeds ToolbarVisibilityConsumer, so turning edit mode
 * on from the menu shows the edit toolbar. The menu button builds a ContextMenuPopup whose two
 * items go to EditMenuItemListener, which either turns editing on or opens a dialog for the auto
 * cleanup setting. The nested handlers reach model through the controller, so they need
 * onCreateView to have run first.
 */
package app.library.home

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.catalog.presenter.MyLibraryViewModel
import app.controller.BaseArticleController
import app.di.AppContainer
import app.nav.NavigationBarController
import app.settings.SettingsFragment
import app.ui.menu.MenuItem2
import app.ui.menu.RadioMenuAdapter
import app.view.util.AppUtils
import app.ui.misc.ContextMenuPopup
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import io.reactivex.functions.Consumer

class MyLibrarySeeAllController : BaseArticleController() {

    /**
     * Used to update toolbar on drag events.
     */
    private var titleSmallSize = 12f
    /**
     * These defaults are replaced in onCreateView by dimension resources, which are in pixels, to
     * match the COMPLEX_UNIT_PX size set during the collapse animation.
     */
    private var titleLargeSize = 20f
    /**
     * Horizontal shift in pixels applied to the title when the app bar is fully collapsed.
     */
    private var titleOffsetX = 48f

    /**
     * Null until onCreateView runs; later uses dereference it with !! and throw if it is read
     * earlier.
     */
    var model: MyLibraryViewModel? = null

    override fun onAttach(view: View) {
        // Marks the My Library navigation button as active for this controller before the base
        // attach logic runs.
        AppContainer.getInstance().navigationBarController.setActiveButton(this, NavigationBarController.NavigationButtonType.MY_LIBRARY)
        super.onAttach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Scoped to this controller's viewModelStore, so the same instance comes back for as long
        // as that store lives; activity!! throws if the controller is not attached.
        model = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(MyLibraryViewModel::class.java)

        titleSmallSize = activity!!.resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeSize = activity!!.resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = activity!!.resources.getDimension(R.dimen.publications_title_offset_x)

        val view = inflater.inflate(R.layout.viewcontroller_mylibrary_see_all, container, false).also {
            // Every emission of the editing flag shows or hides the edit toolbar, and the
            // subscription is kept in subscription with the controller's others.
            subscription.add(model!!.editingSubject
                    .subscribe(ToolbarVisibilityConsumer(it)))

            (it.findViewById<ToolbarActionsView>(R.id.toolbar)).bindModel(model!!)

            // The back arrow appears only when the OEM build parameters don't hide it; passing
            // null leaves the toolbar with no navigation icon.
            val d = if (!AppContainer.getInstance().sessionManager.oemBuildParams.hideBackButton) {
                it.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null)
            } else null
            it.findViewById<Toolbar>(R.id.main_toolbar).setNavigationIcon(d)
            it.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener { view -> router.popCurrentController() }

            it.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                    val totalHeight = layout.totalScrollRange

                    // progress runs from 0 when expanded to 1 when fully collapsed, and stays 0
                    // when the bar can't scroll, which avoids dividing by zero.
                    val progress = if (totalHeight != 0) {
                        Math.abs(verticalOffset.toFloat() / totalHeight).toFloat()
                    } else {
                        0f
                    }

                    val title = layout.findViewById<TextView>(R.id.toolbar_title)

                    if (title.visibility == View.VISIBLE) {
                        // With progress 0.5, small size 12 and large size 20, the title moves half
                        // of titleOffsetX and its size is (20 - 12) * 0.5 + 12 = 16 px.
                        title.translationX = progress * titleOffsetX
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (titleLargeSize - titleSmallSize) * (1 - progress) +
                                titleSmallSize)
                    }
                }
            })

            it.findViewById<View>(R.id.menu).setOnClickListener(EditMenuClickListener(it, this))

            (it.findViewById<DownloadedView>(R.id.downloads_view)).showPublications(model!!)
        }

        return view
    }

    /**
     * Shows the edit toolbar while edit mode is on.
     */
    class ToolbarVisibilityConsumer constructor(private val v: View) : Consumer<Boolean> {
        /**
         * Looks the toolbar up by id on the root view for each emission.
         */
        override fun accept(editControlsEnabled: Boolean) {
            v.findViewById<ToolbarActionsView>(R.id.toolbar).visibility =
                    if (editControlsEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the context menu with the edit and cleanup items.
     */
    class EditMenuClickListener constructor(private val view: View, val controller: MyLibrarySeeAllController) : View.OnClickListener {
        /**
         * Builds a new popup on every click; the first item's listener is created with mode 0
         * (edit) and the second with mode 1 (cleanup), matching the cases in EditMenuItemListener.
         */
        override fun onClick(v2: View) {
            val deleteMenu =
                    ContextMenuPopup.create(view.context)
            val menuItems = mutableListOf<MenuItem2>()
            menuItems.add(MenuItem2(0, R.drawable.i_edit_dark, view.context.getString(R.string.edit), null, EditMenuItemListener(0, this, deleteMenu)).also {
                it.layoutRes = R.layout.menu_list_item_light
            })
            menuItems.add(MenuItem2(0, R.drawable.am_removeissues, view
                    .context.getString(R.string.pref_cleanup), null, false, EditMenuItemListener(1, this, deleteMenu)).also {
                val settings = AppContainer.getInstance().settings
                val backIssuesLimit = settings.getAutoCleanup()

                // An auto cleanup value of -1 shows the "never" label; any other value, for
                // example 5, is formatted into the keep back issues text.
                it.count = if (backIssuesLimit == -1) {
                    view.context.getString(R.string.cleanup_never)
                } else view.context.getString(R.string.keep_back_issues, backIssuesLimit)

                it.layoutRes = R.layout.menu_list_item_light
            })

            deleteMenu.setAdapter(RadioMenuAdapter(view.context, menuItems))
            deleteMenu.anchorView = view.findViewById<View>(R.id.menu)
            // The offset is 16 dp converted to pixels, and the popup is anchored to the menu
            // button.
            deleteMenu.setOffset(AppUtils.dpToPixels(16))
            deleteMenu.show()
        }
    }
}

/**
 * Click on menu item listener.
 */
class EditMenuItemListener constructor(private val mode: Int, private val owner: MyLibrarySeeAllController.EditMenuClickListener, private val popup: ContextMenuPopup) : MenuItem2.ItemClickListener {
    /**
     * Only modes 0 and 1 are handled; any other mode throws IllegalStateException.
     */
    override fun onItemClick(v: View, item: MenuItem2, position: Int) {
        when (mode) {
            0 -> {
                onToggleEditMode()
            }
            1 -> {
                onCleanUp()
            }
            else -> {
                throw IllegalStateException()
            }
        }

    }

    /**
     * Shows cleanup dialog with library-wide auto cleanup options.
     */
    private fun onCleanUp() {
        // The popup is dismissed first, so it closes even when the dialog can't be shown.
        popup.dismiss()

        val activity = owner.controller.activity
        if (activity == null) {
            return
        }

        val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert)
        builder.setTitle(R.string.pref_cleanup)

        val options = SettingsFragment.CleanupOptions()

        val settings = AppContainer.getInstance().settings
        builder.setSingleChoiceItems(options
                .labels, options.indexForDays(settings.getAutoCleanup()), UserSettingChoiceListener(options))
        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE)
        builder.show()
    }

    /**
     * Enables edit mode in library.
     */
    private fun onToggleEditMode() {
        popup.dismiss()

        val mode = owner.controller.model!!
        // Sets the flag and then pushes true into editingSubject, which ToolbarVisibilityConsumer
        // observes to show the edit toolbar.
        mode.editing = true
        mode.editingSubject.onNext(true)

        if (!mode.editing) {
            mode.selectedItems.clear()
        }
    }
}
