/*
 * Hosts the main tabbed screen: a NavController taken from the nav host fragment drives the
 * toolbar and bottom bar, and a destination listener shows or hides the app bar, bottom bar and
 * switch-channel button for each screen. Setting up the view model starts a profile fetch,
 * registers push, runs a remote minimum-version check and opens the 1-to-1 tab when the intent
 * carries the chat extra, as onNewIntent also does. A universal-link token from ARouter or the
 * intent travels as a navigation argument on tab taps. The activity observes business changes
 * between initView and onDestroy to refresh plan-dependent UI.
 */
package com.velsalin.library.camera.activity.home

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velsalin.camera.baseui.livestream.bases.BaseActivity
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.R
import com.velsalin.library.camera.activity.home.capture.UserDialogFragment
import com.velsalin.library.camera.activity.home.update.UpdatePkgDialog
import com.velsalin.library.camera.activity.livestream.LivestreamDialogFragment
import com.velsalin.library.camera.databinding.ActivityHomeBinding
import com.velsalin.library.camera.framework.auth.model.Business
import com.velsalin.library.camera.framework.auth.model.Channel
import com.velsalin.library.camera.framework.auth.model.Store
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverListener
import com.velsalin.library.camera.framework.auth.notify.BusinessObserverManager
import com.velsalin.library.camera.framework.config.RemoteConfig
import com.velsalin.library.camera.notification.FirebaseNotificationMgr
import com.velsalin.library.camera.notification.view.OtoNotification
import com.velsalin.library.camera.util.ProviderUtil
import com.velsalin.library.content.management.databinding.CmLayoutHomeAppbarFabBinding
import com.velsalin.library.content.management.fragment.IListIndexActionCallback
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.camera.util.extensions.launchRepeat
import com.velsalin.library.third_party_utils.commons.AppUtils
import org.json.JSONObject

