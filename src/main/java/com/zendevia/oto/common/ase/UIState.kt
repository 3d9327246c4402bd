package com.zendevia.oto.common.ase

/**
 * Marker for the state a [UIContainer] holds.
 */
interface UIState
