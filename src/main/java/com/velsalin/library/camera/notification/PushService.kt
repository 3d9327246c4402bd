/*
 * Retrofit interface for the three device push calls, each sending a Gson-built JSON body. Each
 * suspend call returns the raw Response with an empty body, so HTTP error codes do not throw and
 * callers must check the status themselves.
 */
package com.velsalin.library.camera.notification

import com.velsalin.camera.livestream.api.FwTVHost
import com.velsalin.library.camera.notification.bean.LogoutPushRequest
import com.velsalin.library.camera.notification.bean.RegisterPushRequest
import com.velsalin.library.camera.notification.bean.UpdatePushRequest
import com.velsalin.library.network.http.VarHost
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST

@VarHost(FwTVHost::class)
interface PushService {
    /**
     * Sends the device id, token and is_production flag.
     */
    @POST("/api/push_notifications/login")
    suspend fun registerDevice(@Body data: RegisterPushRequest): Response<Unit>

    @POST("/api/push_notifications/logout")
    suspend fun logoutDevice(@Body data: LogoutPushRequest): Response<Unit>

    /**
     * Uses PATCH, unlike the two POST calls, with only the device id and token.
     */
    @PATCH("/api/push_notifications/update")
    suspend fun updateDevice(@Body data: UpdatePushRequest): Response<Unit>
}
