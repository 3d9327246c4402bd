package com.zendevia.oto.common.file.internal

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A directory of files named by their keys, trimmed to [maxSize] bytes, least recently used
 * (by last-modified time) first. Writes go to a temporary file that replaces the entry on success.
 */
internal class DiskCache private constructor(private val directory: File, private val maxSize: Long) {
    private val locks = ConcurrentHashMap<String, ReentrantLock>()

    fun getSnapshot(key: String): Snapshot = Snapshot(key)

    private fun trimToSize() {
        val files = directory.listFiles { file -> file.isFile && !file.name.endsWith(TMP_SUFFIX) } ?: return
        var size = files.sumOf { it.length() }
        for (file in files.sortedBy { it.lastTime }) {
            if (size <= maxSize) break
            val length = file.length()
            if (file.delete()) size -= length
        }
    }

    inner class Snapshot internal constructor(val key: String) {
        private val lock: ReentrantLock = locks.getOrPut(key) { ReentrantLock() }

        /** The entry's file; it exists once something has been written. */
        val cleanFile: File = File(directory, key)

        private val dirtyFile: File = File(directory, key + TMP_SUFFIX)

        /** Whether the key can name an entry of this cache. */
        val isValid: Boolean
            get() = LEGAL_KEY.matches(key) && (directory.isDirectory || directory.mkdirs())

        val isExists: Boolean
            get() = cleanFile.isFile

        fun <R> lockUse(block: Snapshot.() -> R): R = lock.withLock { block() }

        /** Reads the entry, marking it as recently used. */
        fun <T> useInput(read: (InputStream) -> T): T = lockUse {
            cleanFile.updateLastTime()
            cleanFile.inputStream().buffered().use(read)
        }

        /** Writes the entry; an exception or a false result leaves the entry as it was. */
        fun <T> useOutput(write: (OutputStream) -> T): T = lockUse {
            check(isValid) { "invalid cache key: $key" }
            var committed = false
            try {
                val result = dirtyFile.outputStream().buffered().use(write)
                if (result != false) {
                    dirtyFile.renameTo(cleanFile, true)
                    committed = true
                }
                result
            } finally {
                if (!committed) dirtyFile.delete()
                if (committed) trimToSize()
            }
        }
    }

    companion object {
        private const val TMP_SUFFIX = ".tmp"
        private val LEGAL_KEY = Regex("[a-zA-Z0-9_.-]{1,120}")

        fun open(directory: File, maxSize: Long): DiskCache {
            require(maxSize > 0) { "maxSize <= 0" }
            directory.mkdirs()
            return DiskCache(directory, maxSize)
        }
    }
}
