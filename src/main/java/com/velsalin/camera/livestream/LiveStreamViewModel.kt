/*
 * Holds the state for the live stream screen: a live flag, a status that starts at IDLE, details
 * from the repository, and a flag for the Do Not Disturb tip. Creating the ViewModel starts
 * checkDndTip, which reads a stored opt-out preference and posts whether to show the tip one
 * second later. The UI then calls dndTipAlreadyShown to clear the flag, and doNotShowDndTip to
 * store the opt-out that later checks will read.
 */
package com.velsalin.camera.livestream

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.velsalin.camera.baseui.livestream.bean.LiveStreamStatus
import com.velsalin.camera.baseui.livestream.bean.Resource
import com.velsalin.camera.request.LiveRepo
import com.velsalin.library.camera.framework.livestream.LiveStreamDetail
import com.velsalin.library.camera.util.isDndOn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveStreamViewModel(application: Application, private val repo: LiveRepo) :
    AndroidViewModel(application) {

    /**
     * Lazy, so the preferences file, named by the app_name string resource, is first opened inside
     * the IO coroutine started from init.
     */
    private val preferences: SharedPreferences by lazy {
        getApplication<Application>().getSharedPreferences(
            getApplication<Application>().getString(R.string.app_name),
            MODE_PRIVATE
        )
    }

    val liveOn = MutableLiveData(false)
    /**
     * The same object as liveOn, so the chat view shows exactly when liveOn is true.
     */
    val showChatView: LiveData<Boolean> = liveOn
    val details: LiveData<Resource<LiveStreamDetail>> = repo.getDetail()
    val liveStreamStatus = MutableLiveData(LiveStreamStatus.IDLE)

    private val _showDndTip = MutableLiveData<Boolean>()
    val showDndTip: LiveData<Boolean> get() = _showDndTip

    /**
     * The init block must stay below _showDndTip, because initializers run in declaration order.
     */
    init {
        checkDndTip()
    }

    fun getLiveStreamDetails(id: String) {
        // Only forwards the id; nothing is returned here.
        repo.getLiveStreamDetails(id)
    }

    fun dndTipAlreadyShown() {
        // Clears the flag so observers hide the tip; the stored preference is unchanged, so the
        // next check can show it again.
        _showDndTip.postValue(false)
    }

    fun doNotShowDndTip() {
        // The key must match the one read in checkDndTip. apply writes in the background, and the
        // change only affects checks made after this call.
        preferences.edit().putBoolean("show_do_not_disturb", false).apply()
    }

    // Shows the tip after a short delay when Do Not Disturb is off and the user hasn't opted out
    private fun checkDndTip() {
        viewModelScope.launch(Dispatchers.IO) {
            val showTip = !isDndOn(getApplication()) && preferences.getBoolean(
                "show_do_not_disturb",
                true
            )
            // The result is computed before the wait, so the posted value reflects the state one
            // second earlier.
            delay(1000)
            // postValue is required because this runs on an IO thread.
            _showDndTip.postValue(showTip)
        }
    }
}
