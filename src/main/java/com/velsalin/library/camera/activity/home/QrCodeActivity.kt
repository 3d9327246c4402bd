/*
 * A fragment-free screen built on ActivityQrCodeBinding with empty setup hooks; the launch method
 * is its entry point.
 */
package com.velsalin.library.camera.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velsalin.camera.baseui.livestream.bases.BaseActivity
import com.velsalin.library.camera.databinding.ActivityQrCodeBinding

class QrCodeActivity :
    BaseActivity.BaseNoFragmentActivity<ActivityQrCodeBinding>() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, QrCodeActivity::class.java)
            // A non-Activity context has no task to join, so the new-task flag is required to
            // start the activity from it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initViewModel() {

    }

    override fun initView() {
    }

}
