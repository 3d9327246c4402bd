/*
 * Sets up a container-transform exit transition for shared elements, then shows ListIndexFragment
 * in the content container. The window options must be set before super.onCreate and
 * setContentView.
 */
package com.velsalin.library.content.management.activity

import android.os.Bundle
import android.view.Window
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.databinding.CmActivityVideoListBinding
import com.velsalin.library.content.management.fragment.ListIndexFragment

class VideoListActivity : BaseCMActivity() {

    /**
     * Other classes can read the binding, but only this activity assigns it.
     */
    lateinit var binding: CmActivityVideoListBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes first.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        // With false, shared elements are drawn in the window's own view hierarchy during the
        // transition rather than in an overlay.
        window.sharedElementsUseOverlay = false
        super.onCreate(savedInstanceState)
        binding = CmActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        supportFragmentManager.beginTransaction().replace(R.id.content, ListIndexFragment.newInstance())
            .commit()
    }
}
