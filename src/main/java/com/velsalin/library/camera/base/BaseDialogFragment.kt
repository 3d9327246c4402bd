/*
 * Shows dialogs through add transactions that allow state loss, so showing after state is saved
 * does not throw on commit. Any IllegalStateException is logged and swallowed instead of crashing.
 */
package com.velsalin.library.camera.base

import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment: DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction()?.run {
                add(this@BaseDialogFragment, tag)
            }?.commitAllowingStateLoss()
        } catch (ex: IllegalStateException) {
            Log.e("BaseDialogFragment", "IllegalStateException:" + ex.message)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction()?.run {
                add(this@BaseDialogFragment, tag)
            }?.commitNowAllowingStateLoss()
        } catch (ex: IllegalStateException) {
            Log.e("BaseDialogFragment", "IllegalStateException:" + ex.message)
        }
    }
}
