/*
 * When invoked, detaches the fragment's loadListener from its messagesRv through
 * removeRvLoadListener.
 */
package com.zendevia.oto.tc

import com.zendevia.oto.tc.internal.removeRvLoadListener

internal class BaseMessageFragmentRemoveRvListener(
    private val fragment: BaseMessageFragment<*>,
) : () -> Unit {
    override fun invoke() {
        fragment.messagesRv.removeRvLoadListener(fragment.loadListener)
    }
}
