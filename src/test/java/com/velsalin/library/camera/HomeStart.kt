package com.velsalin.library.camera

import android.app.Application
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velsalin.library.camera.activity.home.HomeActivity
import host.signInFromLauncher
import host.Host
import host.startStandIn
import host.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

/**
 * The app's start up to its home: the manifest's start, the stand-in server, the launcher's login, the OAuth page
 * signed in, and the /camera/home route LoginActivity takes opened.
 */
class HomeStart {
    val app: Application = Host.start().also {
        // A device has an ANDROID_ID (the push registration's device id); Robolectric's settings start without one.
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "home-test-device")
    }
    val server: StandInServer = startStandIn()
    lateinit var home: ActivityController<HomeActivity>

    fun signIn(): HomeActivity {
        val login = signInFromLauncher(app)
        waitFor { login.isFinishing }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        waitFor { true }
        return home.get()
    }
}

/** Selects the bottom navigation's [item] (0: the tab shown at the start) and waits until [F] is the tab shown. */
inline fun <reified F : Fragment> HomeActivity.tab(item: Int = 0): F {
    if (item != 0) findViewById<BottomNavigationView>(R.id.navView).selectedItemId = item
    lateinit var shown: F
    waitFor {
        ((supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as? F)?.also { shown = it } != null
    }
    return shown
}
