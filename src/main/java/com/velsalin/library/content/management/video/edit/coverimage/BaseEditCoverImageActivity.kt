/*
 * Hosts a fragment that edits a cover image for a Parcelable video item and hands the chosen image
 * path back to the caller. Subclasses supply the item setup, the view model and the fragment. The
 * toolbar's delete button and a granted camera permission are forwarded to that fragment. Leaving
 * with Back returns the view model's cover image path as the activity result. The nested contracts
 * start a subclass with the item as an extra and read that path back.
 */
package com.velsalin.library.content.management.video.edit.coverimage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.transition.ArcMotion
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.ActionBar
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.databinding.CmActivityVideoEditCoverImageBinding
import com.velsalin.library.content.management.video.edit.coverimage.vm.BaseVideoEditCoverImageViewModel
import kotlin.reflect.KClass

abstract class BaseEditCoverImageActivity<K : Parcelable> : BaseCMActivity(), IActionCallback {
    companion object {
        const val RC_SELECT_COVER_IMAGE = 20001
        const val KEY_VIDEO = "video"
        const val KEY_TRAILER = "trailer"
        const val EDIT_VIDEO_COVER_IMAGE = "EDIT_VIDEO_COVER_IMAGE"
    }

    /**
     * Never assigned here, so reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var video: K
    lateinit var binding: CmActivityVideoEditCoverImageBinding
        private set
    protected abstract fun setData()
    protected abstract val viewModel: BaseVideoEditCoverImageViewModel<K>
    protected abstract val videoEditCoverImageFragment: BaseEditCoverImageFragment<K>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityVideoEditCoverImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after the binding exists, so subclasses may use it, and before the fragment is
        // attached.
        setData()
        setupToolbar()
        // On recreation this replaces whatever fragment the manager restored in the content
        // container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, videoEditCoverImageFragment)
            .commit();
    }

    override fun configureMCT(materialContainerTransform: MaterialContainerTransform) {
        super.configureMCT(materialContainerTransform)
        // Makes the container transform follow a curved path instead of a straight line.
        materialContainerTransform.pathMotion = ArcMotion()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.title = getString(R.string.cm_video_cover_image)
        binding.tvDelete.setOnClickListener {
            videoEditCoverImageFragment.deleteImage()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used when asking for the camera permission
        if (requestCode == 99999) {
            // Stops at the first denied result with a toast, so the photo is taken only when every
            // permission was granted.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        R.string.cm_permission_not_granted,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // An empty result array, as when the request is interrupted, does nothing.
            if (grantResults.isNotEmpty()) {
                videoEditCoverImageFragment.takePhoto()
            }
        }
    }

    /**
     * Puts the item under KEY_VIDEO. It yields the returned path only for RESULT_OK with a
     * non-null intent, otherwise null.
     */
    class EditCoverContracts<K: Parcelable,T : BaseEditCoverImageActivity<K>>(private val targetActivity: KClass<T>) : ActivityResultContract<K, String?>() {
        override fun createIntent(context: Context, input: K): Intent {
            return Intent(context, targetActivity.java).apply {
                putExtra(KEY_VIDEO, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra(EDIT_VIDEO_COVER_IMAGE)
            } else {
                null
            }
        }
    }

    /**
     * Same as the cover contract but passes the item under KEY_TRAILER; the result is still read
     * from EDIT_VIDEO_COVER_IMAGE.
     */
    class EditTrailerContracts<K: Parcelable,T : BaseEditCoverImageActivity<K>>(private val targetActivity: KClass<T>) : ActivityResultContract<K, String?>() {
        override fun createIntent(context: Context, input: K): Intent {
            return Intent(context, targetActivity.java).apply {
                putExtra(KEY_TRAILER, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getStringExtra(EDIT_VIDEO_COVER_IMAGE)
            } else {
                null
            }
        }
    }

    override fun onBackPressed() {
        // A null coverImagePath still produces RESULT_OK, and the caller then reads null.
        val intent = Intent().apply {
            putExtra(
                EDIT_VIDEO_COVER_IMAGE,
                viewModel.coverImagePath
            )
        }
        // Must precede super.onBackPressed, which finishes the activity and delivers whatever
        // result is set.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * GONE also frees the button's space in the toolbar, unlike INVISIBLE.
     */
    override fun updateDeleteVisibility(show: Boolean) {
        binding.tvDelete.visibility = if (show) View.VISIBLE else View.GONE
    }
}
