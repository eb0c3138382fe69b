/*
 * Drives the settings screen by placing fragments into the activity's support FragmentManager
 * rather than into a child router. On attach it marks the navigation bar's settings button active
 * when one exists. If neither fragment container shows a fragment, it fills them: a single
 * SettingsFragment2 when the inflated layout has no menu pane, otherwise a SettingsMenuFragment
 * plus a content fragment. The menu reports picks through onSectionSelected, which swaps the
 * content fragment and records the section in args for the next attach. onCreateView recomputes
 * the shared sectionIds list from session flags, and onDestroyView removes both fragments before
 * the view goes away.
 */
package app.controller

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.controller.SettingsController.Companion.sectionIds
import app.di.AppContainer
import app.nav.NavigationBarController
import app.settings.AboutSettingsFragment
import app.settings.DebugSettingsFragment
import app.settings.HotspotSettingsFragment
import app.settings.InformationFragment
import app.settings.ReadingSettingsFragment
import app.settings.SettingsFragment
import app.settings.SettingsFragment2
import app.settings.SettingsMenuFragment
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.NavigationBarButton

class SettingsController(bundle: Bundle? = null) : BaseController(bundle),
    SettingsMenuFragment.OnMenuSectionSelectedListener {

    var toolbar: Toolbar? = null
    companion object {

        /**
         * Shared by every instance: onCreateView only reassigns it under certain flags, so
         * otherwise it keeps whatever an earlier call left, including an appended 6.
         */
        @JvmField
        var sectionIds = intArrayOf(1, 2, 3, 4, 5)
    }

    /**
     * Activity-scoped, so fragments added here outlive this controller's view unless they are
     * removed in onDestroyView.
     */
    val settingsFragmentManager: FragmentManager
        get() = (activity as AppCompatActivity).supportFragmentManager

    fun updateToolbarVisibility() {
        val hideToolbar = args.getBoolean("hideToolbar", false)
        toolbar?.let { it.isVisible = !hideToolbar }
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppContainer.getInstance().documentStore.runPendingAction(activity, requestCode)
    }

    @Override
    override fun onAttach(view: View) {

        val navBarController = AppContainer.getInstance().navigationBarController
        val buttonType = NavigationBarController.NavigationButtonType.SETTINGS
        // First checks the controller's menu entries, then falls back to scanning the
        // navigation_bar views for a button bound to SETTINGS; the button is only marked active
        // when one of the two finds it.
        var bottomNavBarContainsSettingsButton: Boolean = navBarController.menu?.entries?.any { it.target == buttonType } ?: false

        if (!bottomNavBarContainsSettingsButton) {

            var navBarFooterLayout =
                activity!!.findViewById<ViewGroup>(R.id.navigation_bar)
            var i = 0

            while (i < navBarFooterLayout.childCount) {

                val view = navBarFooterLayout.getChildAt(i)

                if ((view as NavigationBarButton)?.navItem == buttonType) {
                    bottomNavBarContainsSettingsButton = true
                    break
                }

                i++
            }
        }

        if (bottomNavBarContainsSettingsButton) {
            navBarController.setActiveButton(this, buttonType)
        }

        super.onAttach(view)

        val fragmentManager = settingsFragmentManager

        val section1Present =
            fragmentManager.findFragmentById(R.id.settings_fragment_container)?.isVisible ?: false
        val section2Present =
            fragmentManager.findFragmentById(R.id.settings_fragment_menu)?.isVisible ?: false

        // Visible fragments in either container mean they survived a previous attach, so they are
        // kept and only the menu's listener is re-pointed at this instance.
        if (!section1Present && !section2Present) {
            val newFm = settingsFragmentManager

            // A layout without the menu pane is the single-pane form, which gets one
            // SettingsFragment2 in the content container.
            if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                val ft1 = newFm.beginTransaction()
                ft1.replace(R.id.settings_fragment_container, SettingsFragment2())
                ft1.commit()
            } else {
                val ft = newFm.beginTransaction()
                // open_section is 1-based while the menu takes a 0-based position: the default 1
                // selects index 0, and a stored 5 selects index 4.
                val fragmentPosition = args.getInt("open_section", 1)
                ft.replace(
                    R.id.settings_fragment_menu,
                    SettingsMenuFragment().also {
                        it.setInitialPosition(fragmentPosition - 1)
                        it.setListener(this)
                    }
                )
                ft.replace(R.id.settings_fragment_container, SettingsFragment())

                ft.commit()
            }

            // Runs the commit now so findFragmentById sees the new fragments immediately instead
            // of after a later main-loop pass.
            newFm.executePendingTransactions()
        } else {
            (settingsFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment)?.setListener(
                this
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val instanceId = instanceId
        val view = inflater.inflate(R.layout.pr_settings, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        updateToolbarVisibility()
        toolbar?.setNavigationOnClickListener(BackClickListener(this))

        val sl = AppContainer.getInstance().sessionManager

        // Example: with hotspots off and info on the list becomes [1,2,4,5], and with info off it
        // becomes [1,2,5]; section 3 is dropped in both cases.
        if (!sl.featureFlags.isHotspotsEnable) {
            sectionIds =
                if (sl.settingsOption.isInfoEnabled) intArrayOf(1, 2, 4, 5)
                else intArrayOf(1, 2, 5)
        }

        val appMode = sl.appMode
        // SDK mode and smart editions override the previous step regardless of the hotspot flag,
        // leaving at most sections 1, 2 and 4 before the debug append.
        if (appMode.isSdkMode || appMode.isSmartEdition) {
            sectionIds = if (sl.settingsOption.isInfoEnabled) {
                intArrayOf(1, 2, 4)
            } else {
                intArrayOf(1, 2)
            }
        }

        // && binds tighter than ||, so this reads as (info enabled and InformationFragment
        // initialised) or debug mode.
        if (sl.settingsOption.isInfoEnabled && InformationFragment.isInitialized || AppContainer.getInstance().settings.isDebugMode()) {
            // Appends the debug section (6) once.
            if (sectionIds[sectionIds.size - 1] != 6) {
                // copyOf pads with 0, which set then replaces: [1,2,5] becomes [1,2,5,0] and then
                // [1,2,5,6].
                sectionIds = sectionIds.copyOf(sectionIds.size + 1).apply { set(size - 1, 6) }
            }
        }

        return view
    }

    @Override
    override fun onDestroyView(view: View) {
        val fragmentManager = settingsFragmentManager

        val section1 = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val section2 = fragmentManager.findFragmentById(R.id.settings_fragment_menu)

        if (section1 != null || section2 != null) {
            val fragmentTransaction = settingsFragmentManager.beginTransaction()

            if (section1 != null) {
                fragmentTransaction.remove(section1)
            }

            if (section2 != null) {
                fragmentTransaction.remove(section2)
            }

            // State loss is allowed because the view may be torn down after the activity saved its
            // state, and the transaction runs at once so the containers are empty before super
            // destroys the view.
            fragmentTransaction.commitAllowingStateLoss()
            settingsFragmentManager.executePendingTransactions()
        }

        super.onDestroyView(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val act = activity
        // Only results that include fine location are handled; below API 23 the permission counts
        // as granted at install time, so that case also goes on to
        // documentStore.requestLocationPermission.
        if (act != null && permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                act.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Permission denied
            } else {
                AppContainer.getInstance().documentStore.requestLocationPermission(activity, 22001, null)
            }
        }
    }

    @Override
    override fun onSectionSelected(position: Int) {
        // Positions follow the section ids 1 to 6; any other value yields no fragment but is still
        // stored as open_section.
        val fragment: Fragment? = when (position) {
            1 -> SettingsFragment()
            2 -> ReadingSettingsFragment()
            3 -> HotspotSettingsFragment()
            4 -> InformationFragment()
            5 -> AboutSettingsFragment()
            6 -> DebugSettingsFragment()
            else -> null
        }

        // Stored in args so that the next attach which rebuilds the fragments opens the menu at
        // this section.
        args.putInt("open_section", position)

        if (fragment != null) {
            val fm1 = settingsFragmentManager
            // With a null name and no flags this pops only the top back stack entry,
            // asynchronously, before the content fragment is replaced without being added to the
            // back stack.
            fm1.popBackStack(null, 0)
            val newTransaction = fm1.beginTransaction()
            newTransaction.replace(R.id.settings_fragment_container, fragment)
            newTransaction.commitAllowingStateLoss()
        }

    }
}
