/*
 * Launches an editing screen through a result launcher. It uses a shared-element scene transition
 * when a view is given and a slide-up animation otherwise. The extension form only forwards to the
 * top-level function, and JvmName keeps the two apart for Java callers.
 */
@file:JvmName("BaseEditingActivityKt")

package com.velsalin.library.content.management.activity.detail

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.model.VideoListResponse

fun openEditing(activity: AppCompatActivity,
                launcher: ActivityResultLauncher<VideoListResponse.Video>,
                video: VideoListResponse.Video,
                sharedElement: View? = null) {
    if (null != sharedElement) {
        launcher.launch(
            video, ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, sharedElement, "shared_element_container"
            )
        )
    } else {
        launcher.launch(video)
        // Called right after launch so the animation applies to the activity just started.
        activity.overridePendingTransition(
            R.anim.cm_pull_up_from_bottom,
            R.anim.cm_pull_none
        )
    }
}

@JvmName("openEditingFrom")
fun AppCompatActivity.openEditing(launcher: ActivityResultLauncher<VideoListResponse.Video>,
                                  video: VideoListResponse.Video,
                                  sharedElement: View? = null) = openEditing(this, launcher, video, sharedElement)
