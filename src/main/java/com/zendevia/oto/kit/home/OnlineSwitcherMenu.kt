/*
 * Shows a dropdown popup for choosing between an online and an offline state, highlighting the
 * current one by selecting one of two containers. The view and the window are built lazily on
 * first use, which also syncs the highlight and attaches the click listeners. Picking the other
 * option stores it, refreshes the highlight and reports it to the callback.
 */
package com.zendevia.oto.kit.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import com.zendevia.oto.common.util.dipToPx
import com.zendevia.oto.common.util.screenWidth
import com.zendevia.oto.kit.databinding.OtoSwitchOnlineStatusBinding
import kotlin.LazyThreadSafetyMode

class OnlineSwitcherMenu(
    private val context: Context,
    private var online:Boolean,
    private val onCheckChanged: (Boolean) -> Unit,
) {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OtoSwitchOnlineStatusBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * The first call to isShowing or showAsDropDown builds the window here, inflating the binding
     * first; the lazy init is unsynchronized, so use one thread.
     */
    private val popupWindow by lazy(LazyThreadSafetyMode.NONE) {
        updateUI()
        setupView()
        PopupWindow(binding.root, evalPopupWindowWidth(), WRAP_CONTENT).apply {
            elevation = 10f
            isOutsideTouchable = true
        }
    }

    fun isShowing() : Boolean  = popupWindow.isShowing

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int, gravity: Int) {
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOff, yOff, gravity)
    }

    private fun updateOnlineStatus(isOnline: Boolean) {
        if (online != isOnline) {
            online = isOnline
            updateUI()
        }
    }

    private fun updateUI() {
        with (binding){
            onlineContainer.isSelected = online
            offlineContainer.isSelected = !online
        }
    }

    private fun setupView() {
        with(binding){
            onlineContainer.setOnClickListener {
                onUserChecked(true)
            }
            offlineContainer.setOnClickListener {
                onUserChecked(false)
            }
        }

    }

    /**
     * Clicking the option that is already selected fires no callback, but the popup still closes.
     */
    private fun onUserChecked(online: Boolean) {
        if (this.online != online) {
            updateOnlineStatus(online)
            onCheckChanged.invoke(online)
        }
        popupWindow.dismiss()
    }

    /**
     * For example, a 1080 px screen gives 648, and 250 dp at density 3 gives 750, so the width is
     * 648.
     */
    private fun evalPopupWindowWidth(): Int {
        val maxWidth = context.screenWidth * 0.6f
        val webMaxWidth = context.dipToPx(250f)
        return minOf(maxWidth.toInt(), webMaxWidth.toInt())
    }

}
