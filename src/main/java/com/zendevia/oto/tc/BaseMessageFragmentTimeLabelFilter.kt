/*
 * Keeps only String items; any other type yields false.
 */
package com.zendevia.oto.tc

internal val BaseMessageFragmentTimeLabelFilter: (Any) -> Boolean = { it is String }
