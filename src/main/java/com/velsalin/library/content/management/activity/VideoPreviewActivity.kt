/*
 * Plays a list of media items handed over through the intent in an ExoPlayer, with a toolbar that
 * shows a title, an optional subtitle and a mute toggle. The player is built in onCreate, stopped
 * in onStop, prepared again in onStart when idle, and released in onDestroy.
 */
package com.velsalin.library.content.management.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivityVideoPreviewBinding
import com.velsalin.library.content.management.util.PlayerUtil

class VideoPreviewActivity : BaseCMActivity() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_SUBTITLE = "subtitle"

        /**
         * PlayerUtil.addToIntent writes the items into the intent, and onCreate reads them back
         * with createMediaItemsFromIntent, so the two calls must stay matched; title and subtitle
         * may be null.
         */
        fun start(
            context: Context,
            mediaItems: List<MediaItem>,
            title: String?,
            subtitle: String?
        ) {
            Intent(context, VideoPreviewActivity::class.java).apply {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_SUBTITLE, subtitle)
                PlayerUtil.addToIntent(mediaItems, this)
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: CmActivityVideoPreviewBinding

    private lateinit var exoPlayer: ExoPlayer

    private var lastVolume = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        val context: Context = this
        // Renderer and media-source factories come from PlayerUtil, and playWhenReady makes
        // playback begin as soon as preparation finishes.
        exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(PlayerUtil.buildRenderersFactory(context))
            .setMediaSourceFactory(PlayerUtil.createMediaSourceFactory(context))
            .build()
            .apply {
                playWhenReady = true
            }
        // Create media items from intent here
        val mediaItems = PlayerUtil.createMediaItemsFromIntent(intent)
        exoPlayer.setMediaItems(mediaItems)
        binding.playerView.player = exoPlayer
        binding.playerView.controllerAutoShow = true
        exoPlayer.prepare()
        exoPlayer.play()

    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        }
        // The title becomes null when the extra is absent, while the subtitle is only set when
        // present, so otherwise the layout's value stays.
        binding.toolbar.title = intent.extras?.get(KEY_TITLE) as String?
        (intent.extras?.get(KEY_SUBTITLE) as String?)?.let {
            binding.toolbar.subtitle = it
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.cm_menu_video_preview, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.mute -> {
                // The volume before muting is saved so unmuting restores it; for example, 0.8 goes
                // to 0 with lastVolume 0.8, and the next press sets it back to 0.8.
                if (exoPlayer.volume != 0f) {
                    lastVolume = exoPlayer.volume
                    exoPlayer.volume = 0f
                    item.setIcon(R.drawable.cm_ic_mute_24)
                } else {
                    exoPlayer.volume = lastVolume
                    item.setIcon(R.drawable.cm_ic_unmute)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // stop() in onStop leaves the player idle, so it must be prepared again here; right after
        // onCreate it is already prepared, so this step is skipped.
        if (exoPlayer.playbackState == Player.STATE_IDLE) {
            exoPlayer.prepare()
        }
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again, which is safe here because the activity
        // is being destroyed.
        exoPlayer.release()
    }

}
