/*
 * Scores how well an item fits a class and an optional predicate as a bit mask. An exact class
 * match outranks a subclass or interface match, and the predicate bit is added only after the type
 * matches.
 */
package com.zendevia.oto.common.adapter

data class TypeMatcher<T>(
    private val clazz: Class<T>,
    private val predicate: (item: T, position: Int) -> Boolean = { _, _ -> true },
) {
    // Returns a bit mask: the type bit (exact or compatible), plus the position bit if the predicate accepts the item.
    internal fun match(item: Any, position: Int): Int {
        val typeMatch = when {
            item.javaClass == clazz -> MATCH_TYPE_EXACT
            clazz.isInstance(item) -> MATCH_TYPE_COMPATIBLE
            else -> 0b0000
        }

        var match = typeMatch

        // The predicate runs only when the type matched, so the unchecked cast below only ever
        // hands it an instance of the class.
        if (typeMatch > 0) {
            @Suppress("UNCHECKED_CAST")
            val itemMatch = predicate.invoke(item as T, position)
            if (itemMatch) match = match or MATCH_ITEM_POSITION
        }

        return match
    }

    companion object {
        private const val MATCH_ITEM_POSITION = 0b0001
        private const val MATCH_TYPE_COMPATIBLE = 0b0010
        private const val MATCH_TYPE_EXACT = 0b0100

        /**
         * Full scores: exact is 0b0100 or 0b0001, which is 5; compatible is 3. A subclass item
         * whose predicate fails scores 2.
         */
        const val MATCH_COMPATIBLE = MATCH_TYPE_COMPATIBLE or MATCH_ITEM_POSITION
        const val MATCH_EXACT = MATCH_TYPE_EXACT or MATCH_ITEM_POSITION
    }
}
