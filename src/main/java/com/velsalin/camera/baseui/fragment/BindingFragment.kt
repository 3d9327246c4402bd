/*
 * Gives a plain fragment a binding-backed view. It stores the result of inflateBinding in
 * onCreateView, returns that binding's root, and clears it in onDestroyView.
 */
package com.velsalin.camera.baseui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.velsalin.camera.baseui.ViewBinder
import com.velsalin.camera.baseui.inflateBinding

abstract class BindingFragment<VB : ViewBinding> : BaseFragment2(),
    ViewBinder<VB> {
    private var _binding: VB? = null
    /**
     * This is public, unlike in the dialog variants. Reading it before onCreateView or after
     * onDestroyView throws IllegalStateException through checkNotNull.
     */
    val binding: VB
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
        _binding = null
        super.onDestroyView()
    }
}
