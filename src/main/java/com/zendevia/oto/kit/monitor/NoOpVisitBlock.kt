/*
 * A Boolean callback that ignores its value, matching the block type LazyVisit expects.
 */
package com.zendevia.oto.kit.monitor

private val NoOpVisitBlock = { _: Boolean -> }
