package com.velsalin.camera.baseui.livestream.bases

import androidx.viewbinding.ViewBinding

/**
 * A screen whose binding VB is inflated from its generic type argument. The base classes call
 * initView, then initViewModel, once the binding exists.
 */
interface IFwUi<VB : ViewBinding> {

    fun initView()

    fun initViewModel()
}
