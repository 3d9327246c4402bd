/*
 * Helpers for closing quietly, deleting and renaming with IOException on failure, reading and
 * setting modification time, and buffered stream copying.
 */
package com.zendevia.oto.common.file.internal

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Swallows every Throwable, Errors included, so a failed close never reaches the caller.
 */
internal fun AutoCloseable.safeClose() {
    try {
        close()
    } catch (ignore: Throwable) {
    }
}

@Throws(IOException::class)
internal fun File.deleteIfExists() {
    if (exists() && !delete()) {
        throw IOException("failed to delete file: $this")
    }
}

@Throws(IOException::class)
internal fun File.deleteContents() {
    // Deletes children depth-first but keeps this directory itself, and stops at the first child
    // that cannot be deleted.
    val files = listFiles() ?: throw IOException("not a readable directory: $this")
    for (child in files) {
        if (child.isDirectory) child.deleteContents()
        if (!child.delete()) {
            throw IOException("failed to delete file: $child")
        }
    }
}

@Throws(IOException::class)
internal fun File.renameTo(dest: File, deleteDest: Boolean) {
    if (deleteDest) dest.deleteIfExists()
    // This calls java.io.File.renameTo, because a member wins over a same-named extension, so it
    // does not recurse.
    if (!renameTo(dest)) {
        throw IOException("failed to rename from $this to $dest")
    }
}

@get:JvmName("lastTime")
internal val File.lastTime: Long
    get() = lastModified()

@JvmName("updateLastTime")
internal fun File.updateLastTime(time: Long = System.currentTimeMillis()): Boolean {
    return setLastModified(time)
}

internal fun InputStream.dump(output: OutputStream) {
    // Each stream is wrapped in an 8192-byte buffer only if it is not already buffered, and
    // neither stream is closed here.
    val _output = output.let { it as? BufferedOutputStream ?: BufferedOutputStream(it, 8192) }
    val _input = let { it as? BufferedInputStream ?: BufferedInputStream(it, 8192) }
    _input.copyTo(_output)
    _output.flush()
}
