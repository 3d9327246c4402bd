/*
 * Backs FileManager with a disk cache capped at 500 MiB (524,288,000 bytes), kept in the external
 * cache directory or, when that is null, the internal one. Each request looks up a cache snapshot
 * by its key and passes that snapshot's streams to the request's own read or write callbacks. The
 * read and write paths turn any exception into null, but meta resolution lets failures propagate.
 */
package com.zendevia.oto.common.file.internal

import android.content.Context
import com.zendevia.oto.common.di.Humming
import com.zendevia.oto.common.di.emptyArgs
import com.zendevia.oto.common.file.FileManager

internal class FileManagerImpl(private val context: Context) : FileManager {
    private val args = emptyArgs()
    /**
     * Fetched once, on first use, from Humming under "file_provider_authorities"; the synchronized
     * lazy stops concurrent callers from resolving it twice.
     */
    private val authority: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Humming.visit(String::class, "file_provider_authorities", args)
    }

    private val cache
        by lazy {
            DiskCache.open(context.externalCacheDir ?: context.cacheDir, 500L * 1024L * 1024L /* 500M */)
        }

    override fun syncResolveMeta(request: FileManager.Request): FileManager.Meta {
        return cache.getSnapshot(key = request.key).lockUse {
            resolveMeta(context, authority, cleanFile, isValid)
        }
    }

    override fun <T> syncRead(request: FileManager.ReadRequest<out T>): T? {
        return runCatching {
            cache.getSnapshot(key = request.key).useInput(request::onRead)
        }.getOrNull()
    }

    override fun <T> syncWrite(request: FileManager.WriteRequest<out T>): T? {
        return runCatching {
            cache.getSnapshot(key = request.key).useOutput(request::onWrite)
        }.getOrNull()
    }

    override fun <T, R> syncReadOrWrite(request: R): T? where R : FileManager.ReadRequest<out T>, R : FileManager.WriteRequest<*> {
        return runCatching {
            // An invalid snapshot gives null without calling either callback.
            cache.getSnapshot(key = request.key)
                .takeIf { it.isValid }
                ?.let { snapshot ->
                    // Populate the entry first if nothing has been written yet
                    if (!snapshot.isExists) {
                        snapshot.useOutput(request::onWrite)
                    }
                    snapshot.useInput(request::onRead)
                }
        }.getOrNull()
    }
}
