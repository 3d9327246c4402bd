/*
 * startTest cancels any earlier test, starts a new one and arms a coroutine timer that stops it
 * after the timeout; stopTest cancels both and also runs when the model is cleared. Each SDK
 * result is dropped unless shouldTestContinue is true, which callers must set themselves. Accepted
 * results go to resultFlow and to the one-shot Consumable LiveData fields.
 */
package com.velsalin.camera.livestream.config

import android.content.Context
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.BroadcastSessionTest
import com.velsalin.broadcast.core.VideoConfig
import com.velsalin.camera.baseui.livestream.Consumable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The network auto-test before an IVS live stream: runs the broadcast SDK's session test against the
 * stream's server and key, reports its progress, status and warnings, and hands on the first
 * recommended video configuration. A test that gives no final result within [TEST_TIMEOUT_MS] is
 * stopped.
 */
class AutoConfigurationViewModel : ViewModel() {

    val testProgress = MutableLiveData<Consumable<Float>>()
    val testStatus = MutableLiveData<Consumable<BroadcastSessionTest.Status>>()
    val onWarningReceived = MutableLiveData<Consumable<String>>()
    val onRecommendationReceived = MutableLiveData<Consumable<VideoConfig>>()
    val isTestActive = MutableLiveData(false)
    /**
     * Read on every callback; false by default, so results are ignored until a caller sets it.
     */
    var shouldTestContinue = false

    /**
     * replay = 1 gives a late collector the latest result, and the extra 16 slots let tryEmit
     * succeed while collectors lag behind.
     */
    private val _resultFlow = MutableSharedFlow<BroadcastSessionTest.Result>(replay = 1, extraBufferCapacity = 16)
    val resultFlow: SharedFlow<BroadcastSessionTest.Result> = _resultFlow

    private var test: BroadcastSessionTest? = null
    private var timer: Job? = null

    fun startTest(serverUrl: String, streamKey: String, context: Context) {
        stopTest()
        test = BroadcastSession.recommendedVideoSettings(context, serverUrl, streamKey) { result ->
            if (!shouldTestContinue) return@recommendedVideoSettings
            _resultFlow.tryEmit(result)
            testProgress.value = Consumable(result.progress)
            result.exception?.let { onWarningReceived.value = Consumable(it.message ?: it.toString()) }
            // Only the first recommendation is used, and toInt truncates its float size, so 1279.9
            // x 720.0 becomes 1279 x 720.
            result.recommendations.firstOrNull()?.let {
                onRecommendationReceived.value = Consumable(
                    VideoConfig(
                        size = Size(it.size.x.toInt(), it.size.y.toInt()),
                        frameRate = it.targetFramerate,
                        minBitrate = it.minBitrate,
                        targetBitrate = it.initialBitrate,
                        maxBitrate = it.maxBitrate
                    )
                )
            }
            // Status is set last, so an observer reacting to it finds progress, any warning and
            // any recommendation already updated.
            testStatus.value = Consumable(result.status)
        }
        // The timer runs whatever the results say; a caller that calls stopTimer keeps the test
        // from being cancelled by it.
        timer = viewModelScope.launch {
            delay(TEST_TIMEOUT_MS)
            stopTest()
        }
    }

    fun stopTest() {
        stopTimer()
        // Nulling after cancel means a later stopTest, such as the one in onCleared, has nothing
        // left to cancel.
        test?.cancel()
        test = null
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onCleared() {
        stopTest()
    }

    companion object {
        const val TEST_TIMEOUT_MS = 20_000L
    }
}
