/*
 * Shows a translucent, full-screen dialog that lists the items emitted by the activity-shared view
 * model's images stream in a vertical RecyclerView. Each row is drawn by a PinProductHolder, whose
 * handleX action asks the view model to delete that item. The close button notifies the view model
 * before dismissing the dialog.
 */
package com.velsalin.library.scanner.testscanner

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.velsalin.camera.baseui.livestream.bases.BaseDialogFragment
import com.velsalin.library.camera.framework.livestream.Product
import com.velsalin.library.camera.util.extensions.click
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.scanner.BleDeviceContainerViewModel
import com.velsalin.library.scanner.databinding.FragmentTestScannerBinding
import com.velsalin.library.scanner.holder.PinProductHolder

class TestScannerFragment : BaseDialogFragment<FragmentTestScannerBinding>() {

    var windowHeight: Int = 0
    /**
     * Scoped to the hosting activity, so this dialog reads and changes the same view model
     * instance as the activity's other screens.
     */
    val viewModel: BleDeviceContainerViewModel by activityViewModels()
    val productsAdapter = MultiTypeAdapter()

    override fun getTheme(): Int {
        return android.R.style.Theme_Translucent_NoTitleBar
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window!!
            // Resizes the dialog window to fill the screen in both directions instead of wrapping
            // its content.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun initViewModel() {
        viewModel.images.launchCollect(viewLifecycleOwner) {
            // Null emissions are skipped, so the list keeps whatever it showed before.
            it?.let {
                Log.d(TAG, "initViewModel: ${it.size}")
                // Every emission replaces the whole list and redraws all rows.
                productsAdapter.items = it; productsAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        binding.ivClose.click {
            // The view model is told first, so it can update its own state before the dialog goes
            // away.
            viewModel.dismissTestScanner()
            dismiss()
        }
        val pinProductHolder = PinProductHolder()
        // The holder calls this with a row's item, and the item is passed to deleteImage.
        pinProductHolder.handleX = {
            viewModel.deleteImage(it)
        }
        productsAdapter.register(
            Product::class.java,
            pinProductHolder
        )
        with(binding.rvProduct) {
            adapter = productsAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    companion object {
        fun newInstance() = TestScannerFragment()
    }
}
