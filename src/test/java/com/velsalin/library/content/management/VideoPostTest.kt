/*
 * Posts a short video picked through the hub's upload button and plays clips in the preview,
 * checking the stub server's records and the player's state. `post()` writes a small WAV file
 * under a content Uri and gives Robolectric's metadata retriever a duration for it. It then feeds
 * that Uri back as the picker's result and returns the post screen the hub opens. Edits go through
 * the same sub-editor screens as on a posted video. The server must then hold them all on the new
 * record once the progress dialog finishes the activity.
 */
package com.velsalin.library.content.management

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.velsalin.library.content.management.activity.VideoPreviewActivity
import com.velsalin.library.content.management.video.detail.VideoDetailActivity
import com.velsalin.library.content.management.video.edit.hashtag.HashtagActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayDetailActivity
import com.velsalin.library.content.management.video.edit.videooverlay.VideoOverlayEditActivity
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterActivity
import com.velsalin.library.content.management.video.poster.staticposter.CreateStaticPosterFragment
import com.velsalin.library.content.management.video.product.edit.AddVideoProductsFragment
import com.velsalin.library.content.management.video.product.list.VideoProductListActivity
import com.velsalin.library.content.management.video.product.list.vm.VideoProductListEditVM
import com.velsalin.library.content.management.video.edit.title.VideoEditTitleActivity
import com.velsalin.library.content.management.video.post.VideoPostActivity
import com.velsalin.library.content.management.video.post.vm.VideoPostViewModel
import host.Host
import host.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import host.NewProcessTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.server.Upload
import stubs.server.str
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Posting a short video from the hub's upload, and its preview. */
@RunWith(NewProcessTestRunner::class)
class VideoPostTest : ContentTestBase() {

    /**
     * The picked clip's Uri, set by `post()` and compared with what the preview plays.
     */
    private lateinit var clip: Uri

    /** The clip's media: Robolectric has no video decoders, raw PCM plays without one: [seconds] of 8 kHz 8-bit mono. */
    private fun wav(seconds: Int) = ByteBuffer.allocate(44 + 8000 * seconds).order(ByteOrder.LITTLE_ENDIAN).apply {
        // Standard 44-byte WAV header: RIFF size 36 plus data, a 16-byte PCM fmt chunk (format 1,
        // 1 channel, 8000 Hz, 8000 bytes/s, block align 1, 8 bits), then the data size. For 3 s
        // that is 24000 data bytes in a 24044-byte buffer, with a RIFF size of 24036.
        put("RIFF".toByteArray()).putInt(36 + 8000 * seconds).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(8000 * seconds)
    }.array()

    /** The hub's FAB upload, a clip picked in the gallery (10 s by its metadata; a content Uri, as the picker gives), and the post screen. */
    private fun post(): VideoPostActivity {
        val hub = hub()
        waitFor { hub.findViewById<View>(R.id.uploadShortVideo) != null }
        // The file carries an mp4 name but holds the WAV bytes; the player only sees PCM audio.
        val file = File(hub.cacheDir, "clip.mp4").apply { writeBytes(wav(3)) }
        val uri = FileProvider.getUriForFile(hub, "com.velsalin.camera.fileprovider", file).also { clip = it }
        // The retriever reports 10000 ms for this Uri, while the file itself plays 3 s; the
        // preview test checks the real length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(hub, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        hub.findViewById<View>(R.id.fbCreate).performClick()
        hub.findViewById<View>(R.id.uploadShortVideo).performClick()
        val pick = shadowOf(hub).nextStartedActivityForResult.intent
        // Answers the gallery pick with the clip's Uri, as a picker returning RESULT_OK would.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        return follow(hub)
    }

