/*
 * Declares running a block with a binding as receiver; null may result.
 */
package com.velsalin.camera.baseui

import androidx.viewbinding.ViewBinding

interface ViewBinder<VB : ViewBinding?> {
  fun <R> withBinding(block: VB.() -> R): R?
}
