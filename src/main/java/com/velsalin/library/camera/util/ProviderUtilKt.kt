/*
 * Lets a fragment open an ARouter route for a result. The postcard is resolved to its activity,
 * its extras are copied into an explicit intent, and the fragment starts it so the result returns
 * there.
 */
@file:JvmName("ProviderUtilKt")

package com.velsalin.library.camera.util

import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

fun ARouter.fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode: Int) {
    // 完成页面跳转前的所有准备（对 postcard 对象的加工）
    LogisticsCenter.completion(postcard)
    val intent = Intent(fragment.activity, postcard.destination)
    intent.putExtras(postcard.extras)
    fragment.startActivityForResult(intent, requestCode)
}
