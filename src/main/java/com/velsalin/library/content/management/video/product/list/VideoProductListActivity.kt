/*
 * Shows a video's product list and lets the user add or remove products through fragments stacked
 * over it. The list fragment sits in the container outside the back stack, and add or delete
 * fragments are pushed on top of it. One bottom button either opens the add screen (empty back
 * stack) or runs the top fragment's action (any other case). `VideoProductListEditVM` holds the
 * shared state: the video, the `fromLive` and `blockEdit` flags, the list snapshot and the
 * `isEdit` flag. On back, when the view model reports edits, the video with the current product
 * list is returned as the activity result, which `EditProductListContracts.parseResult` reads.
 */
package com.velsalin.library.content.management.video.product.list

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.activity.BaseCMActivity
import com.velsalin.library.content.management.activity.createActivityOptions
import com.velsalin.library.content.management.databinding.CmActivityVideoProductListBinding
import com.velsalin.library.content.management.model.VideoListResponse
import com.velsalin.library.content.management.util.ProviderUtil
import com.velsalin.library.content.management.util.slideIn
import com.velsalin.library.content.management.video.product.edit.AddVideoProductsFragment
import com.velsalin.library.content.management.video.product.edit.DeleteVideoProductsFragment
import com.velsalin.library.content.management.video.product.list.vm.VideoProductListEditVM
import kotlinx.coroutines.launch

