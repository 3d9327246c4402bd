package com.velsalin.library.content.management.activity.detail

import android.view.View
import android.widget.TextView

/**
 * Null or empty text hides the view with GONE; otherwise it is shown.
 */
fun setCellText(cellTextView: TextView, cellText: String?) {
    val cellTextViewIsFilledIn: Boolean = cellText?.isNotEmpty() ?: false
    cellTextView.visibility = if (cellTextViewIsFilledIn) View.VISIBLE else View.GONE
    cellTextView.text = cellText
}
