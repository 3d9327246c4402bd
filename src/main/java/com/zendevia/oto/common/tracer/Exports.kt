/*
 * Packs the tracer's logs directory into oto_logs.zip on the IO dispatcher, placing it beside the
 * directory and deleting any earlier archive first. safeZip turns an IOException into false, and
 * compressLog then returns null, as it also does when there is no logs directory.
 */
package com.zendevia.oto.common.tracer

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EventTracer.compressLog(): File? {
    val logsDir = getLogsDirectory() ?: return null
    return withContext(Dispatchers.IO) {
        val cacheDir = logsDir.parentFile ?: logsDir
        val zipFile = cacheDir.resolve("oto_logs.zip")

        if (zipFile.exists()) {
            zipFile.delete()
        }

        if (safeZip(logsDir, zipFile)) zipFile else null
    }
}

fun safeZip(from: File, to: File): Boolean {
    return try {
        zip(from, to)
        true
    } catch (e: IOException) {
        false
    }
}

@Throws(IOException::class)
fun zip(from: File, to: File) {
    // Folder entries are named relative to the folder itself, so its own name is left out. A lone
    // file is named relative to its parent, which gives just its file name.
    ZipOutputStream(to.outputStream().buffered(DEFAULT_BUFFER_SIZE)).use { zos ->
        if (from.isDirectory) {
            zipFolder(from, from, zos)
        } else {
            zipFile(from, from.parentFile ?: from, zos)
        }
    }
}

private fun zipFolder(folder: File, baseFolder: File, zos: ZipOutputStream) {
    // A null from listFiles skips that folder silently.
    folder.listFiles()?.forEach { file ->
        if (file.isDirectory) {
            zipFolder(file, baseFolder, zos)
        } else {
            zipFile(file, baseFolder, zos)
        }
    }
}

private fun zipFile(file: File, baseFolder: File, zos: ZipOutputStream) {
    // invariantSeparatorsPath uses '/' on every platform, as zip entry names expect.
    val entryName = file.relativeTo(baseFolder).invariantSeparatorsPath
    file.inputStream().buffered(DEFAULT_BUFFER_SIZE).use { input ->
        zos.putNextEntry(ZipEntry(entryName))
        input.copyTo(zos)
        zos.closeEntry()
    }
}
