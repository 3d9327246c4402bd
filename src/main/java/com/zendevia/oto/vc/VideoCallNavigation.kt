package com.zendevia.oto.vc

/**
 * The pages that the video chat client app can navigate to
 */

sealed class VideoCallNavigation {
    /**
     * remoteId is passed unchanged to Listener.navigateToPage through navigatePage.
     */
    class GoToLivePreviewPage(val remoteId: String) : VideoCallNavigation()
}
