// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks, not served here), as the Firebase
// stand-ins return it. Their work finishes before the task is handed out, so a task is always complete; each
// listener runs on the main thread, posted there as the real task's default executor does.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T> private constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean
        get() = exception == null

    /**
     * Throws, as the real task does, when the task failed.
     */
    val result: T?
        get() = if (exception == null) value else throw RuntimeException(exception)

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        main.post { listener.onComplete(this) }
        return this
    }

    /** ML Kit's tasks (the barcode stand-in) hand their result or failure to these. */
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (exception == null) main.post { listener.onSuccess(value as T) }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        exception?.let { main.post { listener.onFailure(it) } }
        return this
    }

    companion object {
        private val main get() = Handler(Looper.getMainLooper())

        fun <T> success(value: T): Task<T> = Task(value, null)

        fun <T> failure(exception: Exception): Task<T> = Task(null, exception)
    }
}
