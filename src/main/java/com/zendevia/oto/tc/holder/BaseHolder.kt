/*
 * Base RecyclerView holder that, once enableFullyVisible supplies an item count, watches the last
 * item's view and scrolls the list back to it whenever its height changes. Subclasses that
 * override onBind must call super to keep this working.
 */
package com.zendevia.oto.tc.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zendevia.oto.common.adapter.KHolder

import kotlin.LazyThreadSafetyMode

abstract class BaseHolder<T>(
    itemView: View
) : KHolder<T>(itemView) {
    // Re-scrolls to the last item whenever its height changes
    private val layoutListener: View.OnLayoutChangeListener by lazy(LazyThreadSafetyMode.NONE) {
        // A height change from 200 to 260 triggers the scroll, while a move that keeps the height
        // does not.
        View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom - oldTop != bottom - top) makeFullyVisible()
        }
    }
    private var counter: (() -> Int)? = null

    /**
     * With no counter or a count of 0, this gives -1, which matches no position.
     */
    private fun getLastPosition(): Int = (counter?.invoke() ?: 0) - 1

    override fun onBind(item: T, position: Int, payloads: List<Any>) {
        setupLayoutListener(position)
    }

    /**
     * Removing the listener first stops listeners from stacking when a view is recycled for
     * another position.
     */
    private fun setupLayoutListener(position: Int) = counter?.let {
        itemView.removeOnLayoutChangeListener(layoutListener)
        if (getLastPosition() == position) itemView.addOnLayoutChangeListener(layoutListener)
    }

    private fun makeFullyVisible() {
        val position = adapterPosition
        if (position >= 0 && position == getLastPosition()) {
            // Posting delays the scroll until the current layout pass has finished.
            itemView.post {
                (itemView.parent as? RecyclerView)?.scrollToPosition(position)
            }
        }
    }

    fun enableFullyVisible(counter: () -> Int) = apply { this.counter = counter }
}
