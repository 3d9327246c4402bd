/*
 * Keeps a bottom sheet's view binding only while its view exists. onCreateView stores the result
 * of inflateBinding and returns its root. binding reads that result and throws outside the view's
 * lifetime, while withBinding returns null there instead. onDestroyView then drops the binding.
 */
package com.velsalin.camera.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.velsalin.camera.baseui.ViewBinder
import com.velsalin.camera.baseui.inflateBinding

abstract class BindingBottomSheetDialogFragment<VB : ViewBinding> :
    BaseBottomSheetDialogFragment2(),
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

    @Suppress("UNCHECKED_CAST")
    override fun <R> withBinding(block: VB.() -> R): R? =
        (_binding as? VB)?.block()

    override fun onDestroyView() {
        // This is cleared before the super call, so the fragment never keeps a binding to a
        // destroyed view.
        _binding = null
        super.onDestroyView()
    }
}
