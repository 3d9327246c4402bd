/*
 * Shows a form for creating, updating or deleting one multi-stream destination, which is a server
 * URL and a stream key for the provider config chosen by the arguments. setArguments resolves the
 * config and any existing stream before onCreateView reads them. Without an existing stream the
 * create button is used; with one it is hidden and the edit layout offers update and delete. Text
 * watchers show field errors as the user types, and checkUrlAndKeyIsValid repeats those checks
 * before any view-model call. Each call runs in lifecycleScope, pops the back stack on success and
 * shows a toast on failure, while an optional guide video plays in an ExoPlayer that lives as long
 * as the view.
 */
package com.velsalin.library.content.management.video.edit.multistream

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velsalin.library.camera.util.softinput.hideSoftInput
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentMultiStreamEditingBinding
import com.velsalin.library.content.management.model.MultiStream
import com.velsalin.library.content.management.video.edit.multistream.vm.MultiStreamViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MultiStreamEditingFragment : Fragment() {
    private lateinit var streamEditingBinding: CmFragmentMultiStreamEditingBinding
    /**
     * Assigned in setArguments, so the fragment must be given arguments (as newInstance does)
     * before onCreateView, or reading this throws.
     */
    private lateinit var mConfig: MultiStreamConfig
    private val viewModel: MultiStreamViewModel by activityViewModels()
    /**
     * Null means the form creates a new stream; non-null means it edits this one.
     */
    private var mMultiStream: MultiStream? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        streamEditingBinding = CmFragmentMultiStreamEditingBinding.inflate(layoutInflater, container, false)

        // mConfig.name is an Int used as a string resource id, both here and when matching the
        // argument type.
        streamEditingBinding.tvConnectHint.text = getString(
            R.string.cm_video_multi_stream_editing_hint,
            getString(mConfig.name)
        )

        mConfig.guideVideo?.let {

            // The guide URL is a format string; one placeholder is filled with a language code.
            val guideUrl = mapLanguageVideoUrl(it)

            streamEditingBinding.tvGuideHint.visibility = View.VISIBLE
            streamEditingBinding.playerView.visibility = View.VISIBLE
            // Sizes the guide player to a 16:9 ratio once its width is known
            streamEditingBinding.playerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layoutParams = streamEditingBinding.playerView.layoutParams
                    // Integer math keeps a 16:9 ratio, e.g. width 1080 gives 9720 / 16 = 607 px.
                    layoutParams.height = streamEditingBinding.playerView.width * 9 / 16
                    streamEditingBinding.playerView.requestLayout()
                    // Removed after the first pass, because requestLayout causes another layout
                    // pass and would fire this listener again.
                    streamEditingBinding.playerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            streamEditingBinding.tvGuideHint.text = getString(
                R.string.cm_video_multi_stream_guide_hint,
                getString(mConfig.name)
            )

            // The player is tied to the view and released in onDestroyView; prepare loads the
            // media, but playWhenReady keeps its default of false, so playback does not start by
            // itself.
            val player = ExoPlayer.Builder(requireContext()).build()
            streamEditingBinding.playerView.player = player
            player.addMediaItem(MediaItem.fromUri(guideUrl))
            player.prepare()
        }

        streamEditingBinding.btnCreate.setOnClickListener {

            // Invalid input stops here with a focused field and an error, so no request is sent.
            if (!checkUrlAndKeyIsValid()) {
                return@setOnClickListener
            }

            lifecycleScope.launch {
                try {
                    viewModel.createMultiStream(
                        streamEditingBinding.etServerUrl.text.toString(),
                        streamEditingBinding.etKey.text.toString(),
                        mConfig.provider
                    )
                    // The screen closes only after the view model returns without throwing.
                    parentFragmentManager.popBackStack()
                } catch (ex: retrofit2.HttpException) {
                    // HTTP failures show a fixed message; any other exception shows its own
                    // message.
                    Toast.makeText(requireContext(), R.string.cm_simucast_param_failed, Toast.LENGTH_SHORT).show()
                } catch (ex: Exception) {
                    // Cancellation is rethrown so that a scope cancelled with the lifecycle ends
                    // quietly instead of showing a toast.
                    if (ex is CancellationException) throw ex
                    Toast.makeText(requireContext(), ex.message, Toast.LENGTH_SHORT).show()
                }
                // Runs after both success and handled failure, so the keyboard is dismissed either
                // way.
                hideSoftInput(this@MultiStreamEditingFragment)
            }
        }

        mMultiStream?.let {
            streamEditingBinding.llEditLayout.visibility = View.VISIBLE

            streamEditingBinding.etServerUrl.setText(it.serverUrl)
            streamEditingBinding.etKey.setText(it.streamKey)

            streamEditingBinding.btnCreate.visibility = View.GONE

            // Deletion goes through a confirmation dialog first.
            streamEditingBinding.btnDelete.setOnClickListener { _ -> delete(it) }

            streamEditingBinding.btnUpdate.setOnClickListener { _ ->

                if (!checkUrlAndKeyIsValid()) {
                    return@setOnClickListener
                }

                lifecycleScope.launch {
                    try {
                        // Same inputs as create, plus the existing stream's id so the record is
                        // changed instead of added.
                        viewModel.update(
                            streamEditingBinding.etServerUrl.text.toString(),
                            streamEditingBinding.etKey.text.toString(),
                            mConfig.provider,
                            it.id
                        )
                        parentFragmentManager.popBackStack()
                    } catch (ex: retrofit2.HttpException) {
                        Toast.makeText(requireContext(), R.string.cm_simucast_param_failed, Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) {
                        if (ex is CancellationException) throw ex
                        Toast.makeText(requireContext(), ex.message, Toast.LENGTH_SHORT).show()
                    }
                    hideSoftInput(this@MultiStreamEditingFragment)
                }
            }
        }

        streamEditingBinding.inputUrl.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Gives the same order as checkUrlAndKeyIsValid: an empty field reports "required"
                // before a wrong scheme reports "invalid".
                if (p0?.length == 0) {
                    streamEditingBinding.inputUrl.error = getString(R.string.cm_simucast_param_required)
                } else if (!isRtmpUrlValid(p0.toString())) {
                    streamEditingBinding.inputUrl.error = getString(R.string.cm_simucast_url_invalid)
                } else {
                    streamEditingBinding.inputUrl.error = null
                }
            }
        })

        streamEditingBinding.inputKey.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // The key only needs to be non-empty; its content is not checked.
                if (p0?.length == 0) {
                    streamEditingBinding.inputKey.error = getString(R.string.cm_simucast_param_required)
                } else {
                    streamEditingBinding.inputKey.error = null
                }
            }
        })

        return streamEditingBinding.root
    }

    /**
     * Builds a themed confirmation dialog; only the positive button starts deletion, and the
     * negative button or an outside tap just cancels it.
     */
    private fun delete(it: MultiStream) {
        val builder = MaterialAlertDialogBuilder(
            ContextThemeWrapper(
            requireActivity(),
            R.style.ContentManagementTheme_Dialog
        ))
            .setTitle(getString(R.string.cm_video_multi_stream_delete_hint_title))
            .setMessage(getString(R.string.cm_video_multi_stream_delete_hint_msg, getString(mConfig.name)))
            .setPositiveButton(
                R.string.cm_delete
            ) { _, _ ->
                lifecycleScope.launch {
                    try {
                        viewModel.deleteMultiStream(it.id)
                        parentFragmentManager.popBackStack()
                    } catch (ex: retrofit2.HttpException) {
                        Toast.makeText(requireContext(), R.string.cm_simucast_delete_failed, Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception) {
                        if (ex is CancellationException) throw ex
                        Toast.makeText(requireContext(), ex.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(requireActivity().getString(R.string.cm_cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setCancelable(true)

        val dialog = builder.create()

        // The button text color is set in the show listener because the dialog's buttons exist
        // only once it is shown.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(requireContext().getColor(R.color.cm_alert_color))
        }

        dialog.show()
    }

    private fun checkUrlAndKeyIsValid(): Boolean {
        if (streamEditingBinding.etServerUrl.text?.length == 0) {
            streamEditingBinding.etServerUrl.requestFocus()
            streamEditingBinding.inputUrl.error = getString(R.string.cm_simucast_param_required)
            return false
        } else if (!isRtmpUrlValid(streamEditingBinding.etServerUrl.text.toString())) {
            streamEditingBinding.etServerUrl.requestFocus()
            streamEditingBinding.inputUrl.error = getString(R.string.cm_simucast_url_invalid)
            return false
        }

        if (streamEditingBinding.etKey.text?.length == 0) {
            streamEditingBinding.etKey.requestFocus()
            streamEditingBinding.inputKey.error = getString(R.string.cm_simucast_param_required)
            return false
        }
        return true
    }

    /**
     * Overridden so the config and stream are resolved as soon as arguments are attached, before
     * onCreateView uses them. Null arguments throw IllegalArgumentException, and a type matching
     * no config name makes first throw NoSuchElementException.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        val requireNotNull = requireNotNull(args) { "TYPE Must not be null" }
        val type = requireNotNull.getInt(KEY_TYPE)

        mConfig = MULTI_STREAM_CONFIGS.first {
            it.name == type
        }

        mMultiStream = args.getParcelable(KEY_MULTI_STREAM)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here frees the decoder when the view goes away, and clearing the reference
        // leaves onDestroy nothing to release again.
        streamEditingBinding.playerView.player?.release()
        streamEditingBinding.playerView.player = null
    }

    override fun onDestroy() {
        super.onDestroy()
        streamEditingBinding.playerView.player?.release()
    }

    /**
     * Country is checked before language. For example, ja_JP gives "jp" and pt_BR falls through to
     * its language, "pt"; en_US falls back to "en".
     */
    private fun mapLanguageVideoUrl(videoUrl: String) : String {
        val baseLanguage = resources.configuration.locales[0].language
        val baseCountry = resources.configuration.locales[0].country.lowercase()

        return if (baseCountry.contains("cn")) {
            String.format(videoUrl, "cn")
        } else if (baseCountry.contains("jp")) {
            String.format(videoUrl, "jp")
        } else if (baseLanguage.contains("pt")) {
            String.format(videoUrl, "pt")
        } else {
            String.format(videoUrl, "en")
        }
    }

    private fun isRtmpUrlValid(url: String): Boolean {
        return url.startsWith("rtmp://") || url.startsWith("rtmps://")
    }

    companion object {

        /**
         * The type value must equal the name of one of the MULTI_STREAM_CONFIGS entries, or
         * setArguments throws.
         */
        const val KEY_TYPE = "type"
        private const val KEY_MULTI_STREAM = "multi_stream"

        /**
         * Leaving multiStream null puts the form in create mode; when given, it is stored as a
         * Parcelable and read back in setArguments.
         */
        fun newInstance(type: Int, multiStream: MultiStream? = null) : MultiStreamEditingFragment {
            return MultiStreamEditingFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TYPE, type)
                    multiStream?.let {
                        putParcelable(KEY_MULTI_STREAM, multiStream)
                    }
                }
            }
        }
    }
}
