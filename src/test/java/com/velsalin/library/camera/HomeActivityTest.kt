/*
 * Checks HomeActivity after sign-in: the bottom navigation's tabs and back behaviour, push
 * registration, and the minimum-version prompt. Each test builds its own HomeStart and shuts its
 * server down in finally. The current helper reads which destination the navigation graph shows,
 * and the tests wait on it after each tab change. The version test sets a Firebase remote config
 * default before sign-in and overwrites it again in finally, so the raised minimum is not left
 * behind.
 */
package com.velsalin.library.camera

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.velsalin.library.camera.account.AccountFragment
import com.velsalin.library.camera.activity.home.capture.HomeCaptureFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.velsalin.library.camera.activity.home.update.UpdatePkgDialog
import com.velsalin.library.camera.notification.FirebaseNotificationMgr
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import host.NewProcessTestRunner

@RunWith(NewProcessTestRunner::class)
class HomeActivityTest {

    /**
     * Returns the primary navigation fragment of the nav host's child manager, that is, the
     * destination on screen, not the NavHostFragment itself.
     */
    private fun current(home: com.velsalin.library.camera.activity.home.HomeActivity) =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun signInOpensHomeOnTheCameraAndItsTabsSwitch() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            val nav = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navView)
            // Home opens on the capture tab, so this wait ends without any tab being selected.
            waitFor { current(home) is HomeCaptureFragment }
            // The camera is full screen; the seeded plan has one_to_one, so its tab shows.
            assertEquals(View.GONE, nav.visibility)
            assertTrue(nav.menu.findItem(R.id.navigation_1_to_1).isVisible)

            // Setting selectedItemId selects the tab the same way a tap on it would.
            nav.selectedItemId = R.id.navigation_account
            waitFor { current(home) is AccountFragment }
            assertEquals(View.VISIBLE, nav.visibility)
            // The switch-channel entry appears together with the account tab.
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvSwitchChannel).visibility)
            // The seeded remote config sets no minimum version: no update prompt. The device registers for push.
            assertNull(home.supportFragmentManager.findFragmentByTag("update_pkg"))
            // Registration happens asynchronously, so the test waits for a push_devices row on the
            // server.
            waitFor { start.server.data.all("push_devices").isNotEmpty() }

            // Tabs tapped back and forth leave no copies behind, so back returns to the camera.
            nav.selectedItemId = R.id.navigation_your_content
            waitFor { current(home) is com.velsalin.library.content.management.fragment.ListIndexFragment }
            nav.selectedItemId = R.id.navigation_account
            waitFor { current(home) is AccountFragment }
            // A single back press goes from account straight to the camera, past the content tab
            // visited before it.
            home.onBackPressedDispatcher.onBackPressed()
            waitFor { current(home) is HomeCaptureFragment }
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun aPushRegistrationTheServerRefusedIsMadeAgainOnTheNextStart() {
        val start = HomeStart()
        try {
            // Before sign-in the server refuses the device: the start after sign-in registers it.
            FirebaseNotificationMgr().registerPushService()
            start.signIn()
            // The row can only come from the registration made again during the home start that
            // follows.
            waitFor { start.server.data.all("push_devices").isNotEmpty() }
        } finally {
            start.server.shutdown()
        }
    }

    @Test
    fun aMinimumVersionAboveTheInstalledOneAsksForTheUpdate() {
        val start = HomeStart()
        try {
            // The installed versionCode is 1.
            Firebase.remoteConfig.setDefaultsAsync(mapOf("minimum_app_version" to "{\"android_min_version_code\": 2}"))
            val home = start.signIn()
            // No wait is needed: the dialog is already present when signIn returns from the
            // activity's setup.
            assertTrue(home.supportFragmentManager.findFragmentByTag("update_pkg") is UpdatePkgDialog)
            // A dialog that is not cancelable cannot be dismissed with back or by tapping outside
            // it.
            assertTrue(!(home.supportFragmentManager.findFragmentByTag("update_pkg") as UpdatePkgDialog).isCancelable)
        } finally {
            Firebase.remoteConfig.setDefaultsAsync(mapOf("minimum_app_version" to ""))
            start.server.shutdown()
        }
    }
}
