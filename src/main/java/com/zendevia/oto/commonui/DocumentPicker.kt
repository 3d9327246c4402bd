package com.zendevia.oto.commonui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A bottom sheet offering camera, photo/video library and document; the picked file's uri, or
 * null when nothing was picked, goes out as a fragment result (see [results]). Camera shots are
 * written to the cache dir shared through the FileProvider of [authority]. Its state lives in the
 * arguments, so a picker that the system restores goes on as it was.
 */
class DocumentPicker : BottomSheetDialogFragment() {
    private val authority: String get() = requireArguments().getString(KEY_AUTHORITY, "")
    private var pictureUri: Uri?
        get() = requireArguments().getParcelable(KEY_PICTURE)
        set(value) = requireArguments().putParcelable(KEY_PICTURE, value)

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
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_URI to uri))
        dismissAllowingStateLoss()
    }

    companion object {
        private const val REQUEST_KEY = "DocumentPicker"
        private const val KEY_AUTHORITY = "authority"
        private const val KEY_PICTURE = "picture"
        private const val KEY_URI = "uri"

        fun show(fm: FragmentManager, authority: String) {
            DocumentPicker().apply {
                arguments = bundleOf(KEY_AUTHORITY to authority)
            }.show(fm, "DocumentPicker")
        }

        /** The uris that pickers shown on [fm] deliver while [owner] is started, for as long as this is collected. */
        fun results(fm: FragmentManager, owner: LifecycleOwner): Flow<Uri?> = callbackFlow {
            fm.setFragmentResultListener(REQUEST_KEY, owner) { _, result -> trySend(result.getParcelable<Uri>(KEY_URI)) }
            awaitClose { fm.clearFragmentResultListener(REQUEST_KEY) }
        }
    }
}
