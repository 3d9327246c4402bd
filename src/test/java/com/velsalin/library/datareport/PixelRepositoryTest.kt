/*
 * Sends one pixel event through `PixelRepository` to a MockWebServer bound to the environment's
 * pixel address. It then checks the single captured request: method, path, its event fields and
 * the fixed client fields as query parameters, plus a client event time within the last 10
 * seconds.
 */
package com.velsalin.library.datareport

import host.Host
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PixelRepositoryTest {

    @Test
    fun eventGoesAsOneGetOnTheTrackPathWithItsFieldsInTheQuery() {
        // The pixel host is the environment's pixelUrl, http://127.0.0.1:8480/pixel/.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("ok"))
        // Bound to exactly this address and port, so the request reaches the mock server.
        server.start(InetAddress.getByName("127.0.0.1"), 8480)
        try {
            // Starts the host before tracking so the repository has its environment.
            Host.start()
            PixelRepository.trackEvents(
                "livestream:app_foreground",
                properties = JSONObject().put("_live_stream_id", "ls1").put("bitrate", 2500),
                track = PixelRepository.livestreamTrack
            )

            // Waits up to 10 s; null means no request arrived.
            val request = server.takeRequest(10, TimeUnit.SECONDS)
            assertNotNull("no pixel request", request)
            val url = request!!.requestUrl!!
            assertEquals("GET", request.method)
            // The track name becomes the last segment of the path.
            assertEquals("/pixel/livestream", url.encodedPath)
            assertEquals("livestream:app_foreground", url.queryParameter("event_type"))
            assertEquals("ls1", url.queryParameter("_live_stream_id"))
            assertEquals("2500", url.queryParameter("bitrate"))
            assertEquals("camera_app", url.queryParameter("oauth_app_uid"))
            assertEquals("android", url.queryParameter("os_name"))
            // Client event time is epoch milliseconds; it must fall between 0 and 10000 ms before
            // now.
            val sent = url.queryParameter("client_event_time")!!.toLong()
            assertTrue(System.currentTimeMillis() - sent in 0..10_000)
        } finally {
            // Shuts down even when an assert fails, freeing the fixed port.
            server.shutdown()
        }
    }
}
