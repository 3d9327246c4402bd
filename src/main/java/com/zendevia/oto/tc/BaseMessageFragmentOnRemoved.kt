/*
 * Forwards (index, count) removal callbacks unchanged to the fragment's onRemoved.
 */
package com.zendevia.oto.tc

internal class BaseMessageFragmentOnRemoved(
    private val fragment: BaseMessageFragment<*>,
) : (Int, Int) -> Unit {
    override fun invoke(index: Int, count: Int) {
        fragment.onRemoved(index, count)
    }
}
