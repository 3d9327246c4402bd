package com.zendevia.oto.tc

/**
 * An empty block for a visit call.
 */
object EmptyVisitBlock : (Any) -> Unit {
    /**
     * Ignores its argument; the parameter type is non-null Any.
     */
    override fun invoke(any: Any) {
    }
}
