/*
 * Each call builds a new executor. Its single thread is named "ChatReceiverWorker", so the tasks
 * given to that executor run one at a time in submission order.
 */
package com.velsalin.library.chat

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private object ChatReceiverExecutor : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor { r ->
            Thread(r, "ChatReceiverWorker")
        }
    }
}
