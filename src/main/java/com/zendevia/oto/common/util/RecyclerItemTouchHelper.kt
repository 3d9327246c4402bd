/*
 * Registers a touch listener carrying the given long-click and click callbacks on this
 * RecyclerView.
 */
package com.zendevia.oto.common.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The first positional lambda is the long-click handler, though the helper receives the callbacks
 * in the opposite order; both default to no-ops.
 */
fun RecyclerView.setOnItemClickListener(
  onLongClick: (View, Int) -> Unit = { _, _ -> },
  onClick: (View, Int) -> Unit = { _, _ -> },
): RecyclerView.OnItemTouchListener {
  val listener: RecyclerView.OnItemTouchListener = RecyclerItemClickHelper(this, onClick, onLongClick)
  addOnItemTouchListener(listener)
  return listener
}
