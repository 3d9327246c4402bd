/*
 * Hosts a list screen whose fragment is picked by a ListType extra, and adds a floating-button
 * overlay whose behaviour is set by theme attributes. The theme attribute cm_customAppBarFab is
 * read into enableCustom whenever the base context is attached or a theme is applied, and onCreate
 * later uses it to hide or keep the create button. The go-live button runs a click listener whose
 * class name comes from the cm_goLiveHandler theme attribute, then collapses the button group. The
 * view accessors all read fabBinding, so they depend on onCreate having bound it.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivityVideoListContainerBinding
import com.velsalin.library.content.management.databinding.CmLayoutHomeAppbarFabBinding
import com.velsalin.library.content.management.fragment.IListIndexActionCallback
import com.velsalin.library.content.management.fragment.ListIndexFragment
import com.velsalin.library.content.management.fragment.callback.ITitleDelegate
import com.velsalin.library.content.management.util.ProviderUtil
import kotlin.properties.Delegates

class VideoListContainerActivity : CustomContainerActivity<CmActivityVideoListContainerBinding>(),
    ITitleDelegate, IListIndexActionCallback {

    /**
     * Delegates.notNull throws if read before either theme callback has set it; a theme that lacks
     * the attribute yields false.
     */
    private var enableCustom: Boolean by Delegates.notNull()
    private lateinit var fabBinding: CmLayoutHomeAppbarFabBinding

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        theme.obtainStyledAttributes(intArrayOf(R.attr.cm_customAppBarFab))
            .apply {
                enableCustom = this.getBoolean(0, false)
                recycle()
            }
    }

    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)
        theme?.obtainStyledAttributes(intArrayOf(R.attr.cm_customAppBarFab))
            ?.apply {
                enableCustom = this.getBoolean(0, false)
                recycle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay views are bound from the existing root of customBinding rather than
        // inflated, and fabBinding is lateinit, so the accessors further down fail if they are
        // called before this line.
        fabBinding = CmLayoutHomeAppbarFabBinding.bind(customBinding.root)
        if (!enableCustom) {
            fabBinding.fbCreateAppbar.visibility = View.GONE
        }
        // create live
        if (ProviderUtil.isLiveEnable()) {
            fabBinding.goLive.transitionAlpha = 1f
        } else {
            fabBinding.goLive.transitionAlpha = 0.5f
        }
        fabBinding.goLive.setOnClickListener {
            // When the theme does not set cm_goLiveHandler the handler is null and the click does
            // nothing; otherwise the button group collapses 200 ms after the handler runs.
            getCustomHandler(R.attr.cm_goLiveHandler)?.let { handler ->
                onButtonClick(it, handler)
                it.postDelayed({
                    closeFb()
                }, 200L)
            }
        }
    }

    /**
     * Reads one string attribute from the current theme and recycles the TypedArray before
     * returning; the result is null when the attribute is unset.
     */
    private fun getCustomHandler(attr: Int): String? {
        var name: String? = null
        theme.obtainStyledAttributes(intArrayOf(attr)).apply {
            name = getString(0)
            recycle()
        }
        return name
    }

    /**
     * The class is loaded by name and needs a public no-argument constructor and must implement
     * View.OnClickListener, otherwise the reflection or cast exception propagates to the caller.
     */
    private fun onButtonClick(view: View, name: String) {
        Class.forName(name).newInstance().apply {
            (this as View.OnClickListener).onClick(view)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Activity, type: ListType, shareView: View) {
            val intent = Intent(context, VideoListContainerActivity::class.java)
                .putExtra("type", type)
            context.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(
                    context,
                    shareView,
                    "shared_element_container"
                ).toBundle()
            )
        }


    }

    override fun initContent() {
        // This expects the extra written by start; launching without it makes the cast fail.
        val type = intent.getSerializableExtra("type") as ListType
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container,
                ListIndexFragment.newInstance(type)
            )
        }.commit()
    }

    override fun setTitle(title: CharSequence, fragment: Fragment) {
        customBinding.apply {
            this.toolbar.title = title
        }
    }

    override fun finish() {
        // Closing waits 100 ms, and overridePendingTransition(0, 0) turns off the default exit
        // animation.
        customBinding.root.postDelayed({
            super.finish()
            overridePendingTransition(0, 0)
        }, 100)
    }

    override fun enableCustom(): Boolean {
        return enableCustom
    }

    override fun getFABView(): FloatingActionButton = fabBinding.fbCreateAppbar

    override fun getMask(): View = fabBinding.mask

    override fun getFABExpandGroup(): ViewGroup = fabBinding.fbGroup

    /**
     * Returns the group to its collapsed look by hiding the mask, restoring the accent tint and
     * the add icon, and collapsing the button.
     */
    private fun closeFb() {
        fabBinding.mask.visibility = View.GONE
        fabBinding.fbCreateAppbar.apply {
            backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.colorAccent))
            setImageResource(R.drawable.cm_ic_add)
            setExpanded(false)
        }
    }

}
