package com.zendevia.oto.common.paging

/**
 * Defines the type of load operation that a paging request represents.
 */
sealed interface LoadType {

    /**
     * Represents a refresh load request.
     */
    object Refresh : LoadType

    /**
     * Load types that load further pages.
     */
    sealed interface More : LoadType

    /**
     * Represents a request to load the next page.
     */
    object Next : More

    /**
     * Represents a request to load the previous page.
     */
    object Prev : More
}
