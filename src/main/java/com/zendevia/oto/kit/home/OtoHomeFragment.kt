/*
 * Hosts the home screen: it picks which child fragment fills the container from the navigation
 * state held by an activity-scoped HomeViewModel, and on Android 13+ checks the notification
 * permission. Navigation is refreshed on creation, on every resume and when the failure tip is
 * clicked. The fragment collects navigationFlow for the view's lifetime and sends each distinct
 * value to updateNavigation. A visitor feeds page shows RealHomeFragment with its channel, a chat
 * channel page shows ChannelsFragment and may forward a pending channel to RealHomeActivity, and a
 * failure only shows the tip.
 */
package com.zendevia.oto.kit.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velsalin.library.camera.util.forPermissions
import com.velsalin.library.camera.util.internal.ResultLauncher
import com.zendevia.oto.common.util.Logger
import com.zendevia.oto.common.util.launchCollect
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.commonui.R
import com.zendevia.oto.kit.channel.ChannelsFragment
import com.zendevia.oto.kit.channel.ChatChannel
import com.zendevia.oto.kit.databinding.OtoFragmentHomeBinding
import com.zendevia.oto.vc.internal.util.showSystemAlert
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class OtoHomeFragment : Fragment() {
    private var binding: OtoFragmentHomeBinding? = null
    /**
     * Scoped to the host activity, so other fragments of that activity see the same navigation
     * state.
     */
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Asks only for POST_NOTIFICATIONS; checkPushPermission launches it on Android 13 and above
     * only.
     */
    private val permissionLauncher: ResultLauncher<*, *, Array<String>> =
        forPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.refreshNavigationIfNeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OtoFragmentHomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // distinctUntilChanged keeps a refresh that yields an equal navigation from replacing the
        // child fragment again, and collection stops with the view lifecycle.
        viewModel.navigationFlow
            .distinctUntilChanged()
            .launchCollect(viewLifecycleOwner) { navigation ->
                updateNavigation(navigation)
            }
        binding?.tipLayout?.doOnTipClick {
            viewModel.refreshNavigationIfNeed()
        }
        checkPushPermission()
    }

    private fun checkPushPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Suspends until the request returns and yields the permissions still missing, so
                // an empty result means notifications are allowed.
                val missingPermissions = permissionLauncher.launch()
                val logger = Logger.getLogger("Push")
                if (missingPermissions.isEmpty()) {
                    logger.v { "already has push permission" }
                } else {
                    logger.w { "will be prompted to request permissions" }
                    // The fragment may have been detached while waiting for the result, and then
                    // no alert is shown.
                    val context = context ?: return@launch
                    context.showSystemAlert(
                        R.string.oto_missing_permissions,
                        R.string.oto_go_to_notification_settings,
                        android.R.string.cancel
                    ) {
                        launchNotificationSettings(context)
                    }
                }
            }
        }
    }

    private fun launchNotificationSettings(context: Context) {
        // Any failure, such as no activity handling the settings intent, is swallowed so the alert
        // button cannot crash the app.
        runCatching {
            val packageName = context.packageName
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshNavigationIfNeed()
    }

    private fun updateNavigation(navigation: HomeNavigation) {
        // The tip shows only while the state is NavigationFailure, and every other state hides it.
        binding?.tipLayout?.setTipVisible(navigation is HomeNavigation.NavigationFailure)
        if (navigation is HomeNavigation.VisitorFeedsPage) {
            childFragmentManager.replaceFragment(
                com.zendevia.oto.kit.R.id.container,
                RealHomeFragment::class.java,
                allowingStateLoss = false
            ) { args ->
                // Keep the existing arguments only when they already carry this channel
                val current = args?.getParcelable<Parcelable>("OTO_KEY_CHAT_CHANNEL_MODEL") as? ChatChannel
                // Example: if the arguments hold channel A and navigation brings channel B, a
                // fresh Bundle with B is returned, while A and A reuse the existing bundle.
                // Missing arguments give a null current, so a new Bundle is built unless the
                // channel is null too.
                if (current != navigation.channel) {
                    Bundle().apply {
                        putParcelable("OTO_KEY_CHAT_CHANNEL_MODEL", navigation.channel)
                    }
                } else {
                    args
                }
            }
        } else if (navigation is HomeNavigation.ChatChannelPage) {
            // The child's arguments are passed through unchanged.
            childFragmentManager.replaceFragment(
                com.zendevia.oto.kit.R.id.container,
                ChannelsFragment::class.java,
                allowingStateLoss = false
            ) { args ->
                args
            }
            // Runs after the channel list is placed, so a channel delivered through the activity
            // intent opens on top of it.
            tryLaunchRealHomePage()
        } else if (navigation is HomeNavigation.NavigationFailure) {
            // Failure is surfaced through the tip layout above
        }
    }

    private fun tryLaunchRealHomePage() {
        val activity = activity ?: return
        if (activity.intent?.hasExtra("OTO_KEY_CHAT_CHANNEL_MODEL") == true) {
            val intent = Intent(activity, RealHomeActivity::class.java)
            activity.intent?.extras?.let(intent::putExtras)
            // Removing the key after copying the extras means a later ChatChannelPage emission
            // finds no key and does not open RealHomeActivity again.
            activity.intent?.removeExtra("OTO_KEY_CHAT_CHANNEL_MODEL")
            startActivity(intent)
        }
    }
}
