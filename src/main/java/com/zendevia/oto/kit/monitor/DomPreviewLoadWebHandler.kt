/*
 * Handles LoadWeb events by loading the event's url into the fragment's web view.
 */
package com.zendevia.oto.kit.monitor

internal class DomPreviewLoadWebHandler(
    private val fragment: DomPreviewFragment,
) : suspend (IDom.Event.LoadWeb) -> Unit {

    override suspend fun invoke(event: IDom.Event.LoadWeb) {
        fragment.binding.webView.loadUrl(event.url)
    }
}
