/*
 * Shows the screen for creating a live stream, with a titled toolbar and a
 * CreateLiveStreamFragment in the container. The container transform follows an arc path instead
 * of a straight line. Back finishes the activity directly, which skips the reverse transition the
 * base class would play. start launches the activity with scene-transition options built from the
 * shared view.
 */
package com.velsalin.library.content.management.activity

import android.app.Activity
import android.content.Intent
import android.transition.ArcMotion
import android.view.View
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.velsalin.library.content.management.R

class CreateLiveStreamActivity : BaseContainerActivity() {

    override fun initContent() {
        binding.toolbar.title = getString(R.string.cm_create_livestream)

        // replace swaps out whatever fragment the container holds, including one restored after
        // recreation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CreateLiveStreamFragment.newInstance())
            .commit()
    }

    override fun configureMCT(materialContainerTransform: MaterialContainerTransform) {
        super.configureMCT(materialContainerTransform)
        materialContainerTransform.pathMotion = ArcMotion()
    }

    override fun onBackPressed() {
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, sharedView: View?) {
            val intent = Intent(activity, CreateLiveStreamActivity::class.java)
            val activityOptions = createActivityOptions(activity, sharedView)
            activity.startActivity(intent, activityOptions?.toBundle())
        }
    }
}
