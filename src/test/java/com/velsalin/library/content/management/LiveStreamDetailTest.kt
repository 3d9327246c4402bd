/*
 * Exercises the live-event detail screen (LiveStreamDetailActivity) from start to finish. Each
 * test seeds or changes the server's live event records, reaches the detail through
 * ContentTestBase.detail, a playlist page or a deep link, drives its editor activities through
 * edit, and then checks what the server stored. The until helper advances the main clock before
 * every poll so that debounced saves and posted work can run. Camera and gallery picks are
 * answered by writing the file the screen asked for and feeding a result back through
 * Robolectric's shadows.
 */
package com.velsalin.library.content.management

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.velsalin.camera.livestream.LiveStreamActivity
import com.velsalin.library.baseui.webview.FWWebViewActivity
import com.velsalin.library.content.management.activity.PlayListVideoActivity
import com.velsalin.library.content.management.activity.detail.*
import com.velsalin.library.content.management.video.edit.coverimage.VideoEditCoverImageActivity
import com.velsalin.library.content.management.video.edit.trailer.VideoEditTrailerActivity
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.velsalin.library.content.management.video.edit.coverimage.BaseEditCoverImageFragment
import org.robolectric.shadows.util.DataSource
import java.io.File
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.NewProcessTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.str
import java.time.Duration
import java.time.Instant

/** A live event's detail: its editors and uploads, go live, prerecorded, insights, the ?id= link. */
@RunWith(NewProcessTestRunner::class)
class LiveStreamDetailTest : ContentTestBase() {

    /**
     * Advances the main clock by 100 ms before each check, because the screens' debounces and
     * posted pauses wait on that clock and would otherwise never fire while the test polls.
     */
    private fun until(c: () -> Boolean) = waitFor { later(); c() }

    /**
     * Returns a data step for signedIn that gives video vLive03 and its live stream ls901 the same
     * ISO-8601 instant, so both records agree. Now plus two days puts the event in the future; now
     * makes it due.
     */
    private fun schedule(at: Instant) = { s: StandInServer ->
        s.data.find("videos", "vLive03")!!.addProperty("live_stream_scheduled_at", "$at")
        s.data.find("live_streams", "ls901")!!.addProperty("scheduled_at", "$at")
    }

    /**
     * The event is moved two days ahead before sign-in. Each editor is opened from its row on the
     * detail and its result is handed back; after each save the test reads the server's records.
     */
    @Test
    fun theDetailTakesABlockListDisplaySettingsACoverAndATrailer() = signedIn(schedule(Instant.now().plus(Duration.ofDays(2)))) {
        val detail = detail("Thursday live: spring bags")
        edit<BlockListEditingActivity>(detail, detail.findViewById(R.id.llBlockList)) {
            it.findViewById<EditText>(R.id.etBlockList).setText("spam, scam")
            assertTrue(it.findViewById<View>(R.id.btnSave).isShown)
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        val video = server.data.find("videos", "vLive03")!!
        // The block-list text is split on commas, and only the set of words is compared, not their
        // order.
        assertEquals(setOf("spam", "scam"), video["live_stream_nsfw_words"].asJsonArray.map { it.asString }.toSet())
        val shownDetail = detail.supportFragmentManager.findFragmentById(R.id.container)!!    // a new view keeps the edit
        // Detaching and then reattaching the shown fragment rebuilds its view, so the block list
        // shown afterwards has to come from stored state.
        detail.supportFragmentManager.beginTransaction().detach(shownDetail).commitNow()
        detail.supportFragmentManager.beginTransaction().attach(shownDetail).commitNow()
        until { detail.findViewById<TextView>(R.id.tvBlockList).text.split(", ").toSet() == setOf("spam", "scam") }
        edit<EventDisplaySettingsActivity>(detail, detail.findViewById(R.id.llEventDisplay)) {
            it.findViewById<View>(R.id.switchChatLive).performClick()
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        // Toggling the chat switch and saving has to write chat_enabled false onto ls901.
        assertEquals(false, server.data.find("live_streams", "ls901")!!.get("chat_enabled").asBoolean)

        // Grants the camera permission before the cover editor opens, so that taking a photo can
        // go on to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        edit<VideoEditCoverImageActivity>(detail, detail.findViewById(R.id.llCover)) { cover ->
            cover.findViewById<View>(R.id.btnChangeCover).performClick()          // the photo sheet: take a photo
            // The photo sheet is a DialogFragment inside some fragment's child manager, so the
            // lookup flattens every fragment's children. It is a lambda so the lookup runs again
            // on each poll.
            val sheet = { cover.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().firstOrNull() }
            until { sheet()?.view != null }
            sheet()!!.requireView().findViewById<View>(R.id.tvTakePhoto).performClick()
            val camera = shadowOf(cover).nextStartedActivityForResult.intent
            // The cover screen names the file the camera must write through EXTRA_OUTPUT. The test
            // writes an 8 by 8 JPEG there at quality 80 and then returns RESULT_OK, as a camera
            // app would.
            cover.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
            shadowOf(cover).receiveResult(camera, RESULT_OK, Intent())
            cover.findViewById<View>(R.id.btnSave).performClick()
        }
        // The cover save uploads asynchronously; it counts as done once any poster on vLive03
        // carries a url.
        until { video.getAsJsonArray("video_posters")?.any { it.asJsonObject.str("url") != null } == true }
        edit<VideoEditTrailerActivity>(detail, detail.findViewById(R.id.llTrailer)) { t ->
            t.findViewById<View>(R.id.btnChangeCover).performClick()              // a clip from the gallery
            // The clip is a 9000-byte file in the cache directory. Its 10000 ms duration is
            // registered with the shadow metadata retriever, which is where the trailer screen's
            // duration read gets its answer.
            val clip = Uri.fromFile(File(t.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(9000)) })
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(t, clip), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
            shadowOf(t).receiveResult(shadowOf(t).nextStartedActivityForResult.intent, RESULT_OK, Intent().setData(clip))
            t.findViewById<View>(R.id.btnSave).performClick()
        }
        // The trailer upload counts as done once the video's file_url points under /uploads/.
        until { video.str("file_url")?.contains("/uploads/") == true }
    }

