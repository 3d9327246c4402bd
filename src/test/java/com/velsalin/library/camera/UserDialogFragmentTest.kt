/*
 * Drives the user sheet opened from tvSwitchChannel on the account tab. The sheet shows the
 * signed-in user's name and channel, its business and channel fields open
 * SearchBottomSheetFragment pickers, and log out leads to LoginActivity with no credential left.
 * The pick helper clicks a field, finds the search sheet, and types a name. It then moves the main
 * looper forward while laying the list out, clicks the first row once that row starts with the
 * name, and waits for the sheet to be removed. Each pick changes Api.currentChannel: c503 after
 * Cedar & Nook, c501 after Harbor Goods, c502 after Harbor Goods Outlet.
 */
package com.velsalin.library.camera

import android.view.View
import android.widget.TextView
import com.velsalin.library.auth.activity.LoginActivity
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.activity.home.capture.UserDialogFragment
import com.velsalin.library.camera.activity.home.selection.SearchBottomSheetFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserDialogFragmentTest {

    private fun pick(sheet: UserDialogFragment, field: View, name: String) {
        field.performClick()
        lateinit var search: SearchBottomSheetFragment
        waitFor {
            (sheet.parentFragmentManager.fragments.lastOrNull { it is SearchBottomSheetFragment && it.isAdded } as? SearchBottomSheetFragment)
                ?.also { search = it }?.view != null
        }
        val list = search.binding.searchList
        search.binding.searchInput.setText(name)
        // The search field is debounced (300 ms): the clock moves on while waiting.
        waitFor {
            // Each check moves the clock 100 ms, so the 300 ms debounce has passed after three
            // checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Measuring and laying out binds the rows, so that position 0 can have a holder.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (list.findViewHolderForAdapterPosition(0)?.itemView as TextView?)?.text?.startsWith(name) == true
        }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waiting for removal keeps the next pick from finding this sheet.
        waitFor { !search.isAdded }
    }

    @Test
    fun theSheetShowsTheUserPicksABusinessAndLogsOut() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_account
            waitFor { home.findViewById<View>(R.id.tvSwitchChannel).visibility == View.VISIBLE }
            home.findViewById<View>(R.id.tvSwitchChannel).performClick()
            lateinit var sheet: UserDialogFragment
            waitFor { (home.supportFragmentManager.findFragmentByTag("user_info") as? UserDialogFragment)?.also { sheet = it }?.view != null }
            // The name and channel are filled in after the sheet opens, so the test waits for
            // them.
            waitFor { sheet.binding.username.text == "Alex Rivera" && sheet.binding.selectedChannel.text == "Harbor Goods Live" }

            // The pickers search the user's businesses and the business's channels on the server; a pick becomes current,
            // and another business brings its first channel.
            pick(sheet, sheet.binding.selectedBusiness, "Cedar & Nook")
            // Choosing another business also switches to its first channel, c503.
            waitFor { Api.currentChannel?.id == "c503" && sheet.binding.selectedChannel.text == "Cedar & Nook Kitchen" }
            pick(sheet, sheet.binding.selectedBusiness, "Harbor Goods")
            waitFor { Api.currentChannel?.id == "c501" }
            pick(sheet, sheet.binding.selectedChannel, "Harbor Goods Outlet")
            waitFor { Api.currentChannel?.id == "c502" && sheet.binding.selectedChannel.text == "Harbor Goods Outlet" }

            sheet.binding.logOut.performClick()
            waitFor { shadowOf(start.app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
            // Logging out clears Api.credential.
            assertNull(Api.credential)
        } finally {
            start.server.shutdown()
        }
    }
}