    @Test
    fun aPickedVideoIsUploadedPostedWithItsTitleAndOpensItsDetail() = signedIn {
        val post = post()
        val videos = server.data.all("videos").size
        post.findViewById<View>(R.id.btnPost).performClick()            // no title: the row asks for one, nothing is sent
        // The title row switches to its placeholder text as the prompt for a title.
        waitFor { post.findViewById<TextView>(R.id.tvDetailTitle).text == post.getString(R.string.cm_edit_title_placeholder) }
        // No video record was created by the rejected post.
        assertEquals(videos, server.data.all("videos").size)
        edit<VideoEditTitleActivity>(post, post.findViewById(R.id.llTitle)) {
            it.findViewById<EditText>(R.id.etTitle).setText("Mugs in motion")
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        shadowOf(post).nextStartedActivity                                // the editor's, handled
        post.findViewById<View>(R.id.btnPost).performClick()
        waitFor { later(); Host.showDialog(); post.isFinishing }           // the progress dialog's success animation ends it
        val video = server.data.all("videos").single { it.str("caption") == "Mugs in motion" }
        assertEquals("short_video", video.str("video_type"))
        // The stored file key is whatever follows "uploads/" in the record's file URL.
        val key = video.str("file_url")!!.substringAfter("uploads/")
        // The uploaded bytes must equal the picked file byte for byte.
        assertArrayEquals(File(post.cacheDir, "clip.mp4").readBytes(), server.data.uploads[key]!!.bytes)
        // The view model's post state ends at 100 percent.
        assertEquals(100, ViewModelProvider(post)[VideoPostViewModel::class.java].postStateFlow.value.percent)
        follow<VideoDetailActivity>(post)
        // The post screen closes with RESULT_OK after opening the new video's detail.
        assertEquals(Activity.RESULT_OK, shadowOf(post).resultCode)
    }

    @Test
    fun theEditorsHashtagsPosterProductsAndCtaArePostedWithTheVideo() = signedIn {
        val post = post()
        edit<VideoEditTitleActivity>(post, post.findViewById(R.id.llTitle)) {
            it.findViewById<EditText>(R.id.etTitle).setText("Mugs in motion")
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        edit<HashtagActivity>(post, post.findViewById(R.id.llHashtags)) {
            val tags = it.findViewById<ListView>(R.id.listView)
            waitFor { later(); tags.count > 3 }
            // Item 3 selects "home", the only hashtag posted.
            tags.performItemClick(tags.adapter.getView(3, null, tags), 3, 0)
            it.findViewById<View>(R.id.btnSave).performClick()
        }
        edit<CreateStaticPosterActivity>(post, post.findViewById(R.id.con_static)) {   // the first frame
            val frames = it.supportFragmentManager.fragments.filterIsInstance<CreateStaticPosterFragment>().first()
            frames.poster = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888)
            frames.binding.ivSelectedFrame.performClick()
        }
        edit<VideoOverlayDetailActivity>(post, post.findViewById(R.id.llVideoOverlay)) { overlay ->
            edit<VideoProductListActivity>(overlay, overlay.findViewById(R.id.ll_product)) { list ->
                waitFor { later(); list.binding.btnAdd.isShown }
                list.binding.btnAdd.performClick()
                val items = { list.supportFragmentManager.fragments.filterIsInstance<AddVideoProductsFragment>().firstOrNull()?.snapshot()?.items.orEmpty() }
                waitFor { later(); items().size == 3 }
                // Chooses p701 by id, so the product on the new record is exactly that one.
                ViewModelProvider(list)[VideoProductListEditVM::class.java].selectionTracker.select(items().first { it.id == "p701" })
                list.binding.btnAdd.performClick()
            }
            edit<VideoOverlayEditActivity>(overlay, overlay.findViewById(R.id.ll_cta)) {
                it.findViewById<AutoCompleteTextView>(R.id.tvCtaType).run { onItemClickListener.onItemClick(ListView(it).also { l -> l.adapter = adapter }, null, 0, 0) }
                it.findViewById<EditText>(R.id.tvCtaUrl).setText("shop.example/mugs")
                it.findViewById<View>(R.id.btnSave).performClick()
            }
            overlay.onBackPressed()
        }
        post.findViewById<View>(R.id.btnPost).performClick()
        waitFor { later(); Host.showDialog(); post.isFinishing }
        val video = server.data.all("videos").single { it.str("caption") == "Mugs in motion" }
        assertEquals(listOf("home"), video.getAsJsonArray("hashtags").map { it.asString })
        assertEquals(listOf("p701"), video.getAsJsonArray("products").map { it.asJsonObject.str("id") })
        assertEquals(listOf("buy", "https://shop.example/mugs"), listOf("action_type", "action_url").map { video.str(it) })
        // The single poster taken from the first frame starts at time 0.0.
        assertEquals(0.0, video.getAsJsonArray("video_posters").single().asJsonObject.get("start_time").asDouble, 0.0)
    }

    @Test
    fun thePostsVideoPlaysInThePreviewAndMutes() = signedIn {
        val post = post()
        post.findViewById<View>(R.id.clVideoItem).performClick()
        val preview = follow<VideoPreviewActivity>(post)
        val player = preview.findViewById<PlayerView>(R.id.playerView).player!!
        // The preview plays exactly the picked Uri.
        assertEquals(clip, player.currentMediaItem!!.localConfiguration!!.uri)
        waitFor { later(); player.playbackState == Player.STATE_ENDED }     // played through, on the main clock
        // Ends at 3000 ms, the WAV's real length, not the 10000 ms reported by the metadata.
        assertEquals(3000, player.currentPosition)
        shadowOf(preview).clickMenuItem(R.id.mute)
        // Mute sets volume to 0; the second press restores 1.
        assertEquals(0f, player.volume)
        shadowOf(preview).clickMenuItem(R.id.mute)
        assertEquals(1f, player.volume)
    }

    @Test
    fun aLiveStreamsReplayPlaysInThePreview() = signedIn({
        // Stores a 2-second WAV as the replay upload under key rec/ls902, served from the stub's
        // uploads path.
        it.data.uploads["rec/ls902"] = Upload("audio/wav", wav(2))
        it.data.find("live_streams", "ls902")!!.addProperty("replay_url", "${it.data.baseUrl}uploads/rec/ls902")
    }) {
        val detail = detail("Holiday gift live")
        // Keeps tapping the preview area until it starts an activity, since the replay URL may not
        // be loaded yet.
        waitFor { later(); detail.findViewById<View>(R.id.previewLayout).performClick(); shadowOf(detail).peekNextStartedActivity() != null }
        val player = follow<VideoPreviewActivity>(detail).findViewById<PlayerView>(R.id.playerView).player!!
        waitFor { later(); player.playbackState == Player.STATE_ENDED }
        // Ends at 2000 ms, the length of the 2-second replay.
        assertEquals(2000, player.currentPosition)
    }
}
