/*
 * Hosts the video overlay detail fragment and offers a delete action from the toolbar menu behind
 * a confirm dialog. Confirming runs the view model's deleteOverlay in lifecycleScope on the
 * current video state. On success the returned video becomes the new state and is set as the
 * activity result. The nested contract starts the activity with the video under the "video" extra
 * and reads a video back under the same key.
 */
package com.velsalin.library.content.management.video.edit.videooverlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseContainerActivity
import com.velsalin.library.content.management.model.VideoListResponse

import kotlinx.coroutines.launch

class VideoOverlayDetailActivity : BaseContainerActivity() {

    private val viewModel: VideoOverlayEditViewModel by viewModels()

    override fun initContent() {
        binding.toolbar.title = getString(R.string.cms_video_overlay)
        // Uses replace, so whatever was in the container is swapped out rather than stacked under
        // the new fragment.
        supportFragmentManager.beginTransaction().replace(R.id.container, VideoOverlayDetailFragment.newInstance()).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.cm_menu_showroom_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the delete item; every other item goes on to the superclass.
        if (item.itemId == R.id.cm_menu_video_detail_delete) {
            val dialog = MaterialAlertDialogBuilder(ContextThemeWrapper(this, R.style.ContentManagementTheme_Dialog))
                .setTitle(R.string.cm_delete_video_overlay_title)
                .setMessage(R.string.cm_delete_video_overlay_content)
                .setPositiveButton(R.string.cm_delete) { _, _ ->
                    confirmDelete()
                }
                .setNegativeButton(getString(R.string.cm_cancel)) { dialog, _ ->
                    dialog.cancel()
                }.setCancelable(true)
                .create()
            // The dialog's buttons can only be reached once it is shown, so the positive button is
            // tinted in the show listener.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.cm_alert_color))
            }
            dialog.show()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    private fun confirmDelete() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a delete still
        // running then never sets a result.
        lifecycleScope.launch {
            // runCatching swallows any exception from the delete, leaving both the state and the
            // result untouched.
            runCatching {
                val video = viewModel.deleteOverlay(viewModel.videoState.value)
                // The returned video replaces the current state only after the delete call
                // succeeds, and goes back to the caller as the result.
                video?.let { viewModel.updateVideo(it); setResult(RESULT_OK, Intent().putExtra("video", it)) }
            }
        }
    }

    class VideoOverlayDetailContracts : ActivityResultContract<VideoListResponse.Video, VideoListResponse.Video?>() {
        override fun createIntent(context: Context, input: VideoListResponse.Video): Intent {
            val intent = Intent(context, VideoOverlayDetailActivity::class.java)
            // The key "video" must match the one that parseResult reads and that confirmDelete
            // writes.
            intent.putExtra("video", input)
            return intent
        }

        /**
         * Gives null unless the result is RESULT_OK with an intent; leaving without a delete keeps
         * the default RESULT_CANCELED, which yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): VideoListResponse.Video? {
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra("video")
            } else null
        }
    }
}
