/*
 * Ties a dialog fragment's view binding to its view's lifetime. It is created in onCreateView,
 * read through binding or withBinding, and cleared in onDestroyView.
 */
package com.velsalin.camera.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.velsalin.camera.baseui.ViewBinder
import com.velsalin.camera.baseui.inflateBinding

abstract class BindingDialogFragment<VB : ViewBinding> :
    BaseDialogFragment2(),
    ViewBinder<VB> {
    private var _binding: VB? = null

    protected val binding: VB
        get() = checkNotNull(_binding) {
            "${this::class.simpleName} binding is null. Ensure proper lifecycle access."
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding(inflater, container, false)
        return binding.root
    }

    /**
     * This returns null instead of throwing when called before onCreateView or after
     * onDestroyView, which makes it usable from callbacks that may outlive the view.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <R> withBinding(block: VB.() -> R): R? =
        (_binding as? VB)?.block()

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
