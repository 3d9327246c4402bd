/*
 * Opens a short video's detail from the hub and exercises every edit row, checking both the stub
 * server's record and what the screens show or hand back. `videoDetail` walks the hub, the list
 * and the detail screen, and keeps the list activity in `shorts` so a later test step can return
 * the detail's result to it. Sub-editors go through `edit`, which opens a row's screen and returns
 * to the caller. Each step's effect is then checked on the server record, fetched again each time
 * by `video()`.
 */
package com.velsalin.library.content.management

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.library.content.management.api.CmApi
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.activity.VideoListContainerActivity
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.poster.animatedposter.CreateAnimatedPosterActivity
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterActivity
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterFragment
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayDetailActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayEditActivity
import com.velsalin.library.content.management.video.edit.visibility.VideoEditVisibilityActivity
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.str

/** A short video's detail (insights, share, playlists, title, visibility, hashtags, CTA overlay, delete) and its posters. */
@RunWith(NewProcessTestRunner::class)
class VideoDetailTest : ContentTestBase() {

    /**
     * The seeded caption of vMug02, the default row to open.
     */
    private val caption = "Morning coffee, new mugs"
    /**
     * The short-video list, reused after a delete to deliver the detail's result and check the
     * list drops the row.
     */
    private lateinit var shorts: VideoListContainerActivity

    /** The hub's short videos, and the detail of the row [of]; [cta]: the CTA a screen hands back. */
    private fun videoDetail(of: String = caption): VideoDetailActivity {
        val hub = hub()
        // Waits for the hub's short-video tab to be shown before tapping it.
        waitFor { hub.findViewById<View>(R.id.tvShortVideo)?.isShown == true }
        hub.findViewById<View>(R.id.tvShortVideo).performClick()
        shorts = follow(hub)
        val rows = list(shorts)
        waitFor { later(); texts(rows).contains(of) }
        (0 until rows.childCount).map(rows::getChildAt).first { it.findViewById<TextView>(R.id.tvTitle)?.text == of }.performClick()
        // Returns once the detail's title shows the chosen caption, i.e. after its data has
        // loaded.
        return follow<VideoDetailActivity>(shorts).also { d -> waitFor { later(); detailTitle(d) == of } }
    }

    /**
     * The server's current record for vMug02, fetched again on each call so every assert sees the
     * latest edits.
     */
    private fun video() = server.data.find("videos", "vMug02")!!

    /**
     * The CTA type of the `Video` a screen set as its result, or null when no result or extra is
     * set.
     */
    private fun cta(screen: Activity) = shadowOf(screen).resultIntent?.getParcelableExtra<VideoListResponse.Video>("video")?.actionType

