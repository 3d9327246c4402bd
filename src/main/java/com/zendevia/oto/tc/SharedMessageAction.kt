package com.zendevia.oto.tc

/**
 * Marker interface for shared message actions.
 */
interface SharedMessageAction
