/*
 * A two-argument predicate that ignores both arguments and always returns true.
 */
package com.zendevia.oto.kit.monitor

private val AlwaysTrue = { _: Any, _: Int -> true }
