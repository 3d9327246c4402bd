/*
 * Base activity that, unless supportMCT returns false, installs a Material container-transform
 * enter transition on the content root before the activity is created. The root gets the same
 * transition name that createActivityOptions passes, so a caller's shared view can morph into this
 * screen. Subclasses adjust the transform in configureMCT. The base context is wrapped by
 * wrapCMContext, so the module theme applies to everything the activity inflates.
 */
package com.velsalin.library.content.management.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.velsalin.library.content.management.R

abstract class BaseCMActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate because window features have to be requested before any
        // content is added.
        if (supportMCT()) {
            initMCT()
        }
        super.onCreate(savedInstanceState)
    }

    open fun supportMCT(): Boolean = true

    open fun configureMCT(materialContainerTransform: MaterialContainerTransform) {
        // NOOP for subclasses
    }

    private fun initMCT() {
        // This request has to come before findViewById, which creates the window's decor view.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)

        val contentView = findViewById<View>(android.R.id.content)
        val background = getColor(R.color.cm_window_background)
        with(contentView) {
            // The transition only finds its target if this name matches the one given in
            // createActivityOptions.
            transitionName = "shared_element_container"
            setBackground(ColorDrawable(background))
        }

        with(window) {
            // setup MCT Shared Element Callback
            setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
            setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())

            setSharedElementsUseOverlay(true)
        }

        val sharedTransform = MaterialContainerTransform().apply {
            addTarget(android.R.id.content)
            interpolator = FastOutSlowInInterpolator()
            duration = 300L
        }
        // configureMCT runs after the defaults and before the transform is installed, so a
        // subclass's changes override them and take effect.
        configureMCT(sharedTransform)
        window.sharedElementEnterTransition = sharedTransform
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base.wrapCMContext())
    }
}