/** One activity for both Live Product list and video product list */
internal class VideoProductListActivity : BaseCMActivity(), VideoProductListTitleCallback,
    IActionCallback {

    /**
     * Activity-scoped state that `onCreate` fills from the intent and that `submit` and
     * `onBackPressed` read later.
     */
    private val videoProductListEditVM: VideoProductListEditVM by viewModels()

    /**
     * Root list fragment, assigned in `onCreate`; `snapshot()` and `refresh()` are called on it
     * later.
     */
    private lateinit var videoProductListFragment: VideoProductListFragment

    lateinit var binding: CmActivityVideoProductListBinding

    companion object {

        /**
         * Both keys are shared by `start`, the contract, `onCreate` and the result intent built in
         * `onBackPressed`.
         */
        private const val KEY_VIDEO = "video"
        private const val KEY_FROM_LIVE = "from_live"

        @JvmStatic
        fun start(
            activity: Activity,
            video: VideoListResponse.Video,
            fromLive: Boolean = false,
            sharedView: View? = null
        ) {
            val intent = Intent(activity, VideoProductListActivity::class.java)
            intent.putExtra(KEY_VIDEO, video)
            intent.putExtra(KEY_FROM_LIVE, fromLive)
            // `sharedView` may be null, and a null options object passes a null bundle to
            // `startActivity`.
            val opt = activity.createActivityOptions(sharedView)
            activity.startActivity(intent, opt?.toBundle())
        }
    }

    /**
     * Launches this activity with the same two extras as `start` and yields the edited video, or
     * null when the result is not OK or carries no intent.
     */
    class EditProductListContracts : ActivityResultContract<VideoProductListActivityInput, VideoListResponse.Video?>() {
        override fun createIntent(context: Context, input: VideoProductListActivityInput): Intent {
            val intent = Intent(context, VideoProductListActivity::class.java)
            intent.putExtra(KEY_VIDEO, input.video)
            intent.putExtra(KEY_FROM_LIVE, input.fromLive)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): VideoListResponse.Video? {
            if (resultCode != RESULT_OK || intent == null) {
                return null
            }
            return intent.getParcelableExtra(KEY_VIDEO)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CmActivityVideoProductListBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)

        // The video extra is required; without it the activity fails at creation.
        val video = intent.getParcelableExtra<VideoListResponse.Video>(KEY_VIDEO)?: throw IllegalArgumentException("Video must not be null")
        val fromLive = intent.getBooleanExtra(KEY_FROM_LIVE, false)
        videoProductListEditVM.fromLive = fromLive
        videoProductListEditVM.video = video
        videoProductListEditVM.blockEdit = video.blockEdit
        // The remove button is hidden for locked videos and for the live flow.
        videoProductListEditVM.hideRemoveProductButton(video.blockEdit || videoProductListEditVM.fromLive)
        videoProductListEditVM.hideChooseStoreView(ProviderUtil.isHideStoreChooseWhenAddProduct(this))

        // The list fragment is not added to the back stack, so a back-stack count of 0 means the
        // list itself is showing.
        val transaction = supportFragmentManager.beginTransaction()
        videoProductListFragment = VideoProductListFragment.newInstance(video)
        transaction.replace(R.id.container, videoProductListFragment)
        transaction.commit()

        // With an empty back stack the button, title and up indicator are reset. Otherwise the top
        // entry's name is used as the fragment tag, which works because fragments are added with
        // the same string as tag and back-stack name. The cast throws if that fragment does not
        // implement `IActionFragment`.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                binding.btnAdd.text = getString(R.string.cm_add_products)
                binding.btnAdd.isEnabled = true
                binding.toolbar.title = getString(R.string.cm_products)
                // Passing 0 restores the theme's default up indicator.
                supportActionBar?.setHomeAsUpIndicator(0)
            } else {
                val fm = supportFragmentManager
                val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                val fragment = fm.findFragmentByTag(tag) as IActionFragment
                if (fragment is AddVideoProductsFragment) {
                    fragment.setTitle()
                    fragment.onSelectionChange()
                }
            }
        }

        // The button's role depends on the back stack: empty opens the add screen, otherwise it
        // acts on the top fragment.
        binding.btnAdd.setOnClickListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                // The current list is saved in the view model before the add screen opens.
                videoProductListEditVM.snapshotList = videoProductListFragment.snapshot()
                val items = videoProductListEditVM.snapshotList?.items
                // preselect the store of the first product already on the video
                val store = if (!items.isNullOrEmpty()) {
                    Store(items[0].vendorId, items[0].vendorName)
                } else {
                    null
                }

                // `add` is used rather than `replace`, so the list fragment stays underneath and
                // keeps its state.
                val t = supportFragmentManager.beginTransaction()
                t.slideIn()
                t.add(R.id.container, AddVideoProductsFragment.newInstance(video, store), "addProducts")
                t.addToBackStack("addProducts")
                t.commit()
            } else {
                val fm = supportFragmentManager
                val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
                val fragment = fm.findFragmentByTag(tag) as IActionFragment
                // Deleting first asks for confirmation; only the dialog's positive button calls
                // `submit`.
                if (fragment is DeleteVideoProductsFragment) {
                    deleteProduct()
                } else {
                    submit()
                }
            }
        }

        lifecycleScope.launch {
            videoProductListEditVM.bottomButtonHideStateFlow.collect {
                // The button is hidden when the flow emits true or the video is locked. The
                // divider always follows the button's visibility.
                binding.btnAdd.visibility = if (it || videoProductListEditVM.blockEdit) { GONE } else { VISIBLE }
                binding.divider.visibility = binding.btnAdd.visibility
            }
        }
    }

    /** action that triggered by user action, either add product or remove product */
    private fun submit() {
        val fm = supportFragmentManager
        // Reads the top back-stack entry, so this must only run while an add or delete fragment is
        // showing; with an empty stack the index is -1 and the call throws.
        val tag = fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
        val fragment = fm.findFragmentByTag(tag) as IActionFragment
        // The progress bar shows and the button is disabled while the action runs, so a second tap
        // cannot start another submit.
        lifecycleScope.launch {
            binding.pb.visibility = VISIBLE
            binding.btnAdd.isEnabled = false
            try {
                fragment.submit()

            } catch (e: Exception) {
                e.printStackTrace()
                binding.pb.visibility = GONE
                binding.btnAdd.isEnabled = true
                return@launch
            }
            // In the live flow the activity finishes directly; this path does not go through
            // `onBackPressed`.
            if (videoProductListEditVM.fromLive) {
                binding.pb.visibility = GONE
                finish()
            } else {
                // The pop runs immediately so the count check below sees the new state; the list
                // reloads only once it is visible again.
                supportFragmentManager.popBackStackImmediate()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    videoProductListFragment.refresh()
                }
                binding.pb.visibility = GONE
                binding.btnAdd.isEnabled = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow follows the same path as the back key, including the result handling and
        // popping overlay fragments first.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setActionName(actionName: String) {
        binding.btnAdd.text = actionName
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.btnAdd.isEnabled = enabled
    }

    /**
     * A null subtitle leaves any previously set subtitle in place.
     */
    override fun setTitle(title: String, subtitle: String?) {
        binding.toolbar.title = title
        if (subtitle != null)
            binding.toolbar.subtitle = subtitle
    }

    override fun onBackPressed() {
        // The result is recorded even when back only pops an overlay fragment; it is delivered
        // whenever the activity later finishes. The returned video keeps its other fields, and
        // only its products are replaced by the current list.
        if (videoProductListEditVM.isEdit) {
            val video = videoProductListEditVM.video.copy(
                products = videoProductListFragment.snapshot().items
            )
            val intent = Intent()
            intent.putExtra(KEY_VIDEO, video)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    fun deleteProduct() {
        // The dialog is built with the module's dialog style applied through a themed context.
        val alertBuilder = MaterialAlertDialogBuilder(ContextThemeWrapper(this, R.style.ContentManagementTheme_Dialog))
        val alertDialog = alertBuilder.setTitle(resources.getString(R.string.cm_remove_products))
            .setMessage(resources.getString(R.string.cm_remove_from_video_desc))
            .setPositiveButton(getString(R.string.cm_delete)) { _, _ ->
                submit()
            }.setNegativeButton(getString(R.string.cm_cancel)) { dialog, _ ->
                dialog.cancel()
            }.setCancelable(true).create()

        // The positive button exists only once the dialog is shown, so its color is set in the
        // show listener.
        alertDialog.setOnShowListener {
            val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.setTextColor(getColor(R.color.cm_alert_color))
        }

        alertDialog.show()
    }
}
