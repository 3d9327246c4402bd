/*
 * Opens the video product list for a video reached through this ARouter path, building a minimal
 * video from the ids it is given.
 */
package com.velsalin.library.content.management.video.product.list

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velsalin.library.camera.framework.livestream.IProductProvider
import com.velsalin.library.content.management.model.VideoListResponse

@Route(path = "/cm/productprovider")
class ProductProvider: IProductProvider {
    /**
     * No setup is needed, so init does nothing.
     */
    override fun init(context: Context) {}
    override fun launchProduct(
        liveStreamId: String,
        videoId: String,
        a: Activity,
        fromLive: Boolean
    ) {
        // Only the encoded id and live stream id are set; every other video field keeps its
        // default.
        val video = VideoListResponse.Video(
            encodedId = videoId,
            liveStreamId = liveStreamId
        )
        VideoProductListActivity.start(a, video, fromLive, null)
    }
}
