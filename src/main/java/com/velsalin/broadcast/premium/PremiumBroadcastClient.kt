package com.velsalin.broadcast.premium

/**
 * Same text as the prefix of LogRTCEventHandler's tags, so one filter matches both.
 */
private const val TAG = "LS-AGORA_ENGINE"
