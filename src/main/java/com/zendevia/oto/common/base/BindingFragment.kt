/*
 * Inflates the fragment's binding in onCreateView, returns its root, and clears it in
 * onDestroyView, because the fragment object can outlive its view.
 */
package com.zendevia.oto.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindingFragment<VB : ViewBinding> : BaseFragment(), ViewBinder<VB> {

    private var _binding: VB? = null

    override val binding: VB
        get() = _binding ?: throw IllegalStateException(
            "${this::class.simpleName} binding is null. Ensure proper lifecycle access."
        )

    /**
     * attachToRoot is false because the fragment manager attaches the returned root to container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflateBinding(inflater, container, false).also { _binding = it }.root

    override fun <R> withBinding(block: VB.() -> R): R? =
        _binding?.block()

    override fun onDestroyView() {
        // Without this reset, the fragment would keep the old view tree alive.
        _binding = null
        super.onDestroyView()
    }
}
