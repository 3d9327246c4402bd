/*
 * Hosts one fragment for editing a video's trailer or cover image: it inflates the layout, lets
 * the subclass load its item through setData, sets up the toolbar, then puts the fragment in the
 * content container. Subclasses supply the parcelable item type K, the fragment and the view
 * model. The fragment calls back through updateDeleteVisibility to show or hide the delete
 * control. On back, the view model's coverImagePath is returned as the result, and the two nested
 * contracts launch the screen with the video or trailer key and read that path back.
 */
package com.velsalin.library.content.management.video.edit.trailer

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
import com.velsalin.library.content.management.video.edit.trailer.vm.BaseVideoEditTrailerViewModel
import kotlin.reflect.KClass

abstract class BaseEditTrailerActivity<K : Parcelable> : BaseCMActivity(), IActionCallback {
    lateinit var binding: CmActivityVideoEditCoverImageBinding
        private set

    protected abstract fun setData()

    protected abstract val videoEditTrailerFragment: BaseEdiTrailerFragment<K>

    protected abstract val viewModel: BaseVideoEditTrailerViewModel<K>

    /**
     * Assigned by the subclass in setData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var video: K

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CmActivityVideoEditCoverImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setData runs before the fragment transaction, so video and the view model fields are set
        // before the fragment is added.
        setData()
        setupToolbar()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, videoEditTrailerFragment)
            .commit()

    }

    override fun configureMCT(materialContainerTransform: MaterialContainerTransform) {
        super.configureMCT(materialContainerTransform)
        // ArcMotion makes the container transform follow a curved path rather than a straight
        // line.
        materialContainerTransform.pathMotion = ArcMotion()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        binding.toolbar.setTitle(getString(R.string.cm_video_trailer))
        binding.tvDelete.setOnClickListener { videoEditTrailerFragment.deleteImage() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 99999 is handled. Any denied entry shows a toast and returns, and an
        // empty grant array, which Android delivers when the request is interrupted, skips
        // takePhoto.
        if (requestCode == 99999) {
            for (j in grantResults) {
                if (j != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.cm_permission_not_granted, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
            }
            //if permissions are granted, take another action
            if (grantResults.isNotEmpty()) {
                videoEditTrailerFragment.takePhoto()
            }
        }
    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        // The result is RESULT_OK even when coverImagePath is null, so callers receive a null path
        // in that case.
        resultIntent.putExtra(EDIT_VIDEO_COVER_IMAGE, viewModel.coverImagePath)
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    override fun updateDeleteVisibility(show: Boolean) {
        binding.tvDelete.visibility = if (show) View.VISIBLE else View.GONE
    }

    class EditCoverContracts<K : Parcelable, T : BaseEditTrailerActivity<K>>(
        private val targetActivity: KClass<T>
    ) : ActivityResultContract<K, String?>() {
        override fun createIntent(context: Context, input: K): Intent {
            return Intent(context, targetActivity.java)
                .putExtra(KEY_VIDEO, input)
        }

        /**
         * Returns null unless the result is OK and an intent is present, for example when the user
         * leaves by another route that sets no result.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringExtra(EDIT_VIDEO_COVER_IMAGE)
            } else {
                return null
            }
        }
    }

    /**
     * Differs from EditCoverContracts only in putting the input under KEY_TRAILER, which a
     * subclass can use in setData to switch to trailer mode; the result is read from the same
     * cover-image extra.
     */
    class EditTrailerContracts<K : Parcelable, T : BaseEditTrailerActivity<K>>(
        private val targetActivity: KClass<T>
    ) : ActivityResultContract<K, String?>() {
        override fun createIntent(context: Context, input: K): Intent {
            return Intent(context, targetActivity.java)
                .putExtra(KEY_TRAILER, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringExtra(EDIT_VIDEO_COVER_IMAGE)
            } else {
                return null
            }
        }
    }

    companion object {
        const val RC_SELECT_COVER_IMAGE: Int = 20001
        const val EDIT_VIDEO_COVER_IMAGE = "EDIT_VIDEO_COVER_IMAGE"

        const val KEY_VIDEO = "video"
        const val KEY_TRAILER = "trailer"
    }
}
