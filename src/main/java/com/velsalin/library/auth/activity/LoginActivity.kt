/*
 * Shows the sign-in screen with a button that, when the device is online, opens the route
 * "/auth/login" for a result, and a logo that opens an environment switcher after rapid taps
 * outside release builds. The result counts as success only when it is RESULT_OK, carries data and
 * Api.credential holds a non-blank access token. In that case the button shows a spinner while the
 * current organization is synced and a session event is tracked. Then launchHome opens
 * "/camera/home" and closes this screen. An exception anywhere in that sequence, or a result
 * without data or token, ends in a login-failed toast.
 */
package com.velsalin.library.auth.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.velsalin.library.auth.BuildConfig
import com.velsalin.library.auth.R
import com.velsalin.library.auth.api.Api
import com.velsalin.library.auth.databinding.ActivityLoginBinding
import com.velsalin.library.auth.util.Helper
import com.velsalin.library.auth.util.ProviderUtil
import com.velsalin.library.camera.util.logger.Logger
import kotlinx.coroutines.launch

/**
 * Request code given to ARouter navigation in setLoginButton and matched again in
 * onActivityResult; results with other request codes are ignored there.
 */
private const val REQUEST_RESULT = 1001

private const val TAG = "LoginActivity"

class LoginActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginBinding
    private val pref: SharedPreferences by lazy {
        getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
    }
    /**
     * Tap counter and time of the previous tap for the logo gesture; both start over with each new
     * instance of this activity.
     */
    private var logoClickCount = 0
    private var lastClickTime: Long = 0

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

       binding.ivLogo.let {
            it.setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // A tap within 1000 ms of the previous one extends the streak and a slower one
                // restarts it at 1: taps at 0, 400 and 900 ms give counts 1, 2 and 3, and a next
                // tap at 2500 ms resets the count to 1.
                logoClickCount = if (currentTime - lastClickTime < 1000) {
                    logoClickCount + 1
                } else {
                    1
                }
                lastClickTime = currentTime
                // Only the eighth tap fires; later taps in the same streak reach 9, 10 and so on
                // without firing again.
                if (logoClickCount == 8) {
                    if (BuildConfig.BUILD_TYPE != "release") launchDevConfigActivity()
                }
            }
        }

        setLoginButton()
    }

    private fun setLoginButton() {
        bindProgressButton(binding.fwLogin)
        binding.fwLogin.attachTextChangeAnimator {
            fadeInMills = 300
            fadeOutMills = 300
        }

        binding.fwLogin.setOnClickListener {
            // Navigation happens only with a connection; offline the tap just shows a toast and no
            // result ever arrives.
            if (Helper.hasNetworkConnected(this@LoginActivity)) {
                ARouter.getInstance()
                    .build("/auth/login")
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this, REQUEST_RESULT)
            } else {
                Helper.showToast(
                    applicationContext,
                    getString(R.string.warning_no_internet_connection)
                )
            }
        }
    }

    /**
     * Disabling the button while the spinner shows keeps a second tap from starting another
     * sign-in during the sync.
     */
    private fun showProgress() {
        binding.fwLogin.showProgress {
            progressColor = Color.WHITE
            gravity = 2
        }
        binding.fwLogin.isEnabled = false
    }

    private fun hideProgress() {
        // Re-enabled before the spinner is removed, undoing showProgress on both the success and
        // the failure path.
        binding.fwLogin.isEnabled = true
        binding.fwLogin.hideProgress()
    }

    /**
     * Passes the universal link token, if any, on to the home screen. If Helper.getIntentData
     * returns an intent without that extra, the throw aborts navigation; when called from
     * onActivityResult, the catch there turns it into a failed-login toast.
     */
    fun launchHome() {
        val intent = Helper.getIntentData(this.intent)
        var urlOnlyId = ""
        intent?.let { intent ->
            urlOnlyId = intent.getStringExtra("universal_link_token") ?: throw NullPointerException(
                "The extra associated with universal_link_token does not exist"
            )
        }

        val home = ARouter.getInstance().build("/camera/home")
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (urlOnlyId.isNotEmpty()) {
            home.withString("universal_link_token", urlOnlyId)
        }
        home.navigation()
        // Finishing after navigating keeps Back from returning to the sign-in screen.
        finish()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // The web view screen reports RESULT_OK even when the token exchange fails, but
                // then without data, so data plus a stored token is what separates success from
                // failure here.
                if (data != null && Api.credential?.accessToken?.isNotBlank() == true) {
                    lifecycleScope.launch {
                        try {
                            showProgress()
                            Api.syncCurrentOrganization()

                            ProviderUtil.trackVisitorEvents("session:logged_in")

                            hideProgress()

                            launchHome()
                        } catch (e: Exception) {
                            Log.d(TAG, "login failed: ${e.message}")
                            hideProgress()
                            Helper.showToast(this@LoginActivity, getString(R.string.login_failed))
                        }
                    }
                } else {
                    Helper.showToast(this@LoginActivity, getString(R.string.login_failed))
                }
            }
        }
    }

    private fun launchDevConfigActivity() {
        Logger.getLogger(this).d("trigger launchDevConfigActivity")

        // The switcher is named by a class-name string, so it is resolved only at runtime.
        val intentConfig = Intent().setComponent(
            ComponentName(
                this@LoginActivity, "com.velsalin.envconfig.switcher.EnvSwitchActivity"
            )
        )

        startActivity(
            intentConfig
        )
    }
}
