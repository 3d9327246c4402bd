/*
 * Registers this device's Firebase Cloud Messaging token with the push server and removes it again
 * on logout. registerPushService fetches the current token through a callback that is bridged into
 * a coroutine. It then registers the token or updates it, depending on whether a token was saved
 * before in the PREF_PUSH preferences file. The saved token in firebaseToken is the shared state:
 * it is written only after a successful register and cleared only after a successful logout.
 */
package com.velsalin.library.camera.notification

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.velsalin.library.camera.framework.CameraFrameInitializer
import com.velsalin.library.camera.notification.bean.LogoutPushRequest
import com.velsalin.library.camera.notification.bean.RegisterPushRequest
import com.velsalin.library.camera.notification.bean.UpdatePushRequest
import com.velsalin.library.camera.notification.view.OtoNotification
import com.velsalin.library.camera.util.AppConstants
import com.velsalin.library.camera.util.AppSysHelper
import com.velsalin.library.network.ServiceManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirebaseNotificationMgr {


    /**
     * The setter writes through to preferences at once, and putString with null removes the key,
     * so clearing this field also clears the stored value. The getter reloads from preferences
     * whenever the cached value is null, so after a restart the saved token is found again.
     */
    private var firebaseToken: String? = null
        set(value) {
            field = value
            pref.edit().apply {
                putString(AppConstants.KEY_PREF_PUSH_TOKEN, value)
                apply()
            }
        }
        get() {
            if (null == field) {
                field = pref.getString(AppConstants.KEY_PREF_PUSH_TOKEN, null)
            }
            return field
        }

    private val pushService = ServiceManager.getService(PushService::class.java)

    /**
     * This scope is never cancelled here, so launched jobs run on the IO dispatcher regardless of
     * any screen's lifecycle.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Resource persistence objects
     */
    private val pref: SharedPreferences by lazy {
        CameraFrameInitializer.applicationContext.getSharedPreferences(
            "PREF_PUSH",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Returns at once while the work runs on the IO scope. Any failure, from the token fetch or
     * from a server reply, is only logged, so callers learn nothing about the outcome.
     */
    fun registerPushService() {

        scope.launch {
            try {
                val token = getFirebaseToken()

                Log.d(PushConstant.PUSH_TAG, "token is ${token}")

                // Whether a token is stored decides the call: none means first-time register,
                // otherwise update. The stored value is only written on the register path, once the
                // server has taken it.
                if (null == firebaseToken) {
                    registerTokenToNaboo(token)
                    firebaseToken = token
                    Log.i(PushConstant.PUSH_TAG, "registerPushService success")
                } else {
                    updateTokenToNaboo(token)
                    Log.i(PushConstant.PUSH_TAG, "updateTokenToNaboo success")
                }


            } catch (e: Exception) {
                Log.e(PushConstant.PUSH_TAG, "registerPushService Error: ${e.message}")
            }
        }

    }

    /**
     * The steps run in order. A failed logout throws before notifications are cancelled or the
     * token is cleared, so the next registerPushService still takes the update path.
     */
    suspend fun unregisterPushService() {
        unregisterDeviceFromNaboo()

        OtoNotification.cancelAllNotification()

        firebaseToken = null
    }

    private suspend fun unregisterDeviceFromNaboo() =
        kotlin.run {
            val request = LogoutPushRequest(
                AppSysHelper.getInstance(CameraFrameInitializer.applicationContext).deviceId
            )
            val response = pushService.logoutDevice(request)

            if (!response.isSuccessful) {
                Log.e(PushConstant.PUSH_TAG, "unregisterDeviceFromNaboo Error: $response")
                throw Exception("registerTokenToNaboo failed, error response is $response")
            }
        }
    /**
     * Asks Firebase for the current token and reports through the callback. A failed task passes
     * on its exception, or a generic one if none is set, and a null result becomes a failure.
     * Anything thrown inside the listener also goes to onFailure.
     */
    private fun getFirebaseTokenInternal(c: RegisterPushCallback) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            try {
                if (!task.isSuccessful) {
                    Log.w(PushConstant.PUSH_TAG, "Fetching FCM registration token failed", task.exception)
                    c.onFailure(task.exception ?: Exception("unknown error"))
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result

                if (null != token) {
                    c.onSuccess(token)
                } else c.onFailure(Exception("Token is null"))
            } catch (e: Exception) {
                c.onFailure(e)
                Log.e(
                    PushConstant.PUSH_TAG,
                    "getFirebaseTokenInternal error:${e.message}"
                )
            }
        }
    }


    /**
     * 注册设备信息
     */
    private suspend fun registerTokenToNaboo(token: String) =
        kotlin.run {

            Log.d(
                PushConstant.PUSH_TAG,
                "isProduct:true"
            )

            // The third argument is always true, matching the isProduct log line above.
            val request = RegisterPushRequest(
                AppSysHelper.getInstance(CameraFrameInitializer.applicationContext).deviceId,
                token,
                true
            )
            // A non-successful response becomes an exception, so registerPushService's catch logs
            // it and no token is saved: the next run registers again.
            val response = pushService.registerDevice(request)
            if (!response.isSuccessful) {
                throw Exception("registerTokenToNaboo failed, error response is $response")
            }
        }


    /**
     * 更新设备token
     */
    private suspend fun updateTokenToNaboo(token: String) =
        kotlin.run {

            // A non-successful reply throws, and registerPushService catches and logs it while the
            // saved token stays as it was.
            val request = UpdatePushRequest(
                AppSysHelper.getInstance(CameraFrameInitializer.applicationContext).deviceId,
                token
            )
            val response = pushService.updateDevice(request)
            if (!response.isSuccessful) {
                throw Exception("updateTokenToNaboo failed, error response is $response")
            }
        }

    /**
     * Turns the callback-based fetch into a suspend call: onSuccess resumes with the token, and
     * onFailure rethrows its error at the await point in registerPushService.
     */
    private suspend fun getFirebaseToken() =
        suspendCoroutine<String> { continuation ->
            getFirebaseTokenInternal(object : RegisterPushCallback {
                override fun onSuccess(result: String) {
                    continuation.resume(result)
                }

                override fun onFailure(error: Exception) {
                    continuation.resumeWithException(error)
                }
            })
        }
}
