/*
 * Base dialog fragment that inflates its binding from the generic type in onCreateView. It
 * registers itself as a lifecycle observer when it implements LifecycleObserver, then runs
 * initView and initViewModel once the view exists. It calls the initDialogAttr hook on each start.
 * The binding is kept from onCreateView until onDestroyView.
 */
package com.velsalin.camera.baseui.livestream.bases

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(), IFwUi<VB> {
    /**
     * Can be read from outside but only set here or in subclasses. It is null outside the view's
     * lifetime.
     */
    var vb: VB? = null
        protected set

    /**
     * Throws when used before onCreateView or after onDestroyView.
     */
    val binding: VB
        get() = vb!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        vb =  ViewBindingUtil.inflateWithGeneric(this, inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this is LifecycleObserver)
            lifecycle.addObserver(this);
        initView()
        initViewModel()
    }


    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, so subclasses can adjust its window here.
        initDialogAttr()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vb = null
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, javaClass.simpleName)
    }

    protected open fun initDialogAttr() {
    }

    companion object {
        val TAG = "javaClass"
    }

}
