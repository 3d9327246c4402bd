/*
 * Uses the broadcast SDK's system capture service unchanged, under a local class name.
 */
package com.velsalin.broadcast.basic

import com.amazonaws.ivs.broadcast.SystemCaptureService

class BroadcastCaptureService : SystemCaptureService()
