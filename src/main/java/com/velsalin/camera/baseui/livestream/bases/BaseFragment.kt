/*
 * Base fragment that inflates its binding from the generic type argument and marks itself active
 * while the view exists. It calls initView, then initViewModel, after the view is created.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment(), IFwUi<VB> {

    protected var viewBinding: VB? = null

    /**
     * Throws if read while viewBinding is null, that is, outside the view's lifetime.
     */
    val binding: VB
        get() = viewBinding!!


    /**
     * True from onCreateView to onDestroyView, so subclasses can check whether the binding is
     * available.
     */
    protected var isActive: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding =  ViewBindingUtil.inflateWithGeneric(this, inflater, container,false)
        isActive = true
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isActive = false
        viewBinding = null
    }

    companion object {
        val TAG = "javaClass"
    }

}
