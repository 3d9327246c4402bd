/*
 * Builds the three broadcast-related view models by hand, passing each the repository and, where
 * its constructor needs them, the application and livestream id given to this factory; any other
 * class goes to the standard Android factory.
 */
package com.velsalin.camera.broadcast

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velsalin.camera.livestream.LiveStreamShareViewModel
import com.velsalin.camera.livestream.LiveStreamViewModel
import com.velsalin.camera.request.LiveRepo
import com.velsalin.envconfig.switcher.EnvInitializer

class BroadCastViewModelFactory(
    private val mApp: Application,
    private val liveRepo: LiveRepo,
    private val livestreamId: String,
) : ViewModelProvider.AndroidViewModelFactory(EnvInitializer.getApplication()) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == BroadcastViewModel::class.java) {
            return BroadcastViewModel(
                mApp,
                liveRepo,
                livestreamId
            ) as T
        } else if (modelClass == LiveStreamViewModel::class.java) {
            return LiveStreamViewModel(mApp, liveRepo) as T
        } else if (modelClass == LiveStreamShareViewModel::class.java) {
            return LiveStreamShareViewModel(liveRepo, livestreamId) as T
        }
        // Other classes fall through to AndroidViewModelFactory, which was given the application
        // from EnvInitializer rather than mApp.
        return super.create(modelClass)
    }
}
