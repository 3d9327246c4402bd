/*
 * Emits true to the collector only when both flags are true.
 */
package com.velsalin.camera.broadcast

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun emitBothActive(collector: FlowCollector<Boolean>, first: Boolean, second: Boolean) = collector.emit(first && second)
