/*
 * Shows a floating message screen for one visitor. `launch` puts the visitor id and an animation
 * choice into the intent. `onCreate` reads the id and places a `FloatMessageFragment` in the
 * container, with that id as the fragment's arguments. The same transition pair is applied when
 * the screen opens and in `finish`, chosen by the lazily read animation flag.
 */
package com.zendevia.oto.kit.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendevia.oto.common.BindableBaseActivity
import com.zendevia.oto.common.util.replaceFragment
import com.zendevia.oto.common.util.showSystemAlert
import com.zendevia.oto.commonui.R as CommonUiR
import com.zendevia.oto.kit.R
import com.zendevia.oto.kit.databinding.OtoActivityFloatChatBinding
import com.zendevia.oto.tc.FloatMessageFragment

internal class FloatChatActivity : BindableBaseActivity<OtoActivityFloatChatBinding>() {
    private lateinit var visitorId: String

    /**
     * Read once from the launching intent on first access; it defaults to false when the flag is
     * absent, which selects the fade/scale pair.
     */
    private val enableExpandCollapseAnimation: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(ENABLE_EXPAND_COLLAPSE_ANIMATION, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("VISITOR_ID")) {
            visitorId = intent.getStringExtra("VISITOR_ID")!!
        } else {
            showSystemAlert("Warning", "Parameter error", false) { finish() }
        }

        // Keep the existing arguments only when they belong to the same visitor
        replaceFragment(supportFragmentManager, R.id.container, FloatMessageFragment::class.java, false, false) { bundle: Bundle? ->
            if (bundle?.getString("VISITOR_ID") != visitorId) {
                Bundle().apply { putString("VISITOR_ID", visitorId) }
            } else {
                bundle
            }
        }
        setAnimation()
    }

    /**
     * This is called right after the screen is created and again after `super.finish`, because
     * `overridePendingTransition` only affects the transition that was just requested.
     */
    private fun setAnimation() {
        if (enableExpandCollapseAnimation) {
            overridePendingTransition(CommonUiR.anim.expand, CommonUiR.anim.collapse)
        } else {
            overridePendingTransition(CommonUiR.anim.fade_in_scale_up, CommonUiR.anim.fade_out_scale_down)
        }
    }

    override fun finish() {
        // `super.finish` runs first so the override applies to the closing transition rather than
        // the opening one.
        super.finish()
        setAnimation()
    }

    companion object {
        private const val ENABLE_EXPAND_COLLAPSE_ANIMATION = "enable_expand_collapse_animation"

        fun launch(context: Context, visitorId: String, enableExpandCollapseAnimation: Boolean = false) {
            val intent = Intent(context, FloatChatActivity::class.java).apply {
                putExtra("VISITOR_ID", visitorId)
                putExtra(ENABLE_EXPAND_COLLAPSE_ANIMATION, enableExpandCollapseAnimation)
            }

            // Starting an activity from a non-Activity context, such as an application context,
            // needs `FLAG_ACTIVITY_NEW_TASK`; a caller that is an Activity keeps its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }
}
