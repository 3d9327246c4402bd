/*
 * Shows stores in a bottom sheet wheel picker and reports the user's choice to a listener. The
 * wheel reads its data from the view model's list flow. When the user scrolls, the wheel sends the
 * position to the view model, and the position flow then moves the wheel and can request the next
 * page. OK sends the store at the current position, or null, to the listener; cancel and dismiss
 * only notify it.
 */
package com.velsalin.library.content.management.video.store

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cc.belrotec.wheelview.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmFragmentStoreListSheetBinding
import com.velsalin.library.content.management.video.store.vm.StoreListSheetViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The default view model gives the no-argument constructor that the system uses to restore the
 * sheet.
 */
class StoreListSheetFragment(private val viewModel: StoreListSheetViewModel = StoreListSheetViewModel()) : BottomSheetDialogFragment() {

    private lateinit var binding: CmFragmentStoreListSheetBinding
    /**
     * Stays null until setSheetListener is called, so until then OK, cancel and dismiss reach no
     * one.
     */
    private var sheetListener: IStoreListSheetListener? = null

    fun setSheetListener(storeListSheetListener: IStoreListSheetListener?) {
        sheetListener = storeListSheetListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentAppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CmFragmentStoreListSheetBinding.inflate(LayoutInflater.from(requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Both collectors are tied to the view lifecycle, and a StateFlow replays its current
        // value, so a recreated view gets the latest list and position.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.storeListStateFlow.collectLatest {
                setStoreList(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.currentPositionStateFlow.collectLatest {
                changePosition(it)
            }
        }
        binding.btnOk.setOnClickListener {
            // getOrNull gives null for a missing list or an out-of-range position, such as -1, or
            // 10 in a 10-item list.
            sheetListener?.onOkButtonClickListener(viewModel.storeListStateFlow.value?.getOrNull(viewModel.currentPositionStateFlow.value))
        }
        binding.btnCancel.setOnClickListener {
            sheetListener?.onCancelListener()
        }
    }

    private fun initView() {
        binding.wheelView.setDefaultDataFormatter {
            when (it) {
                is Store -> it.name ?: ""
                else -> it.toString()
            }
        }
        // A scroll sends the position to the view model, which emits it again through
        // currentPositionStateFlow into changePosition.
        binding.wheelView.registerTargetDataObserver(object : WheelView.TargetDataObserver {
            override fun onDataChanged(position: Int) {
                viewModel.updateCurrentPosition(position)
            }

            override fun onDataInvalid() {
            }

        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sheetListener?.onDismissListener()
    }

    internal fun setStoreList(storeList: List<Store>?) {
        // A null list clears the wheel to an empty list.
        binding.wheelView.updateData(storeList ?: listOf<Store>())
    }

    internal fun changePosition(position: Int) {
        // A negative position, such as -1, selects the first item.
        binding.wheelView.selectedPosition = if (position>=0) position else 0
        // Load the next page when the selection gets within 5 items of the end
        if (position >= (viewModel.storeListStateFlow.value?.size ?: 0) - 5 && !viewModel.endStateFlow.value) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getStoreList(viewModel.currentPageStateFlow.value + 1)
            }
        }
    }

    companion object {
        /**
         * The arguments Bundle is empty, and the view model is passed only through the
         * constructor.
         */
        fun newInstance(viewModel: StoreListSheetViewModel): StoreListSheetFragment {
            val args = Bundle()
            val fragment = StoreListSheetFragment(viewModel)
            fragment.arguments = args
            return fragment
        }
    }
}
