/*
 * Shows a non-cancelable dialog about multiple sessions that offers leave or switch, each running
 * its callback after dismissing. The dialog is built on the first show and kept in a field, and
 * its dismiss listener clears that field, so a later show builds a fresh dialog.
 */
package com.zendevia.oto.agent.internal

import android.app.Activity
import android.app.Dialog
import com.zendevia.oto.common.util.createDialog
import com.zendevia.oto.commonui.R as RCommon

internal class MultiSessionsDetectedPrompt(
    private val onLeave: () -> Unit,
    private val onSwitch: () -> Unit
) {

    private var dialog: Dialog? = null

    fun show(context: Activity) {
        // A show call while the dialog is already visible does nothing, so repeated triggers never
        // stack dialogs.
        if (dialog == null || !dialog!!.isShowing) {
            if (dialog == null) {
                dialog = createDialog(context)
            }
            dialog?.show()
        }
    }

    private fun createDialog(context: Activity): Dialog {
        return context.createDialog {
            setTitle(RCommon.string.oto_join_error_multiple_session_title)
            setMessage(RCommon.string.oto_join_error_multiple_session_switch_message)
            // Back and outside taps cannot dismiss it; the leave and switch buttons are the way out.
            setCancelable(false)
            // Here the lambda's dialog parameter shadows the field.
            setNegativeButton(RCommon.string.oto_leave) { dialog, _ ->
                dialog.dismiss()
                onLeave()
            }
            setPositiveButton(RCommon.string.oto_switch) { dialog, _ ->
                dialog.dismiss()
                onSwitch()
            }
            setOnDismissListener {
                dialog = null
            }
        }
    }

}
