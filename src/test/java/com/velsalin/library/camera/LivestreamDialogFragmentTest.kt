/*
 * Opens the go-live sheet from the home's goLive view, then checks its live-events list and the
 * go-live action. The sheet is found by its "livestreams" tag. Its RecyclerView is measured and
 * laid out by hand until row 1 is bound. Row 0's button is dimmed and row 1's is not, and a click
 * on row 1's button ends with LiveStreamActivity as the next started activity.
 */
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

            // The live-events tab, newest first and without the replay: the event a week ahead cannot go live yet, the one due in
            // minutes can.
            lateinit var list: RecyclerView
            waitFor {
                val found = sheet.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                // Measuring and laying out at 1080x1920 binds the rows; the wait ends only once
                // position 1 has a holder, so both rows asserted below exist.
                found?.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920); list = it; it.findViewHolderForAdapterPosition(1) != null } ?: false
            }
            // The holder is looked up anew on each call.
            val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
            assertEquals("Thursday live: spring bags", row(0).findViewById<TextView>(R.id.title).text)
            // An alpha of 0.3 marks the button of an event that cannot go live yet; compare the
            // 1.0 of row 1.
            assertEquals(0.3f, row(0).findViewById<TextView>(R.id.goLiveBtn).alpha)
            assertEquals("Friday live: tote care", row(1).findViewById<TextView>(R.id.title).text)
            assertEquals(1.0f, row(1).findViewById<TextView>(R.id.goLiveBtn).alpha)
            row(1).findViewById<TextView>(R.id.goLiveBtn).performClick()
            // GET api/live_streams/ls903, then the live stream opens with it.
            waitFor { shadowOf(start.app).peekNextStartedActivity()?.component?.className == LiveStreamActivity::class.java.name }
        } finally {
            start.server.shutdown()
        }
    }
}
