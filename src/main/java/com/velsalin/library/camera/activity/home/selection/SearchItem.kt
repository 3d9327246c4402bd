package com.velsalin.library.camera.activity.home.selection

// Base interface for search results
interface SearchItem {
    /**
     * The implementations compare and hash on id and name only.
     */
    val id: String
    val name: String

    // Implementations define equality themselves
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
}
