/*
 * Forwards (index, count) insertion callbacks unchanged to the fragment's onAdded.
 */
package com.zendevia.oto.tc

internal class BaseMessageFragmentOnAdded(
    private val fragment: BaseMessageFragment<*>,
) : (Int, Int) -> Unit {
    override fun invoke(index: Int, count: Int) {
        fragment.onAdded(index, count)
    }
}
