/*
 * Signs in to the home screen, opens the account tab's user sheet and long-presses the avatar. It
 * checks that this starts `SendProblemActivity`. With a log file written where the collector
 * reads, it presses send, follows the chooser's stream Uri to the zip in the cache folder, and
 * reads every entry to check the log text and device info.
 */
package com.velsalin.library.logtrace

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velsalin.library.camera.HomeStart
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.capture.UserDialogFragment
import com.velsalin.library.logtrace.activity.SendProblemActivity
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class SendProblemActivityTest {

    @Test
    fun aLongPressOnTheAvatarSharesTheZippedLogsAndDeviceInfo() {
        val start = HomeStart()
        try {
            // Signs in and returns the home activity.
            val home = start.signIn()
            home.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_account
            waitFor { home.findViewById<View>(R.id.tvSwitchChannel).visibility == View.VISIBLE }
            home.findViewById<View>(R.id.tvSwitchChannel).performClick()
            lateinit var sheet: UserDialogFragment
            // Captures the user sheet once it is found under "user_info" and has a view.
            waitFor { (home.supportFragmentManager.findFragmentByTag("user_info") as? UserDialogFragment)?.also { sheet = it }?.view != null }
            sheet.binding.avatar.performLongClick()
            // The report screen is started on the application, so the started intent is read from
            // `start.app`.
            val intent = shadowOf(start.app).nextStartedActivity
            assertEquals(SendProblemActivity::class.java.name, intent.component?.className)

            // A log file as the logcat capture writes it.
            File(LogCollectorUtil.getLogFileDir(start.app), "CAMERAAPP.txt").writeText("12-16 07:00 W app: something failed")
            // Builds the report screen from that intent, as the framework would.
            val report = Robolectric.buildActivity(SendProblemActivity::class.java, intent).setup().get()
            report.findViewById<View>(com.velsalin.library.logtrace.R.id.btnSend).performClick()
            lateinit var chooser: Intent
            // Polls until the send press has started the share chooser.
            waitFor { shadowOf(report).nextStartedActivity?.also { chooser = it } != null }
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The zip is shared through the log file provider's authority.
            assertEquals("com.velsalin.camera.logfileprovider", uri.authority)

            // The provider's root "log_zip_external" is the external cache folder, where the zip was written.
            val zip = File(LogCollectorUtil.getCacheDir(start.app), uri.path!!.removePrefix("/log_zip_external/"))
            val entries = mutableMapOf<String, String>()
            ZipInputStream(zip.inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entries[it.name] = zip.readBytes().decodeToString() }
            }
            // The log file is zipped under "log/" with its text unchanged.
            assertEquals("12-16 07:00 W app: something failed", entries["log/CAMERAAPP.txt"])
            assertTrue(entries["log/DEVICEINFO.txt"]!!.contains("App Version:"))
        } finally {
            // Shuts down the sign-in stub server even when an assert fails.
            start.server.shutdown()
        }
    }
}
