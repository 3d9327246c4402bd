/*
 * With no active network, tapping login must start no activity and must show the no-internet
 * warning instead.
 */
package com.velsalin.library.auth.activity

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.velsalin.library.auth.R
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityNoNetworkTest {

    @Test
    fun loginWithoutNetworkShowsTheNoInternetToast() {
        val app = Host.start()
        // Cleared before the activity is built, so the check made on click finds no network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

        login.get().binding.fwLogin.performClick()
        // Runs the posted work on the main looper so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(app).nextStartedActivity)
        // ToastUtils draws the toast with a view of its own: its text is in that view's TextView.
        val view = ShadowToast.getLatestToast().view!!
        assertEquals(app.getString(R.string.warning_no_internet_connection), view.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
