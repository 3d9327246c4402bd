/*
 * Suspending callback that pushes the query from state into the search field.
 */
package com.zendevia.oto.kit.monitor

import com.zendevia.oto.common.util.setTextAndMoveCursorToEnd

internal class SearchQueryUpdater(
    private val fragment: DomPreviewFragment
) : suspend (String) -> Unit {
    override suspend fun invoke(query: String) {
        // Null text counts as empty; skipping matching text avoids rewriting the field and moving
        // the cursor.
        if (fragment.binding.searchEditText.text?.toString().orEmpty() != query) {
            fragment.binding.searchEditText.setTextAndMoveCursorToEnd(query)
        }
    }
}
