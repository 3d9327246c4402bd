/*
 * Bottom panel for confirming an image overlay. It observes imageOverlayBottomShow on the
 * activity-scoped BroadcastViewModel to decide its visibility. Cancel clears imageEdit and hides
 * the panel; upload clears imageEdit and sets _imageSet, leaving visibility to later emissions.
 */
package com.velsalin.camera.imageoverlay

import android.view.View
import androidx.fragment.app.activityViewModels
import com.velsalin.broadcast.core.BroadcastState
import com.velsalin.camera.baseui.livestream.bases.BaseFragment
import com.velsalin.camera.broadcast.BroadcastViewModel
import com.velsalin.camera.livestream.databinding.FragmentBottomImageOverlaySetBinding
import com.velsalin.library.camera.util.extensions.clickSingle

class BottomImageOverlaySetFragment : BaseFragment<FragmentBottomImageOverlaySetBinding>() {
    private val broadcastViewModel: BroadcastViewModel by activityViewModels()

    override fun initViewModel() {
        broadcastViewModel.imageOverlayBottomShow.observe(this, {
            // For example, a true flag while the state is below STARTED shows the panel, but once
            // the broadcast is live even a true flag hides it. The state is only read when the
            // flag emits, so a state change alone does not update visibility.
            if (it && !broadcastViewModel.broadcastState.value.isAtLeast(BroadcastState.STARTED)) {
                binding.root.visibility = View.VISIBLE
            } else {
                binding.root.visibility = View.GONE
            }
        })
    }

    override fun initView() {
        binding.btnCancel1.clickSingle {
            broadcastViewModel.imageEdit.value = false
            binding.root.visibility = View.GONE
        }
        binding.btnUpload.clickSingle {
            broadcastViewModel.imageEdit.value = false
            broadcastViewModel._imageSet.value = true
        }
    }


    companion object {

        fun newInstance(): BottomImageOverlaySetFragment {
            return BottomImageOverlaySetFragment()
        }
    }
}
