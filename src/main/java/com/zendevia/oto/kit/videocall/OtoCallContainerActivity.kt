package com.zendevia.oto.kit.videocall

/**
 * 1000L * 10 = 10,000, i.e. ten seconds counted in milliseconds.
 */
private const val REPORT_CALL_PROGRESS_INTERNAL = 1000L * 10
private const val TAG = "OTO_AGENT-OtoCallContainerActivity"
