/*
 * Shows a bottom-sheet wheel picker over a list of items supplied through LiveData, and reports
 * the chosen index to a callback. newInstance puts the title and the initial position into the
 * arguments. It assigns the data source, the OK callback and the load-more hook directly to
 * fields. initArguments fills the title and position fields, initView binds the wheel, observes
 * the list and asks for more items near its end, and onResume moves the wheel to the starting
 * position.
 */
package com.velsalin.library.camera.activity.livestream.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import cc.belrotec.wheelview.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.camera.baseui.livestream.views.quickLazy
import com.velsalin.library.camera.R
import com.velsalin.library.camera.databinding.DialogFragmentPickerBinding
import com.velsalin.library.camera.framework.auth.model.ContentToString
import com.velsalin.library.camera.util.logger.Logger

class PickerDialogFragment : BaseBottomSheetFragment<DialogFragmentPickerBinding>() {

    companion object {

        private const val TITLE = "title"
        private const val SELECTED = "selected"

        fun newInstance(
            title: String,
            provider: LiveData<out List<ContentToString>>,
            selected: Int = 0,
            onLoadMore: () -> Unit = {},
            okCallback: (position: Int) -> Unit = {},
        ): DialogFragment {
            val args = Bundle()
            args.putString(TITLE, title)
            args.putInt(SELECTED, selected)
            val newInstance = PickerDialogFragment()
            newInstance.arguments = args
            newInstance.dataProvider = provider
            newInstance.callback = okCallback
            newInstance.onLoadMore = onLoadMore
            return newInstance
        }
    }

    /**
     * This is set only by newInstance, so every use first checks isInitialized; if it was never
     * set, the wheel stays empty instead of crashing.
     */
    private lateinit var dataProvider: LiveData<out List<ContentToString>>
    private var selectedPosition: Int = 0
    private val logger by quickLazy { Logger.getLogger("Picker") }
    private var titleContent: String = ""
    private var callback: (Int) -> Unit = {}
    private var onLoadMore: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentAppBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // set to expand status and make all dialog visible.
        (dialog as? BottomSheetDialog)?.behavior?.state =
                BottomSheetBehavior.STATE_EXPANDED
        // The arguments are read before super.onViewCreated, so the title and position fields are
        // already filled when the base class runs that call.
        initArguments()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initArguments() {
        // Without arguments, the title stays empty and the position stays 0.
        arguments?.let { args ->
            titleContent = args.getString(TITLE, titleContent) ?: ""
            selectedPosition = args.getInt(SELECTED, selectedPosition)
            logger.d { "init arguments, title=$titleContent, position=$selectedPosition" }
        }
    }

    /**
     * A selectedPosition of -1 means nothing is selected; in that case the callback is skipped,
     * but the sheet is still dismissed.
     */
    private fun handleOk(view: View) {
        val selected = binding.wheelView.selectedPosition
        if (selected != -1) {
            logger.d { "handleOk.selected=${selected}" }
            callback(selected)
        }
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The starting index is applied here, after initView has begun observing the data, and
        // again every time the fragment resumes.
        binding.wheelView.selectedPosition = selectedPosition
    }

    /**
     * This runs after onViewCreated, so the collapsed state set here replaces the expanded state
     * set there.
     */
    override fun onStart() {
        super.onStart()
        // collapse the bottom sheet
        BottomSheetBehavior.from(requireView().parent as View).state =
                BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun initView() {
        binding.title.text = titleContent
        // Items that implement ContentToString show their contentToString text; any other item
        // falls back to toString.
        binding.wheelView.setDefaultDataFormatter { data ->
            when (data) {
                is ContentToString -> data.contentToString()
                else -> data.toString()
            }
        }
        binding.wheelView.registerTargetDataObserver(object : WheelView.TargetDataObserver {
            override fun onDataInvalid() {

            }

            override fun onDataChanged(targetPosition: Int) {
                if (::dataProvider.isInitialized) {
                    // Paging starts when the target is within the last three items. With 20 items,
                    // max - 3 is 17, so target 17 or later calls onLoadMore. With a null list, max
                    // is 0 and every target from -3 up triggers it.
                    val max = dataProvider.value?.let { it.size } ?: 0
                    if (targetPosition >= max - 3) {
                        onLoadMore()
                    }
                }
            }
        })
        if (::dataProvider.isInitialized) {
            dataProvider.observe(viewLifecycleOwner, {
                // A null list is ignored, so the wheel keeps the data it already had.
                it?.let(binding.wheelView::updateData)
            })
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.ok.setOnClickListener(this::handleOk)
    }

    override fun initViewModel() {
    }

}
