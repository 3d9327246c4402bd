package com.velsalin.library.camera

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.camera.activity.livestream.LivestreamDialogFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.velsalin.camera.livestream.LiveStreamActivity

@RunWith(RobolectricTestRunner::class)
class LivestreamDialogFragmentTest {

    @Test
    fun theGoLiveSheetListsTheChannelsEventsAndGoesLive() {
        val start = HomeStart()
        try {
            val home = start.signIn()
            home.findViewById<android.view.View>(R.id.goLive).performClick()
            lateinit var sheet: LivestreamDialogFragment
            waitFor { (home.supportFragmentManager.findFragmentByTag("livestreams") as? LivestreamDialogFragment)?.also { sheet = it }?.view != null }

            // The live-events tab: the seeded idle event, scheduled in the past, can go live now.
            lateinit var list: RecyclerView
            waitFor {
                val found = sheet.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                found?.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920); list = it; it.findViewHolderForAdapterPosition(0) != null } ?: false
            }
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Thursday live: spring bags", row.findViewById<TextView>(R.id.title).text)
            assertEquals(1.0f, row.findViewById<TextView>(R.id.goLiveBtn).alpha)
            row.findViewById<TextView>(R.id.goLiveBtn).performClick()
            // GET api/live_streams/ls901, then the live stream opens with it.
            waitFor { shadowOf(start.app).peekNextStartedActivity()?.component?.className == LiveStreamActivity::class.java.name }
        } finally {
            start.server.shutdown()
        }
    }
}
