/*
 * Tests searching, picking videos, and a playlist's own page, using playlist 501 and the seeded
 * videos. The local list helper returns the topmost VideoListFragment's list. The tap helper sends
 * a real down and up touch pair so the selection tracker sees a touch, and ids reads the
 * playlist's stored video order. The playlist test runs as one sequence (add, reorder, rename,
 * delete), and each step waits for the server and the back stack to settle before the next begins.
 */
package com.velsalin.library.content.management

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.activity.PlayListEditingActivity
import com.velsalin.library.content.management.activity.PlayListVideoActivity
import com.velsalin.library.content.management.activity.SearchActivity
import com.velsalin.library.content.management.activity.SelectVideoActivity
import com.velsalin.library.content.management.activity.VideoListActivity
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.fragment.PlayListFragment
import com.velsalin.library.content.management.fragment.ReorderVideoFragment
import com.velsalin.library.content.management.fragment.SearchListFragment
import com.velsalin.library.content.management.fragment.VideoListFragment
import com.velsalin.library.content.management.model.VideoListResponse
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import stubs.server.str

/** Search, selecting videos, and a playlist's own screen (add, reorder, delete videos, rename, delete). */
@RunWith(NewProcessTestRunner::class)
class PlaylistTest : ContentTestBase() {

    /**
     * Uses lastOrNull so that, once another list fragment such as the add-video screen is pushed,
     * the list on top is returned.
     */
    private fun list(activity: Activity): RecyclerView {
        val fragment = { (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<VideoListFragment>().lastOrNull() }
        waitFor { fragment()?.view != null }
        return fragment()!!.binding.list
    }

    /** A finger's tap on the row showing [text], as the selection tracker reads it. */
    private fun tap(list: RecyclerView, text: String) {
        waitFor { later(); texts(list).contains(text) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.tvTitle)?.text == text }
        // Aims the touch at the row's centre in list coordinates and lifts it 50 ms after the
        // press; a row at top 100 with height 80 gets y equal to 140.
        val x = row.left + row.width / 2f; val y = row.top + row.height / 2f; val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The !! throws once playlist 501 is gone, so this is only read before the delete step.
     */
    private fun ids() = server.data.find("playlists", "501")!!.getAsJsonArray("video_ids").map { it.asString }

    @Test
    fun searchingFromTheVideoListShowsTheMatchingVideos() = signedIn {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.tvAllVideo)?.isShown == true }
        hub.findViewById<View>(R.id.tvAllVideo).performClick()
        val all = follow<VideoListContainerActivity>(hub)
        list(all).rootView.findViewById<View>(R.id.etSearch).performClick()
        val search = follow<SearchActivity>(all)
        // Setting the query without submitting relies on the screen reacting to typed text; the
        // wait then expects exactly one match for mug.
        search.findViewById<SearchView>(R.id.searchView).setQuery("mug", false)
        waitFor { search.supportFragmentManager.fragments.any { it is SearchListFragment } }
        val rows = list(search)
        waitFor { later(); texts(rows) == listOf("Morning coffee, new mugs") }
    }

    @Test
    fun selectingVideosReturnsTheChosenOnes() = signedIn {
        // The intent is built with the activity's own result contract, and the result below is
        // parsed with the same contract, so both sides use its keys.
        val intent = SelectVideoActivity.StartSelectableVideoListContract()
            .createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), SelectVideoActivity.SelectVideoListInput(null, "Pick", ""))
        val controller = Robolectric.buildActivity(SelectVideoActivity::class.java, intent).setup()
        val select = controller.get()
        tap(list(select), "Morning coffee, new mugs")
        waitFor { select.findViewById<View>(R.id.btnAddVideo).isEnabled }
        select.findViewById<View>(R.id.btnAddVideo).performClick()
        waitFor { select.isFinishing }
        val result = SelectVideoActivity.StartSelectableVideoListContract().parseResult(shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // Only the mugs row was tapped, so the parsed result holds just vMug02's encoded id.
        assertEquals(listOf("vMug02"), result.map(VideoListResponse.Video::encodedId))
    }

    @Test
    fun aPlaylistTakesVideosInReordersRenamesAndIsDeleted() = signedIn {
        val hub = hub()
        val lists = hub.findViewById<RecyclerView>(R.id.rvPlaylist)
        waitFor { texts(lists).contains("Bags") }
        lists.getChildAt(0).performClick()
        val page = follow<PlayListVideoActivity>(hub)
        // Playlist 501 starts with only the tote video.
        waitFor { later(); texts(list(page)) == listOf("Meet the canvas tote") }
        val add = page.findViewById<View>(R.id.btnAddVideo)
        add.performClick()                                               // add a video
        waitFor { page.supportFragmentManager.findFragmentByTag("addVideo")?.view != null }
        tap(list(page), "Morning coffee, new mugs")
        waitFor { add.isEnabled }
        add.performClick()
        // The added video is stored in front of the existing one, so the order becomes vMug02 then
        // vTote01.
        waitFor { ids() == listOf("vMug02", "vTote01") }
        val playlist = page.supportFragmentManager.fragments.filterIsInstance<PlayListFragment>().first()
        // Reordering waits until the add screen has left the back stack and the playlist fragment
        // holds both videos.
        waitFor { page.supportFragmentManager.backStackEntryCount == 0 && playlist.snapshot().size == 2 }

        shadowOf(page).clickMenuItem(R.id.reorder)                       // reorder (the drag's swap)
        waitFor { page.supportFragmentManager.findFragmentByTag("reorder")?.view != null }
        val reorder = page.supportFragmentManager.findFragmentByTag("reorder") as ReorderVideoFragment
        // Swaps the first two entries of the fragment's reordered data directly, as a drag would,
        // and reports the change. The add button then saves, which reverses the stored order.
        java.util.Collections.swap(reorder.reorderedData, 0, 1); reorder.onOrderChange()
        add.performClick()
        waitFor { ids() == listOf("vTote01", "vMug02") }
        waitFor { page.supportFragmentManager.backStackEntryCount == 0 }

        shadowOf(page).clickMenuItem(R.id.edit)                          // rename
        val editor = follow<PlayListEditingActivity>(page)
        editor.findViewById<EditText>(R.id.etName).setText("Totes")
        editor.findViewById<View>(R.id.btnSave).performClick()
        waitFor { editor.isFinishing }
        assertEquals("Totes", server.data.find("playlists", "501")!!.str("name"))

        // Deleting through the menu and confirming the dialog must finish the page and remove
        // playlist 501 from the server.
        shadowOf(page).clickMenuItem(R.id.delete_playlist)               // delete the playlist
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { page.isFinishing }
        assertEquals(null, server.data.find("playlists", "501"))
    }
}