@Route(path = "/camera/home")
class HomeActivity : BaseActivity.BaseNoFragmentActivity<ActivityHomeBinding>(),
        IListIndexActionCallback, BusinessObserverListener {

    /**
     * Lazy so the lookup runs only after the layout holding the nav host is inflated; the !!
     * throws if that fragment id is missing from the layout.
     */
    private val navController by lazy {
        val host: NavHostFragment? = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_home) as NavHostFragment?
        host!!.navController
    }

    /**
     * Filled by ARouter.inject in initView from the route's extras, then read once there as the
     * token's starting value.
     */
    @Autowired
    @JvmField
    var universalLinkToken: String? = null

    /**
     * Binds the included app-bar and FAB layout against the activity's root view, so it reaches
     * views inside the same hierarchy as binding.
     */
    private val appbarFabBinding by lazy {
        CmLayoutHomeAppbarFabBinding.bind(binding.root)
    }

    val viewModel: HomeViewModel by viewModels()

    override fun initViewModel() {
        launchRepeat {
            // runCatching discards any failure of the profile fetch, so the launched block does
            // not throw.
            runCatching { Api.getMeAsync() }
        }

        FirebaseNotificationMgr().registerPushService()

        viewModel.registerFirebaseInformation()
        checkUpdate()

        OtoNotification.createNotificationChannel()
        // Only the presence of the extra matters here; its value is not read.
        if (intent.hasExtra("OTO_KEY_CHAT_CHANNEL_MODEL")) {
            navController.navigate(R.id.navigation_1_to_1)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("OTO_KEY_CHAT_CHANNEL_MODEL")) {
            // Stored so later reads of intent see the chat extra; intents without it leave the
            // current intent in place.
            setIntent(intent)
            navController.navigate(R.id.navigation_1_to_1)
        }
    }

    override fun initView() {
        BusinessObserverManager.getInstance().add(this)
        ARouter.getInstance().inject(this)
        // Local copy shadows the field; the item-selected lambda captures and clears it. An intent
        // extra with this key replaces the ARouter value.
        var universalLinkToken = universalLinkToken
        if (intent != null && intent.hasExtra("universal_link_token")) {
            universalLinkToken = intent.getStringExtra("universal_link_token")
        }

        val navView: BottomNavigationView = binding.navView
        // These four destinations count as top level, so the toolbar shows no Up arrow on them;
        // the fallback listener returns false when Up is pressed with nothing to pop.
        val appBarConfiguration: AppBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_your_content, R.id.navigation_camera, R.id.navigation_1_to_1, R.id.navigation_account
        ).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()

        val item = navView.menu.findItem(R.id.navigation_1_to_1)
        // Re-evaluated in observerBusiness when the business changes.
        item.isVisible = ProviderUtil.isOneToOneEnabledOnSubscriptionPlan()

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.navigation_1_to_1 -> {
                    binding.appbar.visibility = View.GONE
                    navView.visibility = View.VISIBLE
                }
                R.id.navigation_camera, R.id.navigation_scan_qr -> {
                    binding.appbar.visibility = View.GONE
                    navView.visibility = View.GONE
                    viewModel.showLogout = true
                }
                else -> {
                    binding.appbar.visibility = View.VISIBLE
                    navView.visibility = View.VISIBLE
                    viewModel.showLogout = false
                }
            }

            // Decided apart from the when, so only the account destination shows the
            // switch-channel button.
            binding.tvSwitchChannel.visibility =
                if (destination.id == R.id.navigation_account) View.VISIBLE else View.GONE
        }

        navView.setupWithNavController(navController)
        // Set after setupWithNavController, which would replace it, so tab taps hand the token on.
        navView.setOnItemSelectedListener { item: MenuItem ->
            handleMenuSelect(universalLinkToken, item)
            // The camera and scan tabs carry the token on to the scan, which uses it once.
            if (item.itemId == R.id.navigation_camera || item.itemId == R.id.navigation_scan_qr) universalLinkToken = null
            true
        }

        binding.tvSwitchChannel.setOnClickListener {
            UserDialogFragment.newInstance().show(supportFragmentManager, "user_info")
        }

        // Dimmed at 0.5 when live is unavailable, but the button stays clickable and its click
        // opens the lock dialog instead.
        setGoLiveButtonAlpha()
        appbarFabBinding.goLive.setOnClickListener {
            // Collapses the FAB menu before either dialog appears.
            closeFb()

            if (isLiveEnabled()) {
                LivestreamDialogFragment.newInstance().show(supportFragmentManager, "livestreams")
            } else {
                DialogUtil.showLockFeatureDialog(this)
            }
        }
    }

    private fun checkUpdate() {
        // The remote value is a JSON object string; a blank value skips the check. Example:
        // {"android_min_version_code":120} with installed code 118 shows the dialog, with 120 it
        // does not. A parse error or missing key shows no dialog.
        val minVersionName: String = RemoteConfig.getString("minimum_app_version", "")
        if (minVersionName.isNotBlank()) {
            try {
                val jObject = JSONObject(minVersionName)
                val minVersionCode: Int = jObject.getInt("android_min_version_code")
                if (AppUtils.getAppVersionCode() < minVersionCode) {
                    UpdatePkgDialog.newInstance()
                        .show(supportFragmentManager, "update_pkg")
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun isLiveEnabled(): Boolean {
        // Uses the content-management ProviderUtil, a different class from the camera ProviderUtil
        // imported above.
        return com.velsalin.library.content.management.util.ProviderUtil.isLiveEnable()
    }

    private fun handleMenuSelect(universalLinkToken: String?, item: MenuItem) {
        val bundle = Bundle()
        // The token is put in the bundle even when null.
        bundle.putString("universal_link_token", universalLinkToken)
        // Single-top avoids a second copy when a tab is tapped again, and popping back to the
        // start destination without removing it keeps tab switches from piling up on the back
        // stack.
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(navController.graph.startDestinationId, false)
            .build()
        navController.navigate(item.itemId, bundle, navOptions)
    }

    /**
     * These overrides hand the included layout's FAB, mask and group views to the base activity.
     */
    override fun getFABView(): FloatingActionButton = appbarFabBinding.fbCreateAppbar
    override fun getMask(): View = appbarFabBinding.mask
    override fun getFABExpandGroup(): ViewGroup = appbarFabBinding.fbGroup
    override fun enableCustom(): Boolean = true

    private fun closeFb() {
        // Returns the FAB to its collapsed look: mask hidden, accent tint, add icon, isExpanded
        // false.
        appbarFabBinding.mask.visibility = View.GONE
        appbarFabBinding.fbCreateAppbar.setBackgroundTintList(
            ColorStateList.valueOf(
                getColor(
                    com.velsalin.library.content.management.R.color
                        .colorAccent
                )
            )
        )
        appbarFabBinding.fbCreateAppbar.setImageResource(
            com.velsalin.library.content.management.R.drawable
                .cm_ic_add
        )
        appbarFabBinding.fbCreateAppbar.isExpanded = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the add in initView so the manager drops its reference to this activity.
        BusinessObserverManager.getInstance().remove(this)
    }

    private fun setGoLiveButtonAlpha() {
        var alphaValue = 0.5f
        if (isLiveEnabled()) {
            alphaValue = 1f
        }
        appbarFabBinding.goLive.transitionAlpha = alphaValue
    }

    /**
     * A business change re-checks live availability and the 1-to-1 plan, both of which can differ
     * between businesses.
     */
    override fun observerBusiness(business: Business?) {
        setGoLiveButtonAlpha()

        val item = binding.navView.menu.findItem(R.id.navigation_1_to_1)
        item.isVisible = ProviderUtil.isOneToOneEnabledOnSubscriptionPlan()
    }

    /**
     * Channel and store changes need no UI update here.
     */
    override fun observerChannel(business: Business?, channel: Channel?) {
    }

    override fun observerStore(business: Business?, store: Store?) {
    }
}
