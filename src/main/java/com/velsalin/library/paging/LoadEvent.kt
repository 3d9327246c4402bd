/*
 * Models the stages of one paging load as events, each tagged with its LoadType: a start, a
 * success carrying a value, a failure carrying an error, and a completion.
 */
package com.velsalin.library.paging

interface LoadEvent<out T> {

    val type: LoadType

    data class Start<out T>(override val type: LoadType) : LoadEvent<T>
    data class Success<out T>(override val type: LoadType, val value: T) : LoadEvent<T>
    data class Failure<out T>(override val type: LoadType, val error: Throwable) : LoadEvent<T>
    data class Completion<out T>(override val type: LoadType) : LoadEvent<T>

    /**
     * The factories return the LoadEvent<T> type, so Start and Completion fix T without holding a
     * value.
     */
    companion object {
        fun <T> start(type: LoadType): LoadEvent<T> = Start(type)

        fun <T> completion(type: LoadType): LoadEvent<T> = Completion(type)

        fun <T> success(type: LoadType, value: T): LoadEvent<T> = Success(type, value)

        fun <T> failure(type: LoadType, error: Throwable): LoadEvent<T> = Failure(type, error)
    }
}
