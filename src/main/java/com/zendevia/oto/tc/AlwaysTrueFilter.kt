package com.zendevia.oto.tc

/**
 * Accepts every value; the Any parameter admits only non-null arguments.
 */
object AlwaysTrueFilter : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        return true
    }
}
