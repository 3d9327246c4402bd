/*
 * Turns data from the Agora RTC engine's callbacks into readable text for debug logs. Two builders
 * take the SDK's local or remote video statistics objects and produce multi-line "name= value"
 * reports. Fields that hold integer codes go through private lookups. Each remaining public
 * function maps one integer code from an engine callback to a constant-style name. Every function
 * is pure and shares no state, so calls can come in any order, and a code outside a table yields
 * "UNKNOWN" rather than throwing.
 */
package com.velsalin.broadcast.premium.helper

import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Helper class to help debug Agora logs.
 */
object AgoraHelper {

    /**
     * Builds a report that starts with a "Remote Video" header and then has one "name= value" line
     * per field, each ending in a newline, so the result always ends with a newline. Numbers print
     * as Kotlin formats them. Only rxStreamType goes through a lookup, so a value of 1 becomes
     * "rxStreamType= VIDEO_STREAM_LOW".
     */
    fun getOnRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats): String {
        var result = "Remote Video\n"
        result += "uid= ${stats.uid}\n"
        result += "delay= ${stats.delay}\n"
        result += "width= ${stats.width}\n"
        result += "height= ${stats.height}\n"
        result += "receivedBitrate= ${stats.receivedBitrate}\n"
        result += "decoderOutputFrameRate= ${stats.decoderOutputFrameRate}\n"
        result += "rendererOutputFrameRate= ${stats.rendererOutputFrameRate}\n"
        result += "frameLossRate= ${stats.frameLossRate}\n"
        result += "packetLossRate= ${stats.packetLossRate}\n"
        result += "totalFrozenTime= ${stats.totalFrozenTime}\n"
        result += "frozenRate= ${stats.frozenRate}\n"
        result += "rxStreamType= ${getRemoteStreamType(stats.rxStreamType)}\n"
        return result
    }


    /**
     * Uses the same layout as the remote report, headed "Local Video". The nullable source is
     * interpolated directly, so a null source prints as "source= null" rather than failing. Three
     * fields go through private lookups: qualityAdaptIndication, codecType and
     * captureBrightnessLevel. For example, codecType 2 appears as "codecType= VIDEO_CODEC_H264".
     */
    fun getOnLocalVideoStats(source: Constants.VideoSourceType?, stats: IRtcEngineEventHandler.LocalVideoStats): String {
        var result = "Local Video\n"
        result += "uid= ${stats.uid}\n"
        result += "source= ${source}\n"
        result += "sentBitrate= ${stats.sentBitrate}\n"
        result += "sentFrameRate= ${stats.sentFrameRate}\n"
        result += "targetBitrate= ${stats.targetBitrate}\n"
        result += "targetFrameRate= ${stats.targetFrameRate}\n"
        result += "captureFrameRate= ${stats.captureFrameRate}\n"
        result += "captureFrameWidth= ${stats.captureFrameWidth}\n"
        result += "captureFrameHeight= ${stats.captureFrameHeight}\n"
        result += "regulatedCaptureFrameRate= ${stats.regulatedCaptureFrameRate}\n"
        result += "regulatedCaptureFrameWidth= ${stats.regulatedCaptureFrameWidth}\n"
        result += "regulatedCaptureFrameHeight= ${stats.regulatedCaptureFrameHeight}\n"
        result += "encoderOutputFrameRate= ${stats.encoderOutputFrameRate}\n"
        result += "rendererOutputFrameRate= ${stats.rendererOutputFrameRate}\n"
        result += "qualityAdaptIndication= ${getQualityAdaptIndication(stats.qualityAdaptIndication)}\n"
        result += "encodedBitrate= ${stats.encodedBitrate}\n"
        result += "encodedFrameHeight= ${stats.encodedFrameHeight}\n"
        result += "encodedFrameWidth= ${stats.encodedFrameWidth}\n"
        result += "encodedFrameCount= ${stats.encodedFrameCount}\n"
        result += "txPacketLossRate= ${stats.txPacketLossRate}\n"
        result += "codecType= ${getCodecType(stats.codecType)}\n"
        result += "captureBrightnessLevel= ${getCaptureBrightnessLevel(stats.captureBrightnessLevel)}\n"
        result += "dualStreamEnabled= ${stats.dualStreamEnabled}\n"
        return result
    }

    /**
     * Uses an if/else chain instead of when but gives the same kind of result: -1 through 2 map to
     * named levels, and any other value, such as 3, falls to "UNKNOWN". The val is assigned
     * exactly once on every branch, which Kotlin checks at compile time.
     */
    private fun getCaptureBrightnessLevel(lightningType: Int): String {
        val lightning: String
        if (lightningType == -1) {
            lightning = "CAPTURE_BRIGHTNESS_LEVEL_INVALID"
        } else if (lightningType == 0) {
            lightning = "CAPTURE_BRIGHTNESS_LEVEL_NORMAL"
        } else if (lightningType == 1) {
            lightning = "CAPTURE_BRIGHTNESS_LEVEL_BRIGHT"
        } else if (lightningType == 2) {
            lightning = "CAPTURE_BRIGHTNESS_LEVEL_DARK"
        } else lightning = "UNKNOWN"
        return lightning
    }

    /**
     * Only 1 and 2 have names; every other codec number, including 0, prints as "UNKNOWN", so a
     * new codec needs its own branch here before it shows by name.
     */
    private fun getCodecType(type: Int): String {
        return when (type) {
            2 -> "VIDEO_CODEC_H264"
            1 -> "VIDEO_CODEC_VP8"
            else -> "UNKNOWN"
        }
    }

    /**
     * Maps 0 to 2 to adaptation names; any value outside that range yields "UNKNOWN".
     */
    private fun getQualityAdaptIndication(type: Int): String {
        return when (type) {
            0 -> "ADAPT_NONE"
            1 -> "ADAPT_UP_BANDWIDTH"
            2 -> "ADAPT_DOWN_BANDWIDTH"
            else -> "UNKNOWN"
        }
    }

    /**
     * Only 0 and 1 have names; anything else gives "UNKNOWN".
     */
    private fun getRemoteStreamType(type: Int): String {
        return when (type) {
            0 -> "VIDEO_STREAM_HIGH"
            1 -> "VIDEO_STREAM_LOW"
            else -> "UNKNOWN"
        }
    }

    /**
     * Starts from "UNKNOWN" and overwrites it only when a branch matches, so an unlisted code such
     * as 6 or 7 returns the default. The named codes are 0 to 5 and 8.
     */
    fun errorForOnLocalAudioStateChanged(error: Int): String {
        var errorStr = "UNKNOWN"
        if (error == 0) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_OK"
        } else if (error == 1) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_FAILURE"
        } else if (error == 2) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_DEVICE_NO_PERMISSION"
        } else if (error == 3) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_DEVICE_BUSY"
        } else if (error == 4) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE"
        } else if (error == 5) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_ENCODE_FAILURE"
        } else if (error == 8) {
            errorStr = "LOCAL_AUDIO_STREAM_ERROR_INTERRUPTED"
        }
        return errorStr
    }

    /**
     * Works independently of the error lookup above; it covers 0 to 3 and returns "UNKNOWN"
     * otherwise.
     */
    fun stateForOnLocalAudioStateChanged(state: Int): String {
        return when (state) {
            0 -> "LOCAL_AUDIO_STREAM_STATE_STOPPED"
            1 -> "LOCAL_AUDIO_STREAM_STATE_RECORDING"
            2 -> "LOCAL_AUDIO_STREAM_STATE_ENCODING"
            3 -> "LOCAL_AUDIO_STREAM_STATE_FAILED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Matches the argument against error names. The order of the branches does not matter, because
     * when picks the single equal constant and all the constants differ. The named values are 0,
     * 1, 3, 4, 5 and 8, so 2 gives "UNKNOWN".
     */
    fun getErrorOnLocalVideoStateChanged(state: Int): String {
        return when (state) {
            0 -> "LOCAL_VIDEO_STREAM_ERROR_OK"
            1 -> "LOCAL_VIDEO_STREAM_ERROR_FAILURE"
            8 -> "LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND"
            4 -> "LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE"
            5 -> "LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE"
            3 -> "LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY"
            else -> "UNKNOWN"
        }
    }

    /**
     * Uses the same 0 to 3 layout as the local audio state lookup, with CAPTURING where that one
     * says RECORDING for value 1.
     */
    fun getStateOnLocalVideoStateChanged(state: Int): String {
        return when (state) {
            0 -> "LOCAL_VIDEO_STREAM_STATE_STOPPED"
            1 -> "LOCAL_VIDEO_STREAM_STATE_CAPTURING"
            2 -> "LOCAL_VIDEO_STREAM_STATE_ENCODING"
            3 -> "LOCAL_VIDEO_STREAM_STATE_FAILED"
            else -> "UNKNOWN"
        }
    }


    /**
     * The branches are written out of numeric order, but each integer from 0 to 6 has exactly one
     * name. 0 yields "QUALITY_UNKNOWN", which differs from the plain "UNKNOWN" returned outside 0
     * to 6, so the two cases stay distinct in logs.
     */
    fun getNetworkQuality(code: Int): String {
        return when (code) {
            0 -> "QUALITY_UNKNOWN"
            1 -> "QUALITY_EXCELLENT"
            4 -> "QUALITY_BAD"
            2 -> "QUALITY_GOOD"
            3 -> "QUALITY_POOR"
            5 -> "QUALITY_VBAD"
            6 -> "QUALITY_DOWN"
            else -> "UNKNOWN"
        }
    }


    /**
     * Names three reasons, 0 to 2; any other value returns "UNKNOWN".
     */
    fun getReasonForUserOffline(reason: Int): String {
        return when (reason) {
            0 -> "USER_OFFLINE_QUIT"
            1 -> "USER_OFFLINE_DROPPED"
            2 -> "USER_OFFLINE_BECOME_AUDIENCE"
            else -> "UNKNOWN"
        }
    }

    /**
     * Holds a contiguous table from 0 to 17, so any negative value, or 18 and above, returns
     * "UNKNOWN".
     */
    fun getReasonOnConnectionStateChanged(reason: Int): String {
        return when (reason) {
            0 -> "CONNECTION_CHANGED_CONNECTING"
            1 -> "CONNECTION_CHANGED_JOIN_SUCCESS"
            2 -> "CONNECTION_CHANGED_INTERRUPTED"
            3 -> "CONNECTION_CHANGED_BANNED_BY_SERVER"
            4 -> "CONNECTION_CHANGED_JOIN_FAILED"
            5 -> "CONNECTION_CHANGED_LEAVE_CHANNEL"
            6 -> "CONNECTION_CHANGED_INVALID_APP_ID"
            7 -> "CONNECTION_CHANGED_INVALID_CHANNEL_NAME"
            8 -> "CONNECTION_CHANGED_INVALID_TOKEN"
            9 -> "CONNECTION_CHANGED_TOKEN_EXPIRED"
            10 -> "CONNECTION_CHANGED_REJECTED_BY_SERVER"
            11 -> "CONNECTION_CHANGED_SETTING_PROXY_SERVER"
            12 -> "CONNECTION_CHANGED_RENEW_TOKEN"
            13 -> "CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED"
            14 -> "CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT"
            15 -> "CONNECTION_CHANGED_REJOIN_SUCCESS"
            16 -> "CONNECTION_CHANGED_LOST"
            17 -> "CONNECTION_CHANGED_ECHO_TEST"
            else -> "UNKNOWN"
        }
    }

    /**
     * Starts at 1, not 0, so a state of 0 falls to "UNKNOWN" like any value outside 1 to 5.
     */
    fun getStateOnConnectionStateChanged(state: Int): String {
        return when (state) {
            1 -> "CONNECTION_STATE_DISCONNECTED"
            2 -> "CONNECTION_STATE_CONNECTING"
            3 -> "CONNECTION_STATE_CONNECTED"
            4 -> "CONNECTION_STATE_RECONNECTING"
            5 -> "CONNECTION_STATE_FAILED"
            else -> "UNKNOWN"
        }
    }


    /**
     * Names reasons 0 to 9 in order; all other values give "UNKNOWN".
     */
    fun getReasonOnRemoteVideoStateChanged(state: Int): String {
        return when (state) {
            0 -> "REMOTE_VIDEO_STATE_REASON_INTERNAL"
            1 -> "REMOTE_VIDEO_STATE_REASON_NETWORK_CONGESTION"
            2 -> "REMOTE_VIDEO_STATE_REASON_NETWORK_RECOVERY"
            3 -> "REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED"
            4 -> "REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED"
            5 -> "REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED"
            6 -> "REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED"
            7 -> "REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE"
            8 -> "REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK"
            9 -> "REMOTE_VIDEO_STATE_REASON_AUDIO_FALLBACK_RECOVERY"
            else -> "UNKNOWN"
        }
    }

    /**
     * Covers states 0 to 4. The remote audio lookup below uses the same numbers but says DECODING
     * where this one says PLAYING for 2.
     */
    fun getStateOnRemoteVideoStateChanged(state: Int): String {
        return when (state) {
            0 -> "REMOTE_VIDEO_STATE_STOPPED"
            1 -> "REMOTE_VIDEO_STATE_STARTING"
            2 -> "REMOTE_VIDEO_STATE_PLAYING"
            3 -> "REMOTE_VIDEO_STATE_FROZEN"
            4 -> "REMOTE_VIDEO_STATE_FAILED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Covers 0 to 7. Values 8 and 9, which the remote video reason lookup names, return "UNKNOWN"
     * here.
     */
    fun getReasonOnRemoteAudioStateChanged(reason: Int): String {
        return when (reason) {
            0 -> "REMOTE_AUDIO_REASON_INTERNAL"
            1 -> "REMOTE_AUDIO_REASON_NETWORK_CONGESTION"
            2 -> "REMOTE_AUDIO_REASON_NETWORK_RECOVERY"
            3 -> "REMOTE_AUDIO_REASON_LOCAL_MUTED"
            4 -> "REMOTE_AUDIO_REASON_LOCAL_UNMUTED"
            5 -> "REMOTE_AUDIO_REASON_REMOTE_MUTED"
            6 -> "REMOTE_AUDIO_REASON_REMOTE_UNMUTED"
            7 -> "REMOTE_AUDIO_REASON_REMOTE_OFFLINE"
            else -> "UNKNOWN"
        }
    }

    /**
     * Shares the 0 to 4 range of the remote video state lookup; values outside it return
     * "UNKNOWN".
     */
    fun getStateOnRemoteAudioStateChanged(state: Int): String {
        return when (state) {
            0 -> "REMOTE_AUDIO_STATE_STOPPED"
            1 -> "REMOTE_AUDIO_STATE_STARTING"
            2 -> "REMOTE_AUDIO_STATE_DECODING"
            3 -> "REMOTE_AUDIO_STATE_FROZEN"
            4 -> "REMOTE_AUDIO_STATE_FAILED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Names roles 1 and 2 only; 0 and every other value give "UNKNOWN".
     */
    fun getRoleDescription(role: Int): String {
        return when (role) {
            1 -> "CLIENT_ROLE_BROADCASTER"
            2 -> "CLIENT_ROLE_AUDIENCE"
            else -> "UNKNOWN"
        }
    }

    /**
     * Shares the 0 to 3 numbering with the subscribe lookup below; the two differ only in the PUB_
     * and SUB_ prefixes and wording.
     */
    fun getStreamPublishState(state: Int): String {
        return when (state) {
            0 -> "PUB_STATE_IDLE"
            1 -> "PUB_STATE_NO_PUBLISHED"
            2 -> "PUB_STATE_PUBLISHING"
            3 -> "PUB_STATE_PUBLISHED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Covers 0 to 3 in the same order as the publish lookup; other values return "UNKNOWN".
     */
    fun getTipForRemoteAVSubscribeState(state: Int): String {
        return when (state) {
            0 -> "SUB_STATE_IDLE"
            1 -> "SUB_STATE_NO_SUBSCRIBED"
            2 -> "SUB_STATE_SUBSCRIBING"
            3 -> "SUB_STATE_SUBSCRIBED"
            else -> "UNKNOWN"
        }
    }

    /**
     * Lists -1 explicitly, which yields "NETWORK_TYPE_UNKNOWN". That string differs from the plain
     * "UNKNOWN" returned for values outside -1 to 6.
     */
    fun getTipsForNetworkType(type: Int): String {
        return when (type) {
            -1 -> "NETWORK_TYPE_UNKNOWN"
            0 -> "NETWORK_TYPE_DISCONNECTED"
            1 -> "NETWORK_TYPE_LAN"
            2 -> "NETWORK_TYPE_WIFI"
            3 -> "NETWORK_TYPE_MOBILE_2G"
            4 -> "NETWORK_TYPE_MOBILE_3G"
            5 -> "NETWORK_TYPE_MOBILE_4G"
            6 -> "NETWORK_TYPE_MOBILE_5G"
            else -> "UNKNOWN"
        }
    }

    /**
     * Starts at -1 for the default route. Values -1 to 5 have names, and anything else, such as 6,
     * yields "UNKNOWN".
     */
    fun getTipsForOnAudioRouteChanged(route: Int): String {
        return when (route) {
            -1 -> "AUDIO_ROUTE_DEFAULT"
            0 -> "AUDIO_ROUTE_HEADSET"
            1 -> "AUDIO_ROUTE_EARPIECE"
            2 -> "AUDIO_ROUTE_HEADSETNOMIC"
            3 -> "AUDIO_ROUTE_SPEAKERPHONE"
            4 -> "AUDIO_ROUTE_LOUDSPEAKER"
            5 -> "AUDIO_ROUTE_BLUETOOTH"
            else -> "UNKNOWN"
        }
    }

}