    /**
     * Seeds two posters on vLive03, pp1 as png and pj1 as jpg. After the delete only pp1 may
     * remain, which shows that the screen removes the poster it displays and leaves the other one.
     */
    @Test
    fun removingTheCoverDeletesTheCoverImageShownNotAnEarlierPoster() = signedIn({ s ->
        s.data.find("videos", "vLive03")!!.add("video_posters", JsonParser.parseString(
            """[{"id":"pp1","format":"png","url":"${s.url}p.png"},{"id":"pj1","format":"jpg","url":"${s.url}p.jpg"}]"""))
    }) {
        val detail = detail("Thursday live: spring bags")
        edit<VideoEditCoverImageActivity>(detail, detail.findViewById(R.id.llCover)) { cover ->
            cover.supportFragmentManager.fragments.filterIsInstance<BaseEditCoverImageFragment<*>>().single().deleteImage()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Lets the deletion's posted work run on the main clock before saving.
            later()
            cover.findViewById<View>(R.id.btnSave).performClick()
        }
        assertEquals(listOf("pp1"), server.data.find("videos", "vLive03")!!.getAsJsonArray("video_posters").map { it.asJsonObject.str("id") })
    }

    /**
     * This test runs in two passes. First, an event due now opens LiveStreamActivity on Go Live.
     * Then ls901 is made prerecorded with a ready base video, and on a fresh detail Go Live must
     * instead set the stream's status to active on the server.
     */
    @Test
    fun goLiveOpensTheLiveStreamAndAPrerecordedEventStartsOnTheServer() = signedIn(schedule(Instant.now())) {
        val detail = detail("Thursday live: spring bags")
        until { detail.findViewById<View>(R.id.btnGoLive).isEnabled }
        detail.findViewById<View>(R.id.btnGoLive).performClick()
        // The started live screen is read from the application's shadow rather than the detail's.
        until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == LiveStreamActivity::class.java.name }

        server.data.find("live_streams", "ls901")!!.apply { addProperty("stream_source", "prerecorded"); addProperty("base_video_state", "ready") }
        // Opens a new detail so that it loads the changed stream instead of reusing the one loaded
        // before.
        val again = detail("Thursday live: spring bags")
        until { again.findViewById<View>(R.id.btnGoLive).isEnabled }
        again.findViewById<View>(R.id.btnGoLive).performClick()
        until { server.data.find("live_streams", "ls901")!!.str("status") == "active" }
    }

    /**
     * A ?id=ls901 link loads that event, while ?id=ls999 matches no record and must raise the
     * internet-error toast. The ended event Holiday gift live then shows insights, which open a
     * web view whose extras hold the vLive04 and ls902 insights path and a token.
     */
    @Test
    fun aLinkOpensItsEventAndAnEndedEventShowsItsInsights() = signedIn {
        val link = Robolectric.buildActivity(LiveStreamDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/live?id=ls901"))).setup().get()
        until { detailTitle(link) == "Thursday live: spring bags" }
        val missing = Robolectric.buildActivity(LiveStreamDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/live?id=ls999"))).setup().get()
        until { ShadowToast.getTextOfLatestToast() == missing.getString(R.string.warning_internet_error) }
        val ended = detail("Holiday gift live")
        until { ended.findViewById<View>(R.id.llInsights).isShown }
        ended.findViewById<View>(R.id.llInsights).performClick()
        val web = shadowOf(ended).nextStartedActivity
        assertEquals(FWWebViewActivity::class.java.name, web.component?.className)
        // The extras are matched as one string, so only the path and the token marker are checked,
        // not the token's value.
        assertTrue(web.extras.toString().contains("/video/vLive04/livestream/ls902/insights/#token="))
    }

    /**
     * Adds vLive03 to playlist 501 before sign-in. Opening the event from that playlist's page
     * must then show Bags as its playlist.
     */
    @Test
    fun anEventInAPlaylistShowsItsPlaylist() = signedIn({ it.data.find("playlists", "501")!!.add("video_ids", JsonArray().apply { add("vLive03") }) }) {
        val hub = hub()
        val lists = hub.findViewById<RecyclerView>(R.id.rvPlaylist)
        until { texts(lists).contains("Bags") }
        // Row 0 is taken to be Bags, the only playlist the wait checked for.
        lists.getChildAt(0).performClick()
        val page = follow<PlayListVideoActivity>(hub)
        val rows = list(page)
        until { texts(rows).contains("Thursday live: spring bags") }
        (0 until rows.childCount).map(rows::getChildAt).first { it.findViewById<TextView>(R.id.tvTitle)?.text == "Thursday live: spring bags" }.performClick()
        val detail = follow<LiveStreamDetailActivity>(page)
        until { detail.findViewById<TextView>(R.id.tvDetailPlaylist).text.toString() == "Bags" }
    }
}
