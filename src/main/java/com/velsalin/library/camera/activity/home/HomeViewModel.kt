/*
 * Pushes the signed-in user's profile fields, plus the current business and channel ids, into a
 * Firebase custom-key provider obtained through ARouter. The view model exposes Api.meFlow as me,
 * and registerFirebaseInformation reads its value once, so it records only what is loaded when it
 * is called.
 */
package com.velsalin.library.camera.activity.home

import com.alibaba.android.arouter.launcher.ARouter
import com.velsalin.library.auth.api.Api
import com.velsalin.library.camera.base.BaseViewModel
import com.velsalin.library.camera.framework.auth.model.Me
import com.velsalin.library.camera.framework.firebase.FirebaseCustomKeyProvider
import com.velsalin.library.camera.util.ProviderUtil
import kotlinx.coroutines.flow.StateFlow

class HomeViewModel : BaseViewModel<HomeNavigator>() {

    var showLogout: Boolean = true
    val me: StateFlow<Me?> = Api.meFlow

    fun registerFirebaseInformation() {
        val firebase = ARouter.getInstance().navigation(FirebaseCustomKeyProvider::class.java)
        // Any exception from the provider or the business and channel lookups is swallowed, which
        // can leave the keys partly written.
        runCatching {
            val me = me.value
            // When no user is loaded yet, nothing is written.
            if (me != null) {
                // Nullable fields are written as empty strings.
                firebase.setUserId(me.encodedId ?: "")
                firebase.setValue("locale", me.locale)
                firebase.setValue("country", me.country ?: "")
                firebase.setValue("region", me.region ?: "")
                firebase.setValue("username", me.username)
                ProviderUtil.getCurrentBusiness()?.let {
                    firebase.setValue("businessId", it.id)
                }
                ProviderUtil.getCurrentChannel()?.let {
                    firebase.setValue("channelId", it.id)
                }
            }
        }
    }
}
