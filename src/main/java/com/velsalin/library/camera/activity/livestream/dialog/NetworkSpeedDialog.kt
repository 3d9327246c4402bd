/*
 * Shows a dialog that tells the user whether the network is good enough for live streaming.
 * newInstance stores that verdict in the fragment arguments, and initView reads it back to choose
 * the title and body text. The button logs a visitor event and then closes the dialog.
 */
package com.velsalin.library.camera.activity.livestream.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.library.camera.R
import com.velsalin.library.camera.databinding.DialogFragmentTestSpeedBinding
import com.velsalin.library.camera.util.ProviderUtil

class NetworkSpeedDialog : BaseDialogFragment<DialogFragmentTestSpeedBinding>() {

    companion object {

        private const val NETWORK_QUALITY = "network_quality"

        /**
         * @param isGood [Boolean] is network good enough for streaming or not
         */
        fun newInstance(isGood: Boolean): DialogFragment {
            val args = Bundle()
            // Keeping the flag in the arguments Bundle, rather than in a field, means the
            // framework restores it when the fragment is re-created.
            args.putBoolean(NETWORK_QUALITY, isGood)
            val networkSpeedDialog = NetworkSpeedDialog().apply {
                arguments = args
            }
            networkSpeedDialog.setStyle(STYLE_NORMAL, R.style.Dialog_BaseTheme)
            return networkSpeedDialog
        }
    }

    override fun initView() {
        // If the arguments or the key are missing, the result is null or false, so the
        // slow-network text is shown.
        if (arguments?.getBoolean(NETWORK_QUALITY) == true) {
            binding.titleText.setText(R.string.live_stream_title_good_network)
            binding.bodyText.setText(R.string.live_stream_body_network_is_good)
        } else {
            binding.titleText.setText(R.string.live_stream_title_slow_network)
            binding.bodyText.setText(R.string.live_stream_body_network_is_slow)
        }
        binding.gotIt.setOnClickListener {
            ProviderUtil.trackVisitorEvents("camera:dismiss_network_check_complete", null)
            dismiss()
        }
    }

    override fun initViewModel() {

    }

}
