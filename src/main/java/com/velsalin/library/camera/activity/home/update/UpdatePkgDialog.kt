/*
 * A dialog whose button opens the store listing for the running package name. It tries the market:
 * scheme first and, if no activity handles it, falls back to the web listing URL.
 */
package com.velsalin.library.camera.activity.home.update

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.velsalin.library.camera.databinding.DialogUpdatePkgBinding

/**
 * Shown by HomeActivity when the installed version is below remote config's minimum: it cannot be
 * dismissed, and its button opens the app's store page.
 */
class UpdatePkgDialog : DialogFragment() {

    companion object {
        fun newInstance(): UpdatePkgDialog = UpdatePkgDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set in onCreateDialog, so back presses and outside taps do not close it. The button's
        // listener starts the store but never dismisses the dialog.
        isCancelable = false
        val binding = DialogUpdatePkgBinding.inflate(layoutInflater)
        binding.update.setOnClickListener {
            val packageName = requireContext().packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }
}
