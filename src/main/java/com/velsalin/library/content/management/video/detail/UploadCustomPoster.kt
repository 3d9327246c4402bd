/*
 * Starts the poster upload only when the cms_custom_poster remote flag is off or unset.
 */
package com.velsalin.library.content.management.video.detail

import com.velsalin.library.camera.framework.config.RemoteConfigV3

internal suspend fun VideoDetailFragment.uploadCustomPoster(id: String) {
    if (!RemoteConfigV3.getBoolean("cms_custom_poster", false)) {
        triggerUpload(id)
    }
}
