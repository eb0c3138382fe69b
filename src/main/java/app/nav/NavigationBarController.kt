/*
 * Builds navigation bar buttons and keeps track of which one is highlighted. Subclasses fill a bar
 * in setup by calling addButton for each entry, and each button gets its title from
 * getTitleProvider. setActiveButton runs only for controllers in the main router with an attached
 * activity. It marks the button matching the requested type, or MORE when that type is a target in
 * the menu back stack, and records the last active button in activeButton.
 */
package app.nav

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.controller.BaseController
import app.logging.LogRouter
import com.bluelinelabs.conductor.Router
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile

abstract class NavigationBarController {
    var menu: BackStack? = null
    var activeButton: NavigationButtonType? = null
    @JvmField
    val titleProvider: TitleProvider = DefaultTitleProvider()

    fun addButton(navTitle: Int, name: NavigationButtonType, context: Context?, navigationBar: ViewGroup,
                  icon: Int, iconActive: Int, iconDropTarget: Int, onClickListener: View.OnClickListener?) {

        // Only ACCOUNTS_TABLET gets the profile variant, and only that path requires a non-null
        // context.
        val button = if (name == NavigationButtonType.ACCOUNTS_TABLET)
            NavigationBarButtonProfile(context!!, null)
        else
            NavigationBarButton(context, null)

        // The vertical flag is true only when the bar is a LinearLayout laid out vertically. Any
        // other ViewGroup is treated as horizontal.
        button.configure(navTitle, name, icon, iconActive, iconDropTarget,
                navigationBar is LinearLayout && navigationBar.orientation == LinearLayout.VERTICAL, onClickListener, getTitleProvider())
        navigationBar.addView(button)
    }

    abstract fun setup(parent: Router, mainRouter: Router, context: Context, viewContainer: ViewGroup)

    open val isEnabled: Boolean
        get() = true

    open fun getTitleProvider(): TitleProvider {
        return titleProvider
    }

    fun setActiveButton(controller: BaseController, buttonName: NavigationButtonType) {
        // Controllers pushed on a router other than the main one leave the highlight unchanged.
        if (controller.router == null || controller.router != controller.mainRouter) return
        if (controller.activity == null) {
            LogRouter.broadcast.log("setNavigationButtonActive", "View controller is not attached to activity")
            return
        }
        val navigationBar = controller.activity!!.findViewById<ViewGroup>(R.id.navigation_bar)
        if (navigationBar == null) {
            LogRouter.broadcast.log("setNavigationButtonActive", "Cannot find navigationBar")
            return
        }
        var isInMenu = false
        // Each menu entry is checked, and a single matching target is enough to set the flag.
        if (menu != null) for (entry in menu!!.entries) {
            if (entry.target == buttonName) {
                isInMenu = true
            }
        }
        // Every child of the bar is cast to NavigationBarButton, so a child of any other type
        // throws.
        for (i in 0 until navigationBar.childCount) {
            val btn = navigationBar.getChildAt(i) as NavigationBarButton
            // For example, if SETTINGS is requested and the menu has an entry targeting SETTINGS,
            // MORE becomes active along with any SETTINGS button.
            btn.setActive(btn.navItem == buttonName || isInMenu && btn.navItem == NavigationButtonType.MORE)
            // activeButton keeps the last active child. If no child is active, it keeps its
            // previous value.
            if (btn.active) {
                activeButton = btn.navItem
            }
        }
    }

    interface TitleProvider {
        fun getTitle(buttonType: NavigationButtonType): String
    }

    enum class NavigationButtonType {
        HOME, MY_LIBRARY, MORE, LOCAL_STORE, BOOKMARKS, BOOKMARKS_ANON, HOTSPOT_MAP, ACCOUNTS, ACCOUNTS_TABLET, SETTINGS, ABOUT, BLOG, HELP_CENTER, SIGNIN, EXIT
    }

    /**
     * The when covers every enum constant without an else branch, so adding a NavigationButtonType
     * requires a title here.
     */
    class DefaultTitleProvider: TitleProvider {
        override fun getTitle(buttonType: NavigationButtonType): String {
            return when (buttonType) {
                NavigationButtonType.HOME -> "For You"
                NavigationButtonType.MY_LIBRARY -> "Downloaded"
                NavigationButtonType.MORE -> "More"
                NavigationButtonType.LOCAL_STORE -> "Browse"
                NavigationButtonType.BOOKMARKS, NavigationButtonType.BOOKMARKS_ANON -> "Bookmarks"
                NavigationButtonType.HOTSPOT_MAP -> "Hotspot Map"
                NavigationButtonType.ACCOUNTS,
                NavigationButtonType.ACCOUNTS_TABLET -> "Accounts"
                NavigationButtonType.SETTINGS -> "Settings"
                NavigationButtonType.ABOUT -> "About"
                NavigationButtonType.BLOG -> "Blog"
                NavigationButtonType.HELP_CENTER -> "Help Center"
                NavigationButtonType.SIGNIN -> "Sign in"
                NavigationButtonType.EXIT -> "Exit"
            }
        }
    }
}
