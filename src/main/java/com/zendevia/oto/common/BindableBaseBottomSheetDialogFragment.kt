/*
 * Gives bottom-sheet dialog fragments a view binding built by autoInflate in onCreateView, whose
 * root becomes the fragment's view; reading binding while no view exists throws
 * IllegalStateException.
 */
package com.zendevia.oto.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindableBaseBottomSheetDialogFragment<VB : ViewBinding> : BaseBottomSheetDialogFragment(), Bindable<VB> {
    private var _binding: VB? = null

    /**
     * Set from onCreateView to onDestroyView.
     */
    protected val binding: VB
        get() = checkNotNull(_binding) { "${this::class.simpleName} has no view." }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        autoInflate(inflater, container, false).also { _binding = it }.root

    override fun onDestroyView() {
        // Cleared first so the fragment, which can outlive its view, stops holding the destroyed
        // views.
        _binding = null
        super.onDestroyView()
    }
}
