package com.zendevia.oto.common.ase

/**
 * Marker for the one-off events a [UIContainer] sends.
 */
interface UIEvent
