/*
 * Maps a view binding to its root view.
 */
package com.zendevia.oto.kit.monitor

import androidx.viewbinding.ViewBinding

private val BindingRootView = { binding: ViewBinding -> binding.root }
