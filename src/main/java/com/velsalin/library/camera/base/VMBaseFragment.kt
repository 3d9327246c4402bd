package com.velsalin.library.camera.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Fragment whose layout is a data-binding layout with its view model set as one binding variable.
 */
abstract class VMBaseFragment<T : ViewDataBinding, V : BaseViewModel<*>> : BaseFragment() {

    /**
     * Binding variable id the view model is set to
     */
    abstract val bindingVariable: Int

    /**
     * @return layout resource id
     */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Override for set view model
     *
     * @return view model instance
     */
    abstract val viewModel: V

    /**
     * Set from onCreateView to onDestroyView; null outside the view's lifetime.
     */
    var viewDataBinding: T? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return viewDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding?.setVariable(bindingVariable, viewModel)
        // Lets LiveData used in layout expressions update the views while the view lives.
        viewDataBinding?.lifecycleOwner = viewLifecycleOwner
        viewDataBinding?.executePendingBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDataBinding = null
    }
}
