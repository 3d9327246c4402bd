package com.zendevia.oto.common.paging

/**
 * Every event carries the LoadType it belongs to, so refresh and page events can be told apart.
 * Only Success and Failure hold a payload.
 */
sealed interface LoadEvent<T> {
    val type: LoadType

    companion object {
        fun <T> start(type: LoadType): LoadEvent<T> = Start(type)

        fun <T> completion(type: LoadType): LoadEvent<T> = Completion(type)

        fun <T> success(type: LoadType, value: T): LoadEvent<T> = Success(type, value)

        fun <T> failure(type: LoadType, error: Throwable): LoadEvent<T> = Failure(type, error)
    }

    /**
     * Represents a [LoadType] loading start event
     */
    data class Start<T>(override val type: LoadType) : LoadEvent<T>

    /**
     * Represents all loading processes of [LoadType] completed
     */
    data class Completion<T>(override val type: LoadType) : LoadEvent<T>

    /**
     * Represents the successful result of a [LoadType] load event
     */
    data class Success<T>(override val type: LoadType, val value: T) : LoadEvent<T>

    /**
     * Represents the failed result of a [LoadType] load event
     */
    data class Failure<T>(override val type: LoadType, val error: Throwable) : LoadEvent<T>
}
