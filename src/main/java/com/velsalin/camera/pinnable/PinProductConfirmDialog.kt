/*
 * Shows a confirmation dialog with a cancel button and a pin-product button, each of which
 * dismisses the dialog and then runs its own callback. The callbacks live in private fields that
 * the companion's show function sets right after construction and before the fragment is shown.
 */
package com.velsalin.camera.pinnable

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.velsalin.camera.baseui.fragment.BindingDialogFragment
import com.velsalin.camera.baseui.livestream.views.debounceClick
import com.velsalin.camera.livestream.databinding.DialogFragmentPinProductConfirmBinding

class PinProductConfirmDialog : BindingDialogFragment<DialogFragmentPinProductConfirmBinding>() {
    /**
     * Both callbacks default to no-ops, so a dialog shown without them just closes.
     */
    private var onCancel: () -> Unit = {}
    private var onConfirm: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons dismiss first and only then invoke their callback.
        binding.cancel.debounceClick {
            dismiss()
            onCancel()
        }

        binding.pinProduct.debounceClick {
            dismiss()
            onConfirm()
        }
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog window exists by then; the transparent background
        // replaces the default window background.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        fun show(
            manager: FragmentManager,
            onCancel: () -> Unit = {},
            onConfirm: () -> Unit = {}
        ) {
            // Callbacks are assigned inside apply, before show attaches the fragment under the
            // fixed tag.
            PinProductConfirmDialog().apply {
                this.onCancel = onCancel
                this.onConfirm = onConfirm
            }.show(manager, "PinProductConfirmDialog")
        }
    }
}
