/*
 * The three states that CountController can set and publish.
 */
package com.zendevia.oto.common.util

enum class CountState {
    Counting, Paused, Reset
}
