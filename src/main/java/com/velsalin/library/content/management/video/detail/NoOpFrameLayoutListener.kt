/*
 * Frame layout callback that does nothing, for callers that need a listener.
 */
package com.velsalin.library.content.management.video.detail

import android.widget.FrameLayout

internal val NoOpFrameLayoutListener: (FrameLayout) -> Unit = {}
