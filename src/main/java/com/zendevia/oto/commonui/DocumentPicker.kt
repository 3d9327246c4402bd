package com.zendevia.oto.commonui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

/**
 * A bottom sheet offering camera, photo/video library and document; the picked file's uri, or
 * null when nothing was picked, goes to the callback. Camera shots are written to the cache dir
 * shared through the FileProvider of [authority].
 */
class DocumentPicker : BottomSheetDialogFragment() {
    private var authority: String = ""
    private var callback: ((Uri?) -> Unit)? = null
    private var pictureUri: Uri? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        deliver(if (taken) pictureUri else null)
    }
    private val pickMedia = registerForActivityResult(ActivityResultContracts.GetContent()) { deliver(it) }
    private val getDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { deliver(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_document_picker, container, false).apply {
            findViewById<View>(R.id.takePicture).setOnClickListener {
                val context = requireContext()
                val file = File(context.externalCacheDir ?: context.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
                pictureUri = FileProvider.getUriForFile(context, authority, file)
                takePicture.launch(pictureUri)
            }
            findViewById<View>(R.id.pickMedia).setOnClickListener { pickMedia.launch("image/*") }
            findViewById<View>(R.id.getDocument).setOnClickListener { getDocument.launch(arrayOf("*/*")) }
            findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        }

    private fun deliver(uri: Uri?) {
        callback?.invoke(uri)
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(fm: FragmentManager, authority: String, callback: (Uri?) -> Unit) {
            DocumentPicker().apply {
                this.authority = authority
                this.callback = callback
            }.show(fm, "DocumentPicker")
        }
    }
}