    @Test
    fun theDetailSharesEditsAndDeletesTheVideo() = signedIn {
        CmApi.setShareBaseURL("https://shop.example/watch")                // as the host app configures sharing
        val detail = videoDetail()
        detail.findViewById<View>(R.id.llInsights).performClick()
        // The insights page opens with the channel and video in its path and a token in the
        // fragment.
        assertTrue(shadowOf(detail).nextStartedActivity.getStringExtra("url")!!.contains("/channel/c501/video/vMug02/insights/#token="))
        shadowOf(detail).clickMenuItem(R.id.cm_menu_video_detail_share)
        waitFor { later(); shadowOf(detail).peekNextStartedActivity() != null }
        // The share text is the configured base URL, with the channel and video percent-encoded in
        // a `fwplayer` fragment.
        assertEquals("https://shop.example/watch#fwplayer=channel%3Dharborgoods%26video%3DvMug02",
            shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        detail.findViewById<View>(R.id.llPlaylist).performClick()             // put it in the playlist "Bags"
        waitFor { later(); detail.supportFragmentManager.findFragmentByTag("Playlist")?.view != null }
        val sheet = detail.supportFragmentManager.findFragmentByTag("Playlist") as DialogFragment
        val lists = sheet.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor { later(); texts(lists); lists.childCount > 0 }
        // A raw down/up pair at the middle of the first playlist row taps it through the list's
        // own touch handling.
        val x = lists.width / 2f; val y = lists.getChildAt(0).height / 2f; val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { lists.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0)) }
        sheet.dialog!!.findViewById<View>(R.id.btnAction).performClick()
        // vMug02 is added to playlist 501 ahead of the vTote01 already there.
        waitFor { later(); server.data.find("playlists", "501")!!.get("video_ids").toString() == "[\"vMug02\",\"vTote01\"]" }
        waitFor { later(); detail.findViewById<TextView>(R.id.tvDetailPlaylist).text.toString() == "Bags" }  // the row names it at once
        edit<VideoEditTitleActivity>(detail, detail.findViewById(R.id.llTitle)) {
            it.findViewById<EditText>(R.id.etTitle).setText("New mugs")
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        edit<VideoEditVisibilityActivity>(detail, detail.findViewById(R.id.llVisibility)) {
            listOf(R.id.llUnlisted, R.id.llAllowAdd, R.id.btnSave).forEach { id -> it.findViewById<View>(id).performClick() }
        }
        edit<HashtagActivity>(detail, detail.findViewById(R.id.llHashtags)) {
            val tags = it.findViewById<ListView>(R.id.listView)
            waitFor { later(); tags.count > 4 }                               // bags, gifts, spring: "home" is chosen
            // Item 3 of the tag list toggles "home"; the record below ends with home and spring.
            tags.performItemClick(tags.adapter.getView(3, null, tags), 3, 0)
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        edit<VideoOverlayDetailActivity>(detail, detail.findViewById(R.id.llVideoOverlay)) { overlay ->
            edit<VideoOverlayEditActivity>(overlay, overlay.findViewById(R.id.ll_cta)) {
                // Calls the dropdown's item listener directly with a throwaway `ListView` on the
                // field's adapter, choosing entry 0 without opening the popup.
                it.findViewById<AutoCompleteTextView>(R.id.tvCtaType).run { onItemClickListener.onItemClick(ListView(it).also { l -> l.adapter = adapter }, null, 0, 0) }
                it.findViewById<EditText>(R.id.tvCtaUrl).setText("shop.example/mugs")
                it.findViewById<View>(R.id.btnSave).performClick()
            }
            assertEquals(listOf("buy", "https://shop.example/mugs"), listOf("action_type", "action_url").map { k -> video().str(k) })
            shadowOf(overlay).clickMenuItem(R.id.cm_menu_video_detail_delete)  // the CTA deleted: the detail hears of it
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // After the delete, the overlay screen's result carries an empty CTA type.
            waitFor { later(); cta(overlay) == "" }
            overlay.onBackPressed()
        }
        // The server record and the detail's own result both show the CTA removed.
        assertEquals("" to "", video().str("action_type") to cta(detail))
        // Unlisted plus the allow-add toggle gives access "unlisted" and repostable "false".
        assertEquals(listOf("New mugs", "unlisted", "false"), listOf("caption", "access", "repostable").map { video().get(it)?.asString })
        assertEquals(listOf("home", "spring"), video().getAsJsonArray("hashtags").map { it.asString }.sorted())
        waitFor { later(); detailTitle(detail) == "New mugs" }

        shadowOf(detail).clickMenuItem(R.id.cm_menu_video_detail_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { later(); detail.isFinishing }
        assertEquals(null, server.data.find("videos", "vMug02"))
        // The finished detail's result is delivered to the list by hand.
        shadowOf(shorts).receiveResult(detail.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitFor { later(); texts(list(shorts)) == listOf("Meet the canvas tote") }  // the list drops it
    }

    @Test
    fun aVideoInAPlaylistShowsItsPlaylist() = signedIn({ it.data.find("videos", "vTote01")!!.addProperty("inserted_at", "2026-01-09T09:00:00Z") }) {
        val tote = videoDetail("Meet the canvas tote")                        // listed first; the seed has it in the playlist "Bags"
        // The playlist row shows the playlist's name without any tap.
        waitFor { later(); tote.findViewById<TextView>(R.id.tvDetailPlaylist).text.toString() == "Bags" }
    }

    @Test
    fun postersFromAChosenFrameAndFromAClipAreStored() = signedIn {
        val detail = videoDetail()
        // The record's poster objects, or an empty list when it has none.
        fun posters() = video().getAsJsonArray("video_posters")?.map { it.asJsonObject }.orEmpty()
        detail.findViewById<View>(R.id.llPoster).performClick()
        edit<CreateStaticPosterActivity>(detail, detail.findViewById(R.id.con_static)) {
            val frames = it.supportFragmentManager.fragments.filterIsInstance<CreateStaticPosterFragment>().first()
            frames.poster = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)  // the frame shown (media3 draws none here)
            frames.binding.ivSelectedFrame.performClick()
        }
        // A static poster counts as stored once some poster URL points into the server's uploads.
        waitFor { later(); posters().any { it.str("url")!!.contains("/uploads/") } }
        edit<CreateAnimatedPosterActivity>(detail, detail.findViewById(R.id.con_animated)) { it.findViewById<View>(R.id.btn_save).performClick() }
        // The animated poster is stored with format "gif".
        waitFor { later(); posters().any { it.str("format") == "gif" } }
    }
}
