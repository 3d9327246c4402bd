/*
 * Shows the account settings screen (username, avatar, app version, dark-mode switch and display
 * language) and handles editing the name, uploading an avatar, switching theme, opening language
 * settings and logging out. updateUI starts three collectors on the view model's stateFlow and
 * then fills the view model with values read from ProviderUtil, Api, Util and DarkModePref. Each
 * update then flows back through stateFlow into the view. Results from the name editor and the
 * picture picker go back into the view model, so the same collectors refresh the screen.
 */
package com.velsalin.library.camera.account

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.velsalin.camera.baseui.livestream.language.LanguagePref
import com.velsalin.camera.baseui.livestream.views.load
import com.velsalin.library.auth.api.Api
import com.velsalin.library.baseui.darkmode.DarkModePref
import com.velsalin.library.camera.PicturePicker
import com.velsalin.library.camera.R
import com.velsalin.library.camera.account.vm.AccountState
import com.velsalin.library.camera.account.vm.AccountViewModel
import com.velsalin.library.camera.account.vm.DisplayLanguage
import com.velsalin.library.camera.databinding.FragmentAccountBinding
import com.velsalin.library.camera.language.LanguageActivity
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.camera.util.Util
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AccountFragment : Fragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws; other classes can read it but
     * not replace it.
     */
    lateinit var binding: FragmentAccountBinding
        private set
    private val viewModel: AccountViewModel by viewModels()
    /**
     * Registered while the fragment is being constructed; the callback ignores the returned value
     * and re-reads the current name, passing null when there is no current user.
     */
    private val editNameLauncher: ActivityResultLauncher<String> = registerForActivityResult(EditMeNameActivity.EditMeNameContract()) {
        viewModel.updateUsername(ProviderUtil.me?.nameOrUsername)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        // All collectors run in the view's lifecycle scope and stop when the view is destroyed;
        // this one also pauses below STARTED, and collectLatest drops an unfinished bind when a
        // newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collectLatest(::bindAccountStateToView)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                    .map { it.darkTheme }
                    .distinctUntilChanged()
                    .collectLatest(::toggleTheme)
        }
        // distinctUntilChanged reloads the avatar only when its URL changes, not on every username
        // or theme update; ic_people is passed for both drawable arguments of load.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                    .map { it.avatarUrl }
                    .distinctUntilChanged()
                    .collectLatest {
                        binding.avatar.load(it, R.drawable.ic_people, R.drawable.ic_people)
                    }
        }
        // The seeding happens after the collectors are launched, so each update reaches the view
        // through stateFlow.
        val u = ProviderUtil.me?.nameOrUsername
        viewModel.updateUsername(u)
        val context = requireContext()
        // first holds the version name and second the version code, which feed version_format
        // below.
        val versionInfo = Util.getVersion(context)
        viewModel.updateVersionName(versionInfo.first)
        viewModel.updateVersionCode(versionInfo.second)
        // A stored mode of 2 means dark, matching the switch listener below; any other stored
        // value shows the switch unchecked.
        viewModel.updateTheme(DarkModePref.getDarkMode(context) == 2)
        viewModel.updateAvatar(Api.me?.avatarUrl)
    }

    @SuppressLint("SetTextI18n")
    private fun bindAccountStateToView(state: AccountState) {
        binding.tvUsername.text = state.username
        binding.switchTheme.isChecked = state.darkTheme
        binding.tvVersion.text = getString(R.string.version_format, state.versionName, state.versionCode)

        // The locale is compared with "lang-region" strings built from DisplayLanguage, e.g. lang
        // "zh" and region "CN" give "zh-CN"; any other locale shows the English label.
        binding.tvDisplayLanguage.text = LanguagePref.locale.let {
            if (it == "${DisplayLanguage.ChineseSimplified.lang}-${DisplayLanguage.ChineseSimplified.region}") {
                getString(R.string.language_zh_cn)
            } else if (it == "${DisplayLanguage.ChineseTraditional.lang}-${DisplayLanguage.ChineseTraditional.region}") {
                getString(R.string.language_zh_tw)
            } else {
                getString(R.string.language_english)
            }
        }

        // Checked switch means dark mode (2), unchecked means light mode (1)
        binding.switchTheme.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateTheme(isChecked)
            // The mode is both sent to the view model and saved through DarkModePref, so it
            // persists beyond this screen.
            DarkModePref.changeMode(requireContext(), if (isChecked){
                2
            }else{
                1
            })
        }

        // These listeners are set again on every state emission; each call replaces the previous
        // listener, so only one is active.
        binding.llDisplayLanguage.setOnClickListener {
            LanguageActivity.start(requireContext())
        }

        binding.llLogout.setOnClickListener {
            logout()
        }

        binding.llUsername.setOnClickListener { launchNameEditor() }
        binding.avatarContainer.setOnClickListener { launchAvatarPicker() }
    }

    private fun logout() {
        // Uses the fragment's scope rather than the view's, so logout keeps running if the view is
        // destroyed first.
        lifecycleScope.launch {
            ProviderUtil.logoutDevice()
        }
    }

    private fun launchNameEditor() {
        val activity = requireActivity()
        // Falls back to an empty string so the launcher always gets a non-null name.
        val name = ProviderUtil.me?.nameOrUsername ?: ""
        editNameLauncher.launch(name,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, binding.tvUsername, "shared_element_container")
        )
        // Called right after launch so the opened screen slides up from the bottom while this
        // activity gets no exit animation.
        activity.overridePendingTransition(com.velsalin.library.content.management.R.anim.cm_pull_up_from_bottom,
                com.velsalin.library.content.management.R.anim.cm_pull_none)
    }

    private fun launchAvatarPicker() {
        PicturePicker.show(childFragmentManager) { uri ->
            uploadAvatar(uri)
        }
    }

    private fun uploadAvatar(uri: Uri?) {
        // Nothing happens if the picker returns no uri or the fragment is no longer attached to an
        // activity.
        uri ?: return
        val activity = activity ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // The progress bar stays visible while the upload suspends; a toast appears only when
            // the view model reports false.
            showProgressBar()
            val success = viewModel.uploadAvatar(activity, uri)
            hideProgressBar()
            if (!success) {
                Toast.makeText(activity, R.string.cm_upload_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showProgressBar() {
        binding.pb.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.pb.visibility = View.GONE
    }

    private fun toggleTheme(dartTheme:Boolean){

    }

    companion object {
        fun newInstance()=AccountFragment()
    }
}
