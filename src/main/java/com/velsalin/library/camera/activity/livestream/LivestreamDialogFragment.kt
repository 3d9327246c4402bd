/*
 * Shows a bottom sheet of live-stream entry points: cancel, a QR scan that opens QrCodeActivity
 * and logs a tracking event, and a button that replaces this sheet with UserDialogFragment. A
 * ViewPager2 holds one EventsStreamsFragment per entry in titles, and TabLayoutMediator labels
 * each tab from that same list. Whenever the activity-scoped LiveViewModel's liveStream emits, the
 * sheet routes to the livestream screen with that stream attached. Each onStart puts the sheet
 * back into the collapsed state.
 */
package com.velsalin.library.camera.activity.livestream

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.QrCodeActivity
import com.velsalin.library.camera.activity.home.capture.UserDialogFragment
import com.velsalin.library.camera.databinding.DialogFragmentLivestreamBinding
import com.velsalin.library.camera.framework.livestream.LiveStream
import com.velsalin.library.camera.util.extensions.launchCollect
import kotlin.LazyThreadSafetyMode.NONE

class LivestreamDialogFragment : BaseBottomSheetFragment<DialogFragmentLivestreamBinding>() {

    /**
     * activityViewModels scopes the model to the host activity, so it outlives this sheet and is
     * shared with the activity's other fragments.
     */
    private val viewModel: LiveViewModel by activityViewModels()
    private val titleEvent by lazy(NONE) { getString(R.string.tab_live_events) }
    private val titleTestEvent by lazy(NONE) { getString(R.string.test_event) }
    /**
     * The order here is the page order: index 0 is live events and index 1 is test events.
     */
    private val titles by lazy(NONE) { listOf(titleEvent, titleTestEvent) }

    companion object {
        fun newInstance(): DialogFragment = LivestreamDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_ContentManagement_DarkBottomSheet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        setupView()
    }

    private fun setupViewModel() {
        // This runs from onViewCreated because viewLifecycleOwner exists only once the view has
        // been created.
        viewModel.liveStream.launchCollect(viewLifecycleOwner) { liveStream -> navigateToLive(liveStream) }
    }

    private fun navigateToLive(liveStream: LiveStream) {
        // The target screen must read the stream under the same "livestream_info" key.
        ARouter.getInstance().build("/livestream/livestreamactivity")
            .withParcelable("livestream_info", liveStream)
            .navigation()
    }

    private fun setupView() {
        binding.cancel.setOnClickListener { dismiss() }
        binding.scan.setOnClickListener(::onScanClick)
        binding.findEvents.setOnClickListener {
            dismiss()
            // The dialog is shown on parentFragmentManager rather than on this sheet's own
            // manager, so it stays up after this sheet is dismissed.
            UserDialogFragment.newInstance().show(parentFragmentManager, "user_info")
        }

        // Using childFragmentManager and the view lifecycle makes the pages belong to this sheet,
        // so they are torn down with its view.
        binding.viewPager.adapter = LiveStreamFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // titles always has two entries, so the tab strip is visible.
        binding.tabLayoutContainer.visibility = if (titles.size > 1) View.VISIBLE else View.GONE
    }

    private fun onScanClick(view: View) {
        dismiss()
        QrCodeActivity.launch(view.context)
        viewModel.trackLiveStreamVisitorEvents("camera:scan_qrcode_live")
    }

    override fun initView() {}

    override fun initViewModel() {}

    override fun onStart() {
        super.onStart()
        // The BottomSheetBehavior sits on the container around this fragment's view, not on the
        // view itself; BottomSheetBehavior.from throws if that parent has no such behavior.
        val dialog = requireView().parent as View
        BottomSheetBehavior.from(dialog).state = BottomSheetBehavior.STATE_COLLAPSED
    }

    inner class LiveStreamFragmentStateAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = titles.size

        override fun createFragment(position: Int): Fragment {
            // Pages are matched by title text, not by index: position 1 gives titleTestEvent and
            // so isTest=true. If both strings were equal, position 1 would also get isTest=false.
            return when (titles[position]) {
                titleEvent -> EventsStreamsFragment.newInstance(isTest = false)
                titleTestEvent -> EventsStreamsFragment.newInstance(isTest = true)
                else -> throw IllegalArgumentException("position=${position}, titles=$titles")
            }
        }
    }
}
