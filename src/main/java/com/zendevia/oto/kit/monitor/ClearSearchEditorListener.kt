/*
 * When invoked, detaches the editor-action listener from the fragment's search field by setting it
 * to null.
 */
package com.zendevia.oto.kit.monitor

private class ClearSearchEditorListener(
    private val fragment: DomPreviewFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.binding.searchEditText.setOnEditorActionListener(null)
    }
}
