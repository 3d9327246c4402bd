/*
 * Keeps the seek bar position in activity-scoped LiveData, starting at 0, and exposes it as a
 * Flow. setProgress must run on the main thread.
 */
package com.velsalin.library.content.management.video.poster.staticposter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow

class CreateStaticPosterViewModel: ViewModel() {
    var progress = MutableLiveData<Long>(0)
    val progressFlow: Flow<Long> = progress.asFlow()
    fun setProgress(p:Long){
        progress.value = p
    }
}
