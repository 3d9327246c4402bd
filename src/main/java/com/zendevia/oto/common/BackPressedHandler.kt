/*
 * Lets a visible fragment consume a back press; returning true stops further handling.
 */
package com.zendevia.oto.common

interface BackPressedHandler {
    fun handleBackPressed(): Boolean
}
