/*
 * Covers the live event lifecycle as driven through the UI: creating an event with
 * CreateLiveStreamActivity and its title and date editors, renaming a seeded event, duplicating it
 * in test mode and deleting the copy, and creating, editing and deleting simulcast destinations.
 * Each step acts on a screen and then reads the server's videos or simulcasts collections. Waits
 * that call later move the main clock, so that debounced requests go out and dialogs appear.
 */
package com.velsalin.library.content.management

import android.view.View
import android.widget.EditText
import com.velsalin.library.content.management.activity.CreateLiveStreamActivity
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.activity.detail.EventDateTimeActivity
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.velsalin.library.content.management.video.edit.multistream.MultiStreamListActivity
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.str
import java.time.Duration

/** Creating a live-stream event, its detail and editors, duplicates, deleting, simulcasts. */
@RunWith(NewProcessTestRunner::class)
class LiveStreamTest : ContentTestBase() {

    /**
     * The first post, made with no title or time, must leave the videos count unchanged. Once both
     * editors have returned, the post must create a video with the caption and a live_stream_id,
     * and the live list must show it as its first row.
     */
    @Test
    fun aCreatedLiveStreamAppearsInTheLiveList() = signedIn {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.createLiveStream) != null }
        hub.findViewById<View>(R.id.fbCreate).performClick()
        hub.findViewById<View>(R.id.createLiveStream).performClick()
        val create = follow<CreateLiveStreamActivity>(hub)
        val videos = server.data.all("videos").size
        create.findViewById<View>(R.id.btnPost).performClick()           // no title, no time: nothing is posted
        assertEquals(videos, server.data.all("videos").size)
        edit<VideoEditTitleActivity>(create, create.findViewById(R.id.llTitle)) {
            it.findViewById<EditText>(R.id.etTitle).setText("Spring sale live")
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        // The date editor is saved without changes, so the post uses whatever time it already
        // held.
        edit<EventDateTimeActivity>(create, create.findViewById(R.id.llEventDate)) { it.findViewById<View>(R.id.btnSave).performClick() }
        create.findViewById<View>(R.id.btnPost).performClick()
        waitFor { later(); server.data.all("videos").any { it.str("caption") == "Spring sale live" && it.str("live_stream_id") != null } }

        hub.findViewById<View>(R.id.tvLiveStream).performClick()
        val live = follow<VideoListContainerActivity>(hub)
        waitFor { later(); texts(list(live)).firstOrNull() == "Spring sale live" }
    }

    /**
     * Renames vLive03 through the title editor and checks both the stored caption and the
     * refreshed header. It then duplicates the event as a test and deletes the copy.
     */
    @Test
    fun theDetailEditsItsTitleDuplicatesAsTestAndDeletes() = signedIn {
        val detail = detail("Thursday live: spring bags")
        waitFor { later(); detailTitle(detail) == "Thursday live: spring bags" }
        edit<VideoEditTitleActivity>(detail, detail.findViewById(R.id.llTitle)) {
            it.findViewById<EditText>(R.id.etTitle).setText("Thursday live: summer bags")
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        assertEquals("Thursday live: summer bags", server.data.find("videos", "vLive03")!!.str("caption"))
        waitFor { later(); detailTitle(detail) == "Thursday live: summer bags" }

        val before = server.data.all("videos").size
        shadowOf(detail).clickMenuItem(R.id.cm_menu_video_detail_duplicate_as_test)
        waitFor { later(); ShadowDialog.getLatestDialog()?.isShowing == true }  // the duplicate-live tip; the detail shows the copy
        assertEquals(before + 1, server.data.all("videos").size)
        // The copy is read as the last video in the collection. It must keep the new caption and
        // have live_stream_test_mode true.
        val copy = server.data.all("videos").last()
        assertEquals("Thursday live: summer bags" to true, copy.str("caption") to copy.get("live_stream_test_mode")?.asBoolean)

        // Delete acts on the event the detail currently shows, so the id checked afterwards is the
        // copy's; confirming the dialog finishes the detail.
        shadowOf(detail).clickMenuItem(R.id.cm_menu_video_detail_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { later(); detail.isFinishing }
        assertEquals(null, server.data.find("videos", copy.str("id")))
    }

    /**
     * All three simulcast steps go through the same editor fragment and wait until the server rows
     * and the editor's closing both reflect the change.
     */
    @Test
    fun simulcastsAreCreatedEditedAndDeleted() = signedIn({ s ->   // the event two days ahead: simulcasts stay editable
        val at = java.time.Instant.now().plus(Duration.ofDays(2)).toString()
        s.data.find("videos", "vLive03")!!.addProperty("live_stream_scheduled_at", at)
        s.data.find("live_streams", "ls901")!!.addProperty("scheduled_at", at)
    }) {
        val detail = detail("Thursday live: spring bags")
        waitFor { later(); detailTitle(detail) == "Thursday live: spring bags" }
        detail.findViewById<View>(R.id.llMulticast).performClick()
        val simulcasts = follow<MultiStreamListActivity>(detail)
        // A lambda, so each poll reads ls901's simulcasts from the server again.
        val rows = { server.data.all("simulcasts") { it.str("live_stream_id") == "ls901" } }
        // The create form and the edit form share the tag addSimucast; a null view means the form
        // has closed.
        fun editor(tag: String = "addSimucast") = simulcasts.supportFragmentManager.findFragmentByTag(tag)?.view
        waitFor { later(); simulcasts.findViewById<View>(R.id.tvAdd)?.isEnabled == true }
        simulcasts.findViewById<View>(R.id.tvAdd).performClick()                                   // create
        waitFor { editor() != null }
        editor()!!.findViewById<EditText>(R.id.etServerUrl).setText("rtmps://live.example.com/app")
        editor()!!.findViewById<EditText>(R.id.etKey).setText("key-1234-5678")
        editor()!!.findViewById<View>(R.id.btnCreate).performClick()
        // Create counts as done only when exactly one simulcast exists and the form has gone.
        waitFor { later(); rows().size == 1 && editor() == null }

        waitFor { later(); simulcasts.findViewById<View>(R.id.tvEdit) != null }                    // edit
        simulcasts.findViewById<View>(R.id.tvEdit).performClick()
        waitFor { editor() != null }
        editor()!!.findViewById<EditText>(R.id.etKey).setText("key-8765-4321")
        editor()!!.findViewById<View>(R.id.btnUpdate).performClick()
        // single() also fails if the update added a row instead of changing the existing one.
        waitFor { later(); rows().single().str("stream_key") == "key-8765-4321" && editor() == null }

        waitFor { later(); simulcasts.findViewById<View>(R.id.tvEdit) != null }                    // delete
        simulcasts.findViewById<View>(R.id.tvEdit).performClick()
        waitFor { editor() != null }
        editor()!!.findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the delete is confirmed, ls901 must have no simulcasts left.
        waitFor { later(); rows().isEmpty() }
    }
}
