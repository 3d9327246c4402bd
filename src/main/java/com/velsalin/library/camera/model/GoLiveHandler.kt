/*
 * Handles a click by opening the livestream dialog when ProviderUtil reports live as enabled, and
 * otherwise showing the locked-feature dialog. A null view does nothing.
 */
package com.velsalin.library.camera.model

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.library.camera.activity.livestream.LivestreamDialogFragment
import com.velsalin.library.content.management.util.DialogUtil
import com.velsalin.library.content.management.util.ProviderUtil

class GoLiveHandler : View.OnClickListener{
    override fun onClick(v: View?) {
        v?.let {
            if (ProviderUtil.isLiveEnable()) {
                // The clicked view's context must be an AppCompatActivity, or this cast throws.
                LivestreamDialogFragment.newInstance()
                    .show(
                        (v.context as AppCompatActivity).supportFragmentManager,
                        "livestreams"
                    )
            } else {
                DialogUtil.showLockFeatureDialog((v.context))
            }
        }
    }
}
