/*
 * A bottom sheet with close and cancel buttons and an upload button that opens the system image
 * picker. A picked image's Uri goes to pickCallBack, whose default only dismisses the sheet.
 * onCreateDialog builds a BottomSheetDialog that, once shown, stretches the sheet to full height
 * and collapses it to the base class's peek height. The companion holds one instance that
 * newInstance hands out again until dismiss or onDismiss clears it.
 */
package com.velsalin.camera.imageoverlay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.camera.livestream.databinding.FragmentImageOverlayGuideBinding
import com.velsalin.camera.livestream.R as LiveStreamR
import com.velsalin.library.camera.util.extensions.click

class ImageOverlayGuideFragment : BaseBottomSheetFragment<FragmentImageOverlayGuideBinding>() {
    /**
     * Registered in the property initializer so registration happens before the fragment is
     * created, as the Activity Result API requires. A null Uri, as from a cancelled pick, is
     * dropped, so this launcher never calls pickCallBack with nothing.
     */
    private val pickSinglePhoto: ActivityResultLauncher<String?> =
        registerForActivityResult(PickSinglePhotoContract()) { uri: Uri? ->
            uri?.let { pickCallBack(it) }
        }
    /**
     * Callers may replace this; after a pick the sheet only closes if the replacement also
     * dismisses it.
     */
    var pickCallBack: (Uri) -> Unit = { this.dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, LiveStreamR.style.BottomDialog_Round_FullScreen)
    }

    override fun initViewModel() {
    }

    override fun initView() {
        vb?.btnCancel?.click {
            dismiss()
        }
        vb?.imClose?.click {
            dismiss()
        }
        vb?.btnUpload?.click {
            // PickSinglePhotoContract ignores its input, so null is enough.
            pickSinglePhoto.launch(null)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireActivity(), this.theme)
        // The sheet view can only be found once the dialog is shown. isAdded skips a fragment that
        // is already detached, and runCatching drops any failure in the cast or the behavior
        // setup, leaving the default sheet layout.
        dialog.setOnShowListener { dialogInterface ->
            if (this.isAdded) {
                runCatching {
                    val sheetDialog = dialogInterface as BottomSheetDialog
                    val bottomSheet =
                        sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        // mBehavior and getPeekHeight come from BaseBottomSheetFragment; the peek
                        // height is set after the sheet is made full height.
                        mBehavior = BottomSheetBehavior.from(bottomSheet)
                        setupFullHeight(bottomSheet)
                        mBehavior?.peekHeight = getPeekHeight()
                        mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        // Both dismiss and onDismiss clear the cached instance, so a sheet closed by a button,
        // back or an outside tap is not handed out again.
        showingImageOverlay = null
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        showingImageOverlay = null
        super.onDismiss(dialog)
    }

    companion object {
        var showingImageOverlay: ImageOverlayGuideFragment? = null

        @JvmStatic
        fun newInstance(): ImageOverlayGuideFragment {
            // Repeated calls return the same fragment until it is dismissed.
            if (showingImageOverlay == null) {
                showingImageOverlay = ImageOverlayGuideFragment()
            }
            return showingImageOverlay ?: ImageOverlayGuideFragment()
        }
    }

    /**
     * Ignores its input and asks ACTION_PICK for any image type; parseResult gives the result
     * intent's data only on RESULT_OK, otherwise null.
     */
    class PickSinglePhotoContract() : ActivityResultContract<String?, Uri?>() {
        override fun createIntent(context: Context, input: String?): Intent {
            return Intent(Intent.ACTION_PICK).setType("image/*")
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            intent.takeIf { resultCode == Activity.RESULT_OK }?.data
    }
}
