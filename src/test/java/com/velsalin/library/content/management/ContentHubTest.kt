/*
 * Drives the content hub (VideoListActivity) under Robolectric against the server's seeded
 * business, channel and playlists. Each test signs in through signedIn, builds the hub, clicks its
 * create menu or section links and opens the activity the hub started with follow. Because loads
 * arrive asynchronously, every check polls with waitFor, and texts forces a layout pass before it
 * reads the row captions. Plan gating is tested by switching a feature flag in the business record
 * during signedIn's data step, before sign-in reads it.
 */
package com.velsalin.library.content.management

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velsalin.library.content.management.activity.CreateLiveStreamActivity
import com.velsalin.library.content.management.activity.ListType
import com.velsalin.library.content.management.activity.PlayListEditingActivity
import com.velsalin.library.content.management.activity.VideoListActivity
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.fragment.VideoListFragment
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.str

/** The content hub, its video lists and the plan gates. */
@RunWith(NewProcessTestRunner::class)
class ContentHubTest : ContentTestBase() {

    /**
     * Finds the live_events entry among business bHg71's subscription feature_checks and sets its
     * enabled flag. It only takes effect as signedIn's data step, which runs before sign-in loads
     * the business. The !! and first throw if the record or the entry is missing.
     */
    private fun liveEvents(server: StandInServer, enabled: Boolean) {
        server.data.find("businesses", "bHg71")!!.getAsJsonObject("subscription").getAsJsonArray("feature_checks")
            .map { it as JsonObject }.first { it.str("feature_name") == "live_events" }.addProperty("enabled", enabled)
    }

    /**
     * Waiting for the seeded playlist Bags shows that the hub has finished loading before the
     * create menu is used; follow then fails unless the hub asked for CreateLiveStreamActivity.
     */
    @Test
    fun theHubListsThePlaylistsAndCreatingALiveStreamOpensItsForm() = signedIn {
        val hub = hub()
        val list = hub.findViewById<RecyclerView>(R.id.rvPlaylist)
        waitFor { texts(list).contains("Bags") }
        hub.findViewById<View>(R.id.fbCreate).performClick()
        hub.findViewById<View>(R.id.createLiveStream).performClick()
        follow<CreateLiveStreamActivity>(hub)
    }

    /**
     * With live_events switched off, the same two taps must start no activity and must show a
     * dialog instead; the wait on createLiveStream only makes sure the menu view exists before it
     * is clicked.
     */
    @Test
    fun withoutLiveEventsInThePlanCreatingALiveStreamShowsTheLock() = signedIn({ liveEvents(it, false) }) {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.createLiveStream) != null }
        hub.findViewById<View>(R.id.fbCreate).performClick()
        hub.findViewById<View>(R.id.createLiveStream).performClick()
        assertNull(shadowOf(hub).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Opens the short-video section and reads its first page: the newest caption comes first, and
     * the second caption only appears after scrolling to position 1.
     */
    @Test
    fun theShortVideoListPagesTheChannelsShortVideos() = signedIn {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.tvShortVideo)?.isShown == true }
        hub.findViewById<View>(R.id.tvShortVideo).performClick()
        val container = follow<VideoListContainerActivity>(hub)
        // A lambda rather than a value, because the fragment is added after the container starts
        // and has to be looked up again on each poll.
        val fragment = { container.supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().firstOrNull() }
        waitFor { fragment()?.view != null }
        val list = fragment()!!.binding.list
        waitFor { texts(list).isNotEmpty() }
        assertEquals("Morning coffee, new mugs", texts(list).first()) // the newest first; the rows below scroll in
        list.scrollToPosition(1)
        waitFor { texts(list).contains("Meet the canvas tote") }
        // The container decides which list to show from the type extra the hub put on its intent.
        assertEquals(ListType.SHORT_VIDEO, container.intent.getSerializableExtra("type"))
    }

    /**
     * The editor must store Mugs under channel c501 on the server, and the hub's playlist list,
     * held from before the editor opened, must then show it as well.
     */
    @Test
    fun aPlaylistCreatedFromTheHubIsStoredAndListed() = signedIn {
        val hub = hub()
        val list = hub.findViewById<RecyclerView>(R.id.rvPlaylist)
        waitFor { texts(list).contains("Bags") }
        hub.findViewById<View>(R.id.fbCreate).performClick()
        hub.findViewById<View>(R.id.createPlaylist).performClick()
        // The create-playlist tap starts the editor later, so the test waits for the intent before
        // follow takes it.
        waitFor { shadowOf(hub).peekNextStartedActivity() != null }
        val editor = follow<PlayListEditingActivity>(hub)
        editor.findViewById<EditText>(R.id.etName).setText("Mugs")
        editor.findViewById<View>(R.id.btnSave).performClick()
        waitFor { editor.isFinishing }
        assertTrue(server.data.all("playlists").any { it.str("name") == "Mugs" && it.str("channel_id") == "c501" })
        waitFor { texts(list).contains("Mugs") }
    }
}
