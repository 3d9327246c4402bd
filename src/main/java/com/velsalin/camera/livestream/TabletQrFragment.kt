/*
 * Dialog that shows the link passed in the "qr_code" argument, both as text and as a QR image. It
 * closes when the close button is tapped and copies the link to the clipboard when the link row is
 * tapped.
 */
package com.velsalin.camera.livestream

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.camera.baseui.livestream.imageloader.load
import com.velsalin.camera.livestream.databinding.FragmentTabletQrBinding
import com.velsalin.library.camera.framework.qrcode.ICodeGenerator
import com.velsalin.library.camera.util.extensions.clickSingle
import com.velsalin.library.camera.util.extensions.showToast

class TabletQrFragment : BaseDialogFragment<FragmentTabletQrBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the dialog in normal style with the library's base dialog theme.
        setStyle(STYLE_NORMAL, R.style.Dialog_BaseTheme)
    }

    override fun initViewModel() {

    }

    override fun initView() {

        binding.imClose.clickSingle {
            dismiss()
        }

        val qrCode = arguments?.getString("qr_code")
        // The generator is looked up through ARouter and may be null; in that case only the text
        // link is shown.
        val codeGenerator = ARouter.getInstance().navigation(ICodeGenerator::class.java)
        if (qrCode == null) {
            requireContext().showToast("Invalid QR Code")
            // Returning here skips the image and the copy handler, but the close button wired
            // above still works.
            return
        }
        binding.tvLink.text = qrCode
        if (codeGenerator != null) {
            val bitmap = codeGenerator.generateQrCode(qrCode)
            binding.imQrCode.load(bitmap)
        }

        binding.flLink.clickSingle {
            // The copy gives no confirmation toast; the clip is labelled "QR Code".
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("QR Code", qrCode)
            clipboard.setPrimaryClip(clip)
        }

    }
}
