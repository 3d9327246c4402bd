/*
 * Makes the trailer progress bar visible and does nothing else.
 */
package com.velsalin.library.content.management.activity.detail

import android.view.View

private suspend fun LiveStreamDetailFragment.showTrailerProgress() {

    binding.pbTrailer.visibility = View.VISIBLE
}
