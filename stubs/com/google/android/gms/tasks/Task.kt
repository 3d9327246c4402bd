// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks, not served here), as the Firebase
// stand-ins return it. Their work finishes before the task is handed out, so a task is always complete and
// each listener runs at once.
package com.google.android.gms.tasks

class Task<T> private constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean
        get() = exception == null

    /**
     * Throws, as the real task does, when the task failed.
     */
    val result: T?
        get() = if (exception == null) value else throw RuntimeException(exception)

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    /** ML Kit's tasks (the barcode stand-in) hand their result or failure to these. */
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (exception == null) listener.onSuccess(value as T)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        exception?.let(listener::onFailure)
        return this
    }

    companion object {
        fun <T> success(value: T): Task<T> = Task(value, null)

        fun <T> failure(exception: Exception): Task<T> = Task(null, exception)
    }
}
