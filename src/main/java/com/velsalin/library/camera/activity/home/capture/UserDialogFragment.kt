/*
 * A bottom sheet that shows the signed-in user's avatar, name and app version, along with the
 * currently selected business and channel; it also offers pickers to change those and a logout
 * button. initViewModel binds the activity-scoped HomeViewModel profile and LiveViewModel
 * selections to the views, and initView wires the click handlers. A pick made in a
 * SearchBottomSheetFragment reaches ProviderUtil through onItemSelectedListener. When the sheet is
 * dismissed, the current business and channel ids are written as Firebase custom keys.
 */
package com.velsalin.library.camera.activity.home.capture

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velsalin.camera.baseui.livestream.bases.BaseBottomSheetFragment
import com.velsalin.camera.baseui.livestream.views.loadAsOval
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.HomeViewModel
import com.velsalin.library.camera.activity.home.selection.BusinessSearchItem
import com.velsalin.library.camera.activity.home.selection.ChannelSearchItem
import com.velsalin.library.camera.activity.home.selection.SearchBottomSheetFragment
import com.velsalin.library.camera.activity.home.selection.SearchItem
import com.velsalin.library.camera.activity.home.selection.SearchType
import com.velsalin.library.camera.activity.livestream.LiveViewModel
import com.velsalin.library.camera.databinding.DialogFragmentUserBinding
import com.velsalin.library.camera.framework.ProviderLoader
import com.velsalin.library.camera.framework.firebase.FirebaseCustomKeyProvider
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.camera.util.extensions.awaitState
import com.velsalin.library.camera.util.extensions.launchCollect
import com.velsalin.library.camera.util.extensions.launchRepeat
import com.velsalin.library.third_party_utils.commons.AppUtils
import kotlinx.coroutines.launch

class UserDialogFragment :
    BaseBottomSheetFragment<DialogFragmentUserBinding>() {

    companion object {

        fun newInstance(): DialogFragment {
            return UserDialogFragment()
        }
    }

    /**
     * Both view models are scoped to the host activity, so their selection state is shared with
     * the activity and its other fragments.
     */
    private val liveViewModel: LiveViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Choosing a business clears the channel before setting the business, so a channel from the
     * previous business cannot stay current. Choosing a channel leaves the business as it is. Any
     * other SearchItem subtype does nothing.
     */
    private var onItemSelectedListener: (searchItem: SearchItem) -> Unit = {
        when (it) {
            is BusinessSearchItem -> {
                ProviderUtil.updateCurrentChannel(null)
                ProviderUtil.updateCurrentBusiness(it.business)
            }

            is ChannelSearchItem -> {
                ProviderUtil.updateCurrentChannel(it.channel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_ContentManagement_BottomSheetDialog)
    }

    /**
     * Opens the sheet at full height rather than the collapsed peek height. The as? cast skips
     * this when the dialog is not a BottomSheetDialog.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViewModel() {
        // A null user shows the ic_people placeholder and an empty name.
        homeViewModel.me.launchCollect(viewLifecycleOwner) {
            binding.avatar.loadAsOval(it?.avatarUrl, -1, R.drawable.ic_people)
            binding.username.text = it?.nameOrUsername ?: ""
        }
        // The result of getMeAsync is discarded, and any exception it throws is caught and dropped
        // rather than crashing the collector.
        launchRepeat {
            runCatching {
                Api.getMeAsync()
            }
        }
        // A null business blanks the label, like the channel below.
        liveViewModel.selectedBusiness.launchCollect(viewLifecycleOwner) {
            if (it != null) {
                binding.selectedBusiness.text = it.name
                // Only non-null selections are logged; clearing a selection writes no log line.
                ProviderLoader.loadFirebaseLogProvider()?.handleLog("select business: ${it.name}")
            } else {
                binding.selectedBusiness.text = ""
            }
        }
        liveViewModel.selectedChannel.launchCollect(viewLifecycleOwner) {
            if (it != null) {
                binding.selectedChannel.text = it.name
                ProviderLoader.loadFirebaseLogProvider()?.handleLog("select channel: ${it.name}")
            } else {
                binding.selectedChannel.text = ""
            }
        }
    }

    override fun initView() {
        // showLogout is read once when the view is set up, so later changes do not toggle the
        // button.
        binding.logOut.visibility = if (homeViewModel.showLogout) View.VISIBLE else View.GONE
        // Builds text of the form "<version label> <name> (<code>)", for example a label, then
        // 1.2.3, then (45).
        binding.versionInfo.text = "${getString(R.string.version)} ${AppUtils.getAppVersionName()} (${AppUtils.getAppVersionCode()})"
        // The activity is looked up by class name. If that class is absent, Class.forName throws,
        // runCatching swallows the error, and nothing opens. Returning true consumes the long
        // press.
        binding.avatar.setOnLongClickListener {
            runCatching {
                val intent = Intent(requireActivity(), Class.forName("com.velsalin.library.logtrace.activity.SendProblemActivity"))
                startActivity(intent)
            }
            true
        }
        binding.logOut.setOnClickListener {
            // Logout runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
            // destroyed first.
            lifecycleScope.launch {
                ProviderUtil.logoutDevice()
            }
        }
        binding.selectedBusiness.setOnClickListener {
            showBusinessesPicker()
        }
        binding.selectedChannel.setOnClickListener {
            showChannelsPicker()
        }
    }

    /**
     * The manager and lifecycle are captured up front so that a deferred show still uses the same
     * instances. The picker is added to the parent's manager as a sibling of this sheet.
     */
    private fun showBusinessesPicker() {
        val fragmentManager = parentFragmentManager
        val lifecycle = lifecycle
        val fragment: DialogFragment = SearchBottomSheetFragment().apply {
            setOnItemSelected(onItemSelectedListener)
            arguments = Bundle().apply {
                putSerializable("searchType", SearchType.BUSINESS)
            }
        }
        if (fragmentManager.isStateSaved) {
            // Showing now would fail after state is saved; wait until resumed again
            lifecycle.coroutineScope.launch {
                lifecycle.awaitState(Lifecycle.State.RESUMED)
                fragment.show(fragmentManager, null)
            }
        } else {
            fragment.show(fragmentManager, null)
        }
    }

    /**
     * Mirrors showBusinessesPicker but passes SearchType.CHANNEL under the same "searchType" key.
     */
    private fun showChannelsPicker() {
        val fragmentManager = parentFragmentManager
        val lifecycle = lifecycle
        val fragment: DialogFragment = SearchBottomSheetFragment().apply {
            setOnItemSelected(onItemSelectedListener)
            arguments = Bundle().apply {
                putSerializable("searchType", SearchType.CHANNEL)
            }
        }
        if (fragmentManager.isStateSaved) {
            // Showing now would fail after state is saved; wait until resumed again
            lifecycle.coroutineScope.launch {
                lifecycle.awaitState(Lifecycle.State.RESUMED)
                fragment.show(fragmentManager, null)
            }
        } else {
            fragment.show(fragmentManager, null)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The provider is fetched through ARouter by its interface type.
        val firebaseProvider =
            ARouter.getInstance().navigation(FirebaseCustomKeyProvider::class.java)
        // A null business or channel skips its key, so any value set earlier stays in place.
        // Exceptions from reading or writing the ids are dropped.
        runCatching {
            ProviderUtil.getCurrentBusiness()?.let {
                firebaseProvider.setValue("businessId", it.id)
            }
            ProviderUtil.getCurrentChannel()?.let {
                firebaseProvider.setValue("channelId", it.id)
            }
        }
        // The base dismiss handling runs only after the keys are written.
        super.onDismiss(dialog)
    }
}
